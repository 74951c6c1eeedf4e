/*
 * Gives GeckoLib fixed paths for the chocolate-covered banana item's geometry, texture and
 * animation files in the ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.chocolatecoveredbanana;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.food.ChocolatecoveredbananaItem;

import software.bernie.geckolib.model.GeoModel;

public class ChocolatecoveredbananaModel extends GeoModel<ChocolatecoveredbananaItem> {
    @Override
    public ResourceLocation getModelResource(ChocolatecoveredbananaItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/chocolatecoveredbanana.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ChocolatecoveredbananaItem animatable) {
        // The texture sits under textures/item/food, while the geometry and animation paths live
        // under geo/item/items and animations/item/item.
        return new ResourceLocation("ninshuorigins", "textures/item/food/chocolatecoveredbanana.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ChocolatecoveredbananaItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/chocolatecoveredbanana.animation.json");
    }
}
