/*
 * Maps WeightedBootsItem to constant GeckoLib asset locations, so every instance shares one
 * geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.WeightedBootsItem;

import software.bernie.geckolib.model.GeoModel;

public class WeightedBootsModel extends GeoModel<WeightedBootsItem> {
    @Override
    public ResourceLocation getModelResource(WeightedBootsItem weightedBootsItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/weightedboots.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(WeightedBootsItem weightedBootsItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/weightedbootstexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(WeightedBootsItem weightedBootsItem) {
        // Unlike the geometry path, this animation name has no .animation infix; GeckoLib loads
        // the exact path given, so the file must be named weightedboots.json.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/weightedboots.json");
    }
}
