/*
 * Draws DecorativeGeoBlockItem stacks through GeckoLib's item renderer, which takes geometry,
 * texture and animation from the model handed to it in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.decorative;

import net.lannedor.ninshuorigins.common.item.geckolib.block.DecorativeGeoBlockItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Each renderer instance creates and keeps its own DecorativeGeoBlockItemModel.
 */
public class DecorativeGeoBlockItemRenderer extends GeoItemRenderer<DecorativeGeoBlockItem> {
    public DecorativeGeoBlockItemRenderer() {
        super(new DecorativeGeoBlockItemModel());
    }
}
