/*
 * Draws TruthSeekingOrbEntity through GeckoLib with TruthSeekingOrbModel. It passes 1.0 on all
 * three axes to m_85841_ before the superclass draw. It also adds two rotations after the
 * superclass rotations, each built from the entity's angles and partialTicks.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.truthseekingorb;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.jutsu.truthseekingorb.TruthSeekingOrbEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TruthSeekingOrbRenderer extends GeoEntityRenderer<TruthSeekingOrbEntity> {
    public TruthSeekingOrbRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TruthSeekingOrbModel());
    }

    @Override
    public void m_7392_(TruthSeekingOrbEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // All three arguments are 1.0, the same factor on every axis, applied before the
        // superclass call.
        poseStack.m_85841_(1.0f, 1.0f, 1.0f);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    protected void applyRotations(TruthSeekingOrbEntity entity, PoseStack poseStack, float ageInTicks,
                                  float rotationYaw, float partialTicks) {
        // The superclass rotations run first, so the two extra rotations below are applied on top
        // of whatever it has already put on poseStack.
        super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTicks);

        // Each angle comes from m_14179_ with partialTicks, one value read from an entity field
        // and one from an entity getter; the pitch line below uses the same pattern with a
        // different field and getter.
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // Yaw about Axis.f_252436_ is applied before pitch about Axis.f_252529_, so the pitch is
        // applied in the frame already turned by the yaw; swapping the two lines changes the
        // result.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot)); // Y rotation (yaw)
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot)); // X rotation (pitch)
    }
}
