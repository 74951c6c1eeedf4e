/*
 * Hands GeckoLib the weight item's geometry, texture and animation locations, which WeightRenderer
 * draws with its own render type.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.weight;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.WeightItem;

import software.bernie.geckolib.model.GeoModel;

public class WeightModel extends GeoModel<WeightItem> {
    /**
     * These three locations are built once when the class loads and shared by every call, so each
     * WeightItem renders with the same assets whatever item is passed in.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("ninshuorigins", "geo/item/items/weight.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("ninshuorigins", "textures/item/misc/weighttexture.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("ninshuorigins", "animations/item/item/weight.animation.json");

    @Override
    public ResourceLocation getModelResource(WeightItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(WeightItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(WeightItem animatable) {
        return ANIMATION;
    }
}
