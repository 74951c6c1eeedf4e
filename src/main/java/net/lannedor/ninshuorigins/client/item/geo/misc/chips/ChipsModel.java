/*
 * Tells GeckoLib where the chips item's geometry, texture and animation files live, all in the
 * ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.chips;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.food.ChipsItem;

import software.bernie.geckolib.model.GeoModel;

public class ChipsModel extends GeoModel<ChipsItem> {
    @Override
    public ResourceLocation getModelResource(ChipsItem animatable) {
        // None of the three methods reads the animatable, so every chips stack shares the same
        // resources.
        return new ResourceLocation("ninshuorigins", "geo/item/items/chips.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ChipsItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/food/chips.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ChipsItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/chips.animation.json");
    }
}
