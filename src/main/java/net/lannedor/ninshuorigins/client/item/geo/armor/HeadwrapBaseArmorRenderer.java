package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.HeadwrapBaseArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own HeadwrapBaseArmorModel.
 */
public class HeadwrapBaseArmorRenderer extends GeoArmorRenderer<HeadwrapBaseArmorItem> {
    public HeadwrapBaseArmorRenderer() {
        super(new HeadwrapBaseArmorModel());
    }
}
