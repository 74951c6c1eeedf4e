/*
 * Draws PortalSwordEntity through GeckoLib with PortalSwordModel and turns the model to follow the
 * entity's heading. applyRotations replaces the parent's rotation step: it turns by yaw, then by
 * pitch, then applies fixed tilts about the same axis as pitch. preRender passes everything on to
 * the parent unchanged.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.custom.preston;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.jutsu.custom.PortalSwordEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PortalSwordRenderer extends GeoEntityRenderer<PortalSwordEntity> {
    /**
     * Degrees added about the pitch axis after the entity's own pitch; together with NOSE_TILT_DEG
     * this gives a fixed tilt of -75 + -10 = -85 degrees.
     */
    private static final float FIX_X = -75.0f;
    private static final float FIX_Y = 0.0f;
    private static final float FIX_Z = 0.0f;

    private static final float NOSE_TILT_DEG = -10.0f;

    public PortalSwordRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PortalSwordModel());
        this.f_114477_ = 0.2f;
    }


    @Override
    protected void applyRotations(PortalSwordEntity entity, PoseStack matrixStack, float ageInTicks, float rotYaw, float partialTicks) {
        // Each angle is passed to Mth.m_14189_ with partialTicks, the previous-tick field and the
        // current getter, so the angle used depends on how far the frame is into the tick.
        float yaw   = Mth.m_14189_(partialTicks, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14189_(partialTicks, entity.f_19860_, entity.m_146909_());

        // Order matters. Yaw comes first, so pitch and the fixed tilts turn about an axis that yaw
        // has already rotated. Reordering these calls would tilt the sword in a different frame.
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(FIX_X));

        matrixStack.m_252781_(Axis.f_252529_.m_252977_(NOSE_TILT_DEG));
    }

    @Override
    public void preRender(PoseStack poseStack, PortalSwordEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

}
