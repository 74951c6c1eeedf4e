/*
 * Points GeckoLib at one fixed set of Susanoo geometry, texture and animation files for every
 * entity. setCustomAnimations is overridden with an empty body, so no per-frame bone changes are
 * made beyond what the animation file drives.
 */
package net.lannedor.ninshuorigins.client.entity.susanoo;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooEntity;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SusanooModel extends GeoModel<SusanooEntity> {

    @Override
    public ResourceLocation getModelResource(SusanooEntity susanooEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/susanoo/sasuke/sasukeskeletal.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SusanooEntity susanooEntity) {
        // This is the same path that SusanooRenderer.m_5478_ returns, so the two must be kept in
        // step.
        return new ResourceLocation("ninshuorigins", "textures/entity/susanoo/sasuke/skeletal.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SusanooEntity susanooEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/susanoo/sasuke/sasukeskeletal.animation.json");
    }

    /**
     * The body is empty and does not call super, so nothing in GeoModel.setCustomAnimations runs
     * for this entity.
     */
    @Override
    public void setCustomAnimations(SusanooEntity animatable, long instanceId, AnimationState<SusanooEntity> animationState) {
    }
}
