/*
 * Resolves GeckoLib assets for each item instead of for the class. Each getter asks the
 * DecorativeGeoBlockItem for its variant and returns that variant's model, texture or animation
 * location, so this one model class serves every decorative variant.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.decorative;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.DecorativeGeoBlockItem;

import software.bernie.geckolib.model.GeoModel;

public class DecorativeGeoBlockItemModel extends GeoModel<DecorativeGeoBlockItem> {
    /**
     * All three getters go through getVariant, so an item's model, texture and animation always
     * come from the same variant.
     */
    @Override
    public ResourceLocation getModelResource(DecorativeGeoBlockItem animatable) {
        return animatable.getVariant().getModelResource();
    }

    @Override
    public ResourceLocation getTextureResource(DecorativeGeoBlockItem animatable) {
        return animatable.getVariant().getTextureResource();
    }

    @Override
    public ResourceLocation getAnimationResource(DecorativeGeoBlockItem animatable) {
        return animatable.getVariant().getAnimationResource();
    }
}
