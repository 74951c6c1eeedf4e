/*
 * Gives GeckoLib the geometry, texture and animation locations for GreatSharkEntity, stored under
 * greatsharkbullet file names in the ninshuorigins namespace. The entity argument is not read, so
 * every great shark shares these assets. GreatSharkRenderer builds this model.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.water.greatshark;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.GreatSharkEntity;

import software.bernie.geckolib.model.GeoModel;

public class GreatSharkModel extends GeoModel<GreatSharkEntity> {
    @Override
    public ResourceLocation getModelResource(GreatSharkEntity greatSharkEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/water/greatsharkbullet.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GreatSharkEntity greatSharkEntity) {
        return new ResourceLocation("ninshuorigins", "textures/jutsu/greatsharkbullet/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GreatSharkEntity greatSharkEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/water/greatsharkbullet.animation.json");
    }
}
