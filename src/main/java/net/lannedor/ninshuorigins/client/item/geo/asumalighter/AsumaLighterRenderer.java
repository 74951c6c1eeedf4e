/*
 * Renders AsumaLighter as a held or displayed item through GeckoLib, using a new AsumaLighterModel
 * per renderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.asumalighter;

import net.lannedor.ninshuorigins.common.item.geckolib.asumalighter.AsumaLighter;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class AsumaLighterRenderer extends GeoItemRenderer<AsumaLighter> {
    public AsumaLighterRenderer() {
        super(new AsumaLighterModel());
    }
}
