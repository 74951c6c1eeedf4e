/*
 * Gives GeckoLib fixed geometry, texture and animation locations for the dummy entity, and
 * DummyRenderer uses it. None of the getters read the entity, so all dummies share one look and
 * one animation set.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.DummyEntity;

import software.bernie.geckolib.model.GeoModel;

public class DummyModel extends GeoModel<DummyEntity> {

    @Override
    public ResourceLocation getModelResource(DummyEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/block/dummy.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DummyEntity animatable) {
        return new ResourceLocation("ninshuorigins", "textures/block/dummy/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DummyEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/block/dummy.animation.json");
    }
}
