/*
 * Gives GeckoLib the geometry, texture and animation locations for FeedingSharkEntity, stored
 * under the water and fivefeedingsharks folders of the ninshuorigins namespace. The entity
 * argument is never used, so every shark shares these assets. FeedingSharksRenderer builds this
 * model.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.water.fivefeedingsharks;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.FeedingSharkEntity;

import software.bernie.geckolib.model.GeoModel;

public class FeedingSharksModel extends GeoModel<FeedingSharkEntity> {
    @Override
    public ResourceLocation getModelResource(FeedingSharkEntity sharkEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/water/fivefeedingsharks.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FeedingSharkEntity animatable) {
        return new ResourceLocation("ninshuorigins", "textures/jutsu/fivefeedingsharks/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FeedingSharkEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/water/fivefeedingsharks.animation.json");
    }
}
