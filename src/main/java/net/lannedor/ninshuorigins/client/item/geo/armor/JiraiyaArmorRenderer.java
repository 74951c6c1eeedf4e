package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.JiraiyaArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own JiraiyaArmorModel.
 */
public class JiraiyaArmorRenderer extends GeoArmorRenderer<JiraiyaArmorItem> {
    public JiraiyaArmorRenderer() {
        super(new JiraiyaArmorModel());
    }
}
