/*
 * Tells GeckoLib where the truth-seeking fragment's geometry, texture and animation files live,
 * all in the ninshuorigins namespace. Each getter ignores the entity passed in and returns the
 * same path, so every fragment shares one model, skin and animation set.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.hagoromo;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.hagoromo.TruthSeekingFragmentEntity;

import software.bernie.geckolib.model.GeoModel;

public class TruthSeekingFragmentModel  extends GeoModel<TruthSeekingFragmentEntity>{

    @Override
    public ResourceLocation getModelResource(TruthSeekingFragmentEntity truthSeekingFragmentEntity) {
        // The geo and animation paths sit under a hagoromo folder, while the texture path does
        // not.
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/hagoromo/truthseekingfragment.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TruthSeekingFragmentEntity truthSeekingFragmentEntity) {
        return new ResourceLocation("ninshuorigins", "textures/jutsu/truthseekingfragment/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TruthSeekingFragmentEntity truthSeekingFragmentEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/hagoromo/truthseekingfragment.animation.json");
    }

}
