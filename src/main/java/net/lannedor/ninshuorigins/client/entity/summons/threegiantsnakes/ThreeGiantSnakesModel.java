/*
 * Supplies GeckoLib assets for the three giant snakes summon and, on each animation frame,
 * overwrites bone transforms with values from ThreeGiantSnakesPoseSampler at the frame's partial
 * tick. The base custom animations run first, then the sampled rotation, position and scale
 * replace them for each matching bone. Sampling is skipped entirely when m_21224_ is true.
 */
package net.lannedor.ninshuorigins.client.entity.summons.threegiantsnakes;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ThreeGiantSnakesEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ThreeGiantSnakesPoseSampler;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ThreeGiantSnakesModel extends GeoModel<ThreeGiantSnakesEntity> {
    @Override
    public ResourceLocation getModelResource(ThreeGiantSnakesEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/entity/summons/threegiantsnakes.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ThreeGiantSnakesEntity animatable) {
        return new ResourceLocation("ninshuorigins", "textures/entity/summon/threegiantsnakestexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ThreeGiantSnakesEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/summons/threegiantsnakes.animation.json");
    }

    @Override
    public void setCustomAnimations(ThreeGiantSnakesEntity animatable, long instanceId, AnimationState<ThreeGiantSnakesEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // When m_21224_ returns true, the bones keep only what super.setCustomAnimations and the
        // animation file produced.
        if (animatable.m_21224_()) {
            return;
        }
        // Bones are looked up by the names the sampler returns. A name missing from the loaded
        // geometry is skipped rather than failing, so the sampler and the geo file must agree on
        // names for the pose to show.
        ThreeGiantSnakesPoseSampler.sampleBones(animatable, animationState.getPartialTick()).forEach((boneName, sampledBone) -> {
            CoreGeoBone bone = getAnimationProcessor().getBone(boneName);
            if (bone == null) {
                return;
            }

            // All nine channels are set absolutely, from doubles narrowed to float. For this frame
            // they replace any keyframed values on these bones.
            bone.setRotX((float) sampledBone.rotX());
            bone.setRotY((float) sampledBone.rotY());
            bone.setRotZ((float) sampledBone.rotZ());
            bone.setPosX((float) sampledBone.posX());
            bone.setPosY((float) sampledBone.posY());
            bone.setPosZ((float) sampledBone.posZ());
            bone.setScaleX((float) sampledBone.scaleX());
            bone.setScaleY((float) sampledBone.scaleY());
            bone.setScaleZ((float) sampledBone.scaleZ());
        });
    }
}
