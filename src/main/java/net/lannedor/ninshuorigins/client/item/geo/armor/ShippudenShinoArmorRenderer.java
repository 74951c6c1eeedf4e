/*
 * Renders ShippudenShinoArmorItem as GeckoLib armor, drawing with the assets named by a new
 * ShippudenShinoArmorModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShippudenShinoArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ShippudenShinoArmorRenderer extends GeoArmorRenderer<ShippudenShinoArmorItem> {
    public ShippudenShinoArmorRenderer() {
        super(new ShippudenShinoArmorModel());
    }
}
