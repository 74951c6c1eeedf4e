/*
 * Maps KakashiBookItem to its Geckolib geometry, texture and animation files in the ninshuorigins
 * namespace for KakashiBookRenderer. No path depends on the item instance, and a fresh
 * ResourceLocation is created on each call.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.kakashibook;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.KakashiBookItem;

import software.bernie.geckolib.model.GeoModel;

public class KakashiBookModel extends GeoModel<KakashiBookItem> {

    @Override
    public ResourceLocation getAnimationResource(KakashiBookItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/kakashibook.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(KakashiBookItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/kakashibook.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KakashiBookItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/misc/kakashibook.png");
    }
}
