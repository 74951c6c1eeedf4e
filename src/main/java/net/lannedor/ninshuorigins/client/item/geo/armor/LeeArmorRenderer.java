package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.LeeArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own LeeArmorModel.
 */
public class LeeArmorRenderer extends GeoArmorRenderer<LeeArmorItem> {
    public LeeArmorRenderer() {
        super(new LeeArmorModel());
    }
}
