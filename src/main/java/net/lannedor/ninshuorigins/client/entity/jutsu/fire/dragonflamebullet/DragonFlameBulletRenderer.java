/*
 * Draws DragonFlameBulletEntity through GeckoLib with DragonFlameBulletModel, following the same
 * steps as DragonFlameRenderer. m_7392_ combines the previous and current yaw and pitch with
 * partialTicks, rotates poseStack by them, then lets the superclass draw the model.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.fire.dragonflamebullet;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DragonFlameBulletEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DragonFlameBulletRenderer extends GeoEntityRenderer<DragonFlameBulletEntity> {
    public DragonFlameBulletRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DragonFlameBulletModel());
        // Sets the inherited field f_114477_ to 0.5, the same value DragonFlameRenderer uses.
        this.f_114477_ = 0.5f;

    }
    @Override
    public void m_7392_(DragonFlameBulletEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float interpolatedYaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float interpolatedPitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // The yaw is negated before use and the pitch is not. The yaw goes on first, and reversing
        // the order would change the final orientation.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-interpolatedYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(interpolatedPitch));

        // The rotations pushed above stay on poseStack for this call, so the model is drawn under
        // them.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
