/*
 * Draws DemonLantern through GeckoLib with a DemonLanternModel made per renderer, turning the pose
 * stack by two angles read from the entity and then letting the parent renderer draw inside that
 * turned pose.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.fire.demonlantern;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DemonLantern;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Turns the model to the projectile's interpolated yaw and pitch, as DragonFlameBulletRenderer does.
 */
public class DemonLanternRenderer extends GeoEntityRenderer<DemonLantern> {
    public DemonLanternRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DemonLanternModel());
    }

    @Override
    public void m_7392_(DemonLantern entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The yaw comes from f_19859_ and m_146908_, and the pitch from f_19860_ and m_146909_,
        // each combined with partialTicks by Mth.m_14179_.
        float interpolatedYaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float interpolatedPitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // Yaw is negated and applied about Axis.f_252436_ before pitch about Axis.f_252529_;
        // rotations compose on the stack, so swapping the two calls would tilt the model about a
        // different axis.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-interpolatedYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(interpolatedPitch));

        // The parent call comes after both rotations so its drawing uses the rotated pose;
        // entityYaw is passed through unchanged.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
