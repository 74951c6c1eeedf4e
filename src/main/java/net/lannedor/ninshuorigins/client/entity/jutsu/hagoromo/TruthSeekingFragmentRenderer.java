/*
 * Draws truth-seeking fragments with TruthSeekingFragmentModel. Only applyRotations is overridden:
 * after GeckoLib's own rotations it turns the pose stack by the entity's yaw and then its pitch,
 * each blended by partialTicks.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.hagoromo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.jutsu.hagoromo.TruthSeekingFragmentEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TruthSeekingFragmentRenderer extends GeoEntityRenderer<TruthSeekingFragmentEntity> {
    
    public TruthSeekingFragmentRenderer(EntityRendererProvider.Context renderManager)
        {
            super(renderManager, new TruthSeekingFragmentModel());
        }
        
        @Override
    protected void applyRotations(TruthSeekingFragmentEntity entity, PoseStack poseStack, 
                                  float ageInTicks, float rotationYaw, float partialTicks) {
        // The superclass runs first, so the yaw and pitch below stack on top of its rotations
        // rather than replacing them.
        super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTicks);
        
        // Calculate interpolated yaw and pitch
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        
        // Apply rotations manually
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));
    }
        
    }
