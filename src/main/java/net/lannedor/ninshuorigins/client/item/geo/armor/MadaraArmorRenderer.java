package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.MadaraArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own MadaraArmorModel.
 */
public class MadaraArmorRenderer extends GeoArmorRenderer<MadaraArmorItem> {
    public MadaraArmorRenderer() {
        super(new MadaraArmorModel());
    }
}
