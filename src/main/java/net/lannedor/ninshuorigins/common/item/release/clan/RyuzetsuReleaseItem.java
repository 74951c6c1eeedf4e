/*
 * Deprecated alias that inherits every jutsu and behaviour of RyuReleaseItem unchanged.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

@Deprecated
public class RyuzetsuReleaseItem extends RyuReleaseItem {
}
