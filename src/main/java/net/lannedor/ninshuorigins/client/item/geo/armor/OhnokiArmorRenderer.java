/*
 * Draws the Ohnoki armor with GeckoLib's stock armor renderer, backed by one OhnokiArmorModel
 * created in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.OhnokiArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class OhnokiArmorRenderer extends GeoArmorRenderer<OhnokiArmorItem> {
    public OhnokiArmorRenderer() {
        super(new OhnokiArmorModel());
    }
}
