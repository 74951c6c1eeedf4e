/*
 * Returns constant Geckolib geometry, texture and animation locations for RamenItem, consumed by
 * RamenRenderer, with the texture under the food folder. Nothing depends on the item passed in,
 * and each call allocates a new ResourceLocation.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.ramen;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.food.RamenItem;

import software.bernie.geckolib.model.GeoModel;

public class RamenModel extends GeoModel<RamenItem> {

    @Override
    public ResourceLocation getModelResource(RamenItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/ramen.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RamenItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/food/ramen.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RamenItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/ramen.animation.json");
    }
}
