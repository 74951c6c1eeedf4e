/*
 * Draws DragonFlame through GeckoLib with DragonFlameModel, first turning poseStack by the
 * entity's yaw and pitch. m_7392_ combines the previous and current angles with partialTicks,
 * pushes two rotations, then hands off to the superclass.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.fire.dragonflame;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DragonFlame;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DragonFlameRenderer extends GeoEntityRenderer<DragonFlame> {
    public DragonFlameRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DragonFlameModel());
        // Sets the inherited field f_114477_ to 0.5 for this renderer.
        this.f_114477_ = 0.5f;

    }
    @Override
    public void m_7392_(DragonFlame entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float interpolatedYaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float interpolatedPitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // The yaw is negated and the pitch is not. The yaw rotation is pushed first, and swapping
        // the order would give a different orientation because rotations do not commute.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-interpolatedYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(interpolatedPitch));

        // Both rotations are still on poseStack when super runs, so the model is drawn under them.
        // entityYaw is forwarded unchanged.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
