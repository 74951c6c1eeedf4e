/*
 * Points GeckoLib at the geometry, texture and animation files used to draw EarthGolemEntity.
 * EarthGolemRenderer builds one of these models for itself.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthGolemEntity;

import software.bernie.geckolib.model.GeoModel;

public class EarthGolemModel extends GeoModel<EarthGolemEntity> {

    @Override
    public ResourceLocation getModelResource(EarthGolemEntity EarthGolem) {
        return new ResourceLocation("ninshuorigins","geo/entity/jutsu/earth/golem.geo.json");
    }

    /**
     * Always returns golem1.png, whatever the entity passed in, so every golem shares one texture.
     */
    @Override
    public ResourceLocation getTextureResource(EarthGolemEntity EarthGolem) {
        return new ResourceLocation("ninshuorigins","textures/jutsu/golem/golem1.png");
    }

    @Override
    public ResourceLocation getAnimationResource(EarthGolemEntity EarthGolem) {
        return new ResourceLocation("ninshuorigins","animations/entity/jutsu/earth/golem.animation.json");
    }

}
