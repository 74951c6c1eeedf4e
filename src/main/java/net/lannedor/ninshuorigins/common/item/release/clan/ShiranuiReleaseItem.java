/*
 * Declares an empty class with no superclass, fields or methods.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

public class ShiranuiReleaseItem {
}
