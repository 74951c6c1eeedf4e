/*
 * Supplies GeckoLib with the geometry, texture and animation files for SakeItem as ninshuorigins
 * resource locations, each built new on every call; SakeRenderer hands an instance of this model
 * to its renderer superclass.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.sake;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SakeItem;

import software.bernie.geckolib.model.GeoModel;

public class SakeModel extends GeoModel<SakeItem> {
    @Override
    public ResourceLocation getAnimationResource(SakeItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/sake.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(SakeItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/sake.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SakeItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/misc/sake.png");
    }
}
