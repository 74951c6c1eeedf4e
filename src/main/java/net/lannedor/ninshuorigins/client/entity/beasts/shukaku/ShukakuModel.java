/*
 * Points GeckoLib at the geometry, texture and animation files used to draw ShukakuEntity, all
 * fixed paths in the ninshuorigins namespace. ShukakuRenderer builds one of these models for
 * itself.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.shukaku;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ShukakuEntity;

import software.bernie.geckolib.model.GeoModel;

public class ShukakuModel extends GeoModel<ShukakuEntity> {
    /**
     * None of the getters reads its entity argument, so every ShukakuEntity resolves to the same
     * three files.
     */
    @Override
    public ResourceLocation getModelResource(ShukakuEntity shukakuEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/beasts/shukaku.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShukakuEntity shukakuEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/beasts/shukakuku.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShukakuEntity shukakuEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/beasts/shukaku.json");
    }
}
