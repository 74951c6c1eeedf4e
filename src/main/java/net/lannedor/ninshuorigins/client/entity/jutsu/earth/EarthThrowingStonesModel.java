package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthThrowingStonesEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * Supplies the GeckoLib flyingthrownstones resources for EarthThrowingStonesEntity. The class and
 * file names differ, so keep both in mind when renaming.
 */
public class EarthThrowingStonesModel extends GeoModel<EarthThrowingStonesEntity> {

    @Override
    public ResourceLocation getModelResource(EarthThrowingStonesEntity earthThrowingStone) {
        return new ResourceLocation("ninshuorigins","geo/entity/jutsu/earth/flyingthrownstones.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(EarthThrowingStonesEntity earthThrowingStone) {
        return new ResourceLocation("ninshuorigins","textures/jutsu/flyingthrownstones/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(EarthThrowingStonesEntity earthThrowingStone) {
        return new ResourceLocation("ninshuorigins","animations/entity/jutsu/earth/flyingthrownstones.animation.json");
    }

}
