/*
 * Points GeckoLib at the geometry, texture and animation files used to draw SongokuEntity, all
 * fixed paths in the ninshuorigins namespace. SongokuRenderer builds one of these models for
 * itself.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.songoku;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.SongokuEntity;

import software.bernie.geckolib.model.GeoModel;

public class SongokuModel extends GeoModel<SongokuEntity> {
    /**
     * None of the three getters reads its entity argument, so every SongokuEntity shares the same
     * model, texture and animation file.
     */
    @Override
    public ResourceLocation getModelResource(SongokuEntity songokuEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/beasts/songoku.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SongokuEntity songokuEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/beasts/songoku.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SongokuEntity songokuEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/beasts/songoku.json");
    }
}
