/*
 * Renders worn WeightedBootsItem armor through GeckoLib, using the geometry, texture and animation
 * supplied by a WeightedBootsModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.WeightedBootsItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class WeightedBootsRenderer extends GeoArmorRenderer<WeightedBootsItem> {
    public WeightedBootsRenderer() {
        super(new WeightedBootsModel());
    }
}
