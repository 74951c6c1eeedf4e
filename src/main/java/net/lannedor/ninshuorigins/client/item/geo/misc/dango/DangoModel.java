/*
 * Gives GeckoLib fixed paths for the dango item's geometry, texture and animation files in the
 * ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.dango;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.food.DangoItem;

import software.bernie.geckolib.model.GeoModel;

public class DangoModel extends GeoModel<DangoItem> {
    @Override
    public ResourceLocation getModelResource(DangoItem animatable) {
        // None of the three methods reads the animatable, so each dango stack shares the same
        // resources.
        return new ResourceLocation("ninshuorigins", "geo/item/items/dango.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DangoItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/food/dango.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DangoItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/dango.animation.json");
    }
}
