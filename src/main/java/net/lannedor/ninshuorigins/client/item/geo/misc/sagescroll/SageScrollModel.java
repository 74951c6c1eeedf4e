/*
 * Tells Geckolib where the geometry, texture and animation for SageScrollItem live in the
 * ninshuorigins namespace, for use by SageScrollRenderer. The texture is the shared
 * scrolltexture.png, and no path depends on the item instance.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.sagescroll;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SageScrollItem;

import software.bernie.geckolib.model.GeoModel;

public class SageScrollModel extends GeoModel<SageScrollItem> {

    @Override
    public ResourceLocation getAnimationResource(SageScrollItem animatable)
    {
        return new ResourceLocation("ninshuorigins", "animations/item/item/sagescroll.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(SageScrollItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/sagescroll.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SageScrollItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/misc/scrolltexture.png");
    }


}
