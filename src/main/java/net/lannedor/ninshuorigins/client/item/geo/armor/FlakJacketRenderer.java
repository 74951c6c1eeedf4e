/*
 * Draws flak jackets as GeckoLib armor with a FlakJacketModel, which picks the texture.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.FlakJacketItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class FlakJacketRenderer extends GeoArmorRenderer<FlakJacketItem> {
    public FlakJacketRenderer(){super(new FlakJacketModel()); }
}
