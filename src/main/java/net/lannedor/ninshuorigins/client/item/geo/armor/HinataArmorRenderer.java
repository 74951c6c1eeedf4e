package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.HinataArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own HinataArmorModel.
 */
public class HinataArmorRenderer extends GeoArmorRenderer<HinataArmorItem> {
    public HinataArmorRenderer() {
        super(new HinataArmorModel());
    }
}
