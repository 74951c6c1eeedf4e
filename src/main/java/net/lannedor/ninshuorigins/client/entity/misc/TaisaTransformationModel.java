/*
 * Maps TaisaTransformation to its GeckoLib geometry, texture and animation files under the
 * ninshuorigins namespace. Each call returns a fresh ResourceLocation and ignores the entity, so
 * every instance uses the same assets.
 */
package net.lannedor.ninshuorigins.client.entity.misc;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.misc.TaisaTransformation;

import software.bernie.geckolib.model.GeoModel;

public class TaisaTransformationModel extends GeoModel<TaisaTransformation> {
    @Override
    public ResourceLocation getModelResource(TaisaTransformation taisaEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/misc/taisastransformation.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TaisaTransformation taisaEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/misc/taisastransformation.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TaisaTransformation taisaEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/misc/taisastransformation.animation.json");
    }
}
