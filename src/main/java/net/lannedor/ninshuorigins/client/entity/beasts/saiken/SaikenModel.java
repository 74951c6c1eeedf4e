/*
 * Points GeckoLib at the geometry, texture and animation files used to draw SaikenEntity, all
 * fixed paths in the ninshuorigins namespace. SaikenRenderer builds one of these models for
 * itself.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.saiken;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.SaikenEntity;

import software.bernie.geckolib.model.GeoModel;

public class SaikenModel extends GeoModel<SaikenEntity> {
    /**
     * None of the three getters reads its entity argument, so every SaikenEntity shares the same
     * model, texture and animation file.
     */
    @Override
    public ResourceLocation getModelResource(SaikenEntity saikenEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/beasts/saiken.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SaikenEntity saikenEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/beasts/saiken.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SaikenEntity saikenEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/beasts/saiken.json");
    }
}
