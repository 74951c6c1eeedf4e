package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.IsshikiArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own IsshikiArmorModel.
 */
public class IsshikiArmorRenderer extends GeoArmorRenderer<IsshikiArmorItem> {
    public IsshikiArmorRenderer() {
        super(new IsshikiArmorModel());
    }
}
