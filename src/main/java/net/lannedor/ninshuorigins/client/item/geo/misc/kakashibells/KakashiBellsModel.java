/*
 * Gives Geckolib the geometry, texture and animation for KakashiBellsItem, used by
 * KakashiBellsRenderer. The three paths are fixed and ignore the item passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.kakashibells;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.KakashiBellsItem;

import software.bernie.geckolib.model.GeoModel;

public class KakashiBellsModel extends GeoModel<KakashiBellsItem> {

    /**
     * Built once when the class loads, so each getter returns the same shared instance instead of
     * allocating a new ResourceLocation on every call as the other models here do.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("ninshuorigins", "geo/item/items/kakashibells.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("ninshuorigins", "textures/item/misc/kakashibellstexture.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("ninshuorigins", "animations/item/item/kakashibells.animation.json");

    @Override
    public ResourceLocation getModelResource(KakashiBellsItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(KakashiBellsItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(KakashiBellsItem animatable) {
        return ANIMATION;
    }
}
