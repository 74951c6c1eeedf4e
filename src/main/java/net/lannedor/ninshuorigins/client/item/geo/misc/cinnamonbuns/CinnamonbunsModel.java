/*
 * Gives GeckoLib fixed paths for the cinnamon buns item's geometry, texture and animation files in
 * the ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.cinnamonbuns;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.food.CinnamonbunsItem;

import software.bernie.geckolib.model.GeoModel;

public class CinnamonbunsModel extends GeoModel<CinnamonbunsItem> {
    @Override
    public ResourceLocation getModelResource(CinnamonbunsItem animatable) {
        // The animatable is ignored by all three methods, so every stack of this item draws and
        // animates identically.
        return new ResourceLocation("ninshuorigins", "geo/item/items/cinnamonbuns.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CinnamonbunsItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/food/cinnamonbuns.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CinnamonbunsItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/cinnamonbuns.animation.json");
    }
}
