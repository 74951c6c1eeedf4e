/*
 * Gives GeckoLib the geometry, texture and animation locations for TruthSeekingOrbEntity in the
 * ninshuorigins namespace. The entity argument is not read, so every orb shares the same assets.
 * TruthSeekingOrbRenderer builds this model.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.truthseekingorb;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.truthseekingorb.TruthSeekingOrbEntity;

import software.bernie.geckolib.model.GeoModel;

public class TruthSeekingOrbModel extends GeoModel<TruthSeekingOrbEntity> {
    @Override
    public ResourceLocation getModelResource(TruthSeekingOrbEntity truthSeekingOrbEntity) {
        // The model and animation files use the plural name truthseekingorbs even though the
        // entity class is singular, so any rename of these assets must keep the two spellings
        // matched.
        return new ResourceLocation("ninshuorigins",
                "geo/entity/jutsu/truthseekingorb/truthseekingorbs.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TruthSeekingOrbEntity truthSeekingOrbEntity) {
        return new ResourceLocation("ninshuorigins", "textures/jutsu/truthseekingorbs/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TruthSeekingOrbEntity truthSeekingOrbEntity) {
        return new ResourceLocation("ninshuorigins",
                "animations/entity/jutsu/truthseekingorbs/truthseekingorbs.animation.json");
    }
}
