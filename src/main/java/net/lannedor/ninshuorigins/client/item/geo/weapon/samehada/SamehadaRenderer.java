/*
 * Renders SamehadaItem through GeckoLib's item renderer, with a fresh SamehadaModel per renderer
 * supplying asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.samehada;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.SamehadaItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class SamehadaRenderer extends GeoItemRenderer<SamehadaItem> {
    public SamehadaRenderer() {
        super(new SamehadaModel());
    }
}
