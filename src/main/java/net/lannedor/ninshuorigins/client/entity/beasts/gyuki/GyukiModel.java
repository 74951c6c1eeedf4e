/*
 * Maps GyukiEntity to its geometry, texture and animation files in the ninshuorigins namespace;
 * GyukiRenderer builds one of these and hands it to GeckoLib.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.gyuki;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.GyukiEntity;

import software.bernie.geckolib.model.GeoModel;

public class GyukiModel extends GeoModel<GyukiEntity> {
    @Override
    public ResourceLocation getModelResource(GyukiEntity object) {
        // Each getter ignores its argument and returns a constant path, so all GyukiEntity
        // instances share one geometry, texture and animation set.
        return new ResourceLocation("ninshuorigins", "geo/entity/beasts/gyuki.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GyukiEntity object) {
        return new ResourceLocation("ninshuorigins", "textures/entity/beasts/gyuki.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GyukiEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/beasts/gyuki.json");
    }
}
