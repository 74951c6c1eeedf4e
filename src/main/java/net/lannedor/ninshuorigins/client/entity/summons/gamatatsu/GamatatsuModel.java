/*
 * Returns the Gamatatsu entity's GeckoLib geometry, texture and animation locations in the
 * ninshuorigins namespace. The paths are constant strings and the entity parameter is unused, so
 * all Gamatatsu instances share one model, one texture and one animation set.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamatatsu;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamatatsuEntity;

import software.bernie.geckolib.model.GeoModel;

public class GamatatsuModel extends GeoModel<GamatatsuEntity> {

    @Override
    public ResourceLocation getModelResource(GamatatsuEntity gamatatsuEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/summons/gamatatsu.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GamatatsuEntity gamatatsuEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/summon/gamatatsutexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GamatatsuEntity gamatatsuEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/summons/gamatatsu.animation.json");
    }
}
