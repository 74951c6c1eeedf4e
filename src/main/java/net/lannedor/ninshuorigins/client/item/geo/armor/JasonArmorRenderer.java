package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.JasonArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own JasonArmorModel.
 */
public class JasonArmorRenderer extends GeoArmorRenderer<JasonArmorItem> {
    public JasonArmorRenderer() {
        super(new JasonArmorModel());
    }
}
