/*
 * Supplies GeckoLib with the model, texture and animation files for the Susanoo ribcage. Each
 * getter returns the same path for every SusanooEntity and builds a new ResourceLocation on each
 * call.
 */
package net.lannedor.ninshuorigins.client.entity.susanoo.ribcage;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooEntity;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RibcageModel extends GeoModel<SusanooEntity> {
    @Override
    public ResourceLocation getModelResource(SusanooEntity susanooEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/susanoo/generic/susanooribcage.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SusanooEntity susanooEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/susanoo/generic/ribcage.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SusanooEntity susanooEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/susanoo/generic/susanooribcage.animation.json");
    }

    /**
     * This override has an empty body, so no bones are adjusted in code for each instance.
     */
    @Override
    public void setCustomAnimations(SusanooEntity animatable, long instanceId, AnimationState<SusanooEntity> animationState) {
    }
}
