/*
 * Draws BeastTearingPalm through GeckoLib with BeastTearingPalmModel and overrides only how the
 * pose stack is rotated. applyRotations aims the model along the entity's velocity. When that
 * velocity is almost zero, it falls back to the entity's own yaw and pitch.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.wind.beasttearingpalm;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.BeastTearingPalm;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BeastTearingPalmRenderer extends GeoEntityRenderer<BeastTearingPalm> {
    /**
     * Added to the yaw in both branches of applyRotations, turning the model half a turn on that
     * axis.
     */
    private static final float MODEL_YAW_OFFSET = 180.0f;

    public BeastTearingPalmRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new BeastTearingPalmModel());
    }

    @Override
    protected void applyRotations(BeastTearingPalm entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        Vec3 velocity = entity.m_20184_();
        // Because the check uses the squared length, the 1.0E-6 threshold equals a speed below
        // 0.001 and needs no square root.
        double speedSq = velocity.m_82556_();

        // Nearly stationary: fall back to the entity's own rotation instead of the velocity direction
        if (speedSq < 1.0E-6) {
            float yaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) + MODEL_YAW_OFFSET;
            float pitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
            return;
        }

        // Yaw is atan2 of f_82479_ over f_82481_ in degrees, so 1 and 0 give 90, which is rotated
        // as 270 after the offset. Pitch is atan2 of f_82480_ over the horizontal length, so 1
        // over a length of 1 gives 45.
        float yaw = (float) Math.toDegrees(Math.atan2(velocity.f_82479_, velocity.f_82481_));
        float pitch = (float) Math.toDegrees(Math.atan2(velocity.f_82480_, Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_)));

        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw + MODEL_YAW_OFFSET));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
    }
}
