package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeChuninItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own SasukeChuninModel.
 */
public class SasukeChuninRenderer extends GeoArmorRenderer<SasukeChuninItem> {
    public SasukeChuninRenderer() {
        super(new SasukeChuninModel());
    }
}
