/*
 * Gives GeckoLib the geometry, texture and animation locations for TengaiMeteorEntity, all in the
 * ninshuorigins namespace. Each getter ignores its entity argument and builds a new
 * ResourceLocation, so every meteor uses the same three assets. TengaiMeteorRenderer passes a new
 * instance of this model to its superclass.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.rinnegan;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.tengaimeteor.TengaiMeteorEntity;

import software.bernie.geckolib.model.GeoModel;

public class TengaiMeteorModel extends GeoModel<TengaiMeteorEntity> {
    @Override
    public ResourceLocation getModelResource(TengaiMeteorEntity tengaiMeteorEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/rinnegan/tengaishinsei.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TengaiMeteorEntity tengaiMeteorEntity) {
        return new ResourceLocation("ninshuorigins", "textures/jutsu/tengaishinsei/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TengaiMeteorEntity tengaiMeteorEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/rinnegan/tengaishinsei.animation.json");
    }
}
