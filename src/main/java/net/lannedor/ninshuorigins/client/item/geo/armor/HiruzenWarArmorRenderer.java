package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.HiruzenWarArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own HiruzenWarArmorModel.
 */
public class HiruzenWarArmorRenderer extends GeoArmorRenderer<HiruzenWarArmorItem> {
    public HiruzenWarArmorRenderer() {
        super(new HiruzenWarArmorModel());
    }
}
