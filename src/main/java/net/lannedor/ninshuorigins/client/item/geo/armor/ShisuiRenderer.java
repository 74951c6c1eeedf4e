package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShisuiItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own ShisuiModel.
 */
public class ShisuiRenderer extends GeoArmorRenderer<ShisuiItem> {
    public ShisuiRenderer() {
        super(new ShisuiModel());
    }
}
