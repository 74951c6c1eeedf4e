package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.JayOnesItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own JayOnesModel.
 */
public class JayOnesRenderer extends GeoArmorRenderer<JayOnesItem> {
    public JayOnesRenderer() {
        super(new JayOnesModel());
    }
}
