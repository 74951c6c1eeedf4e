/*
 * Renders WaterSenbon by turning the pose stack and then handing off to the base EntityRenderer,
 * without drawing a model here. The yaw and pitch each come from Mth.m_14179_ with partialTicks
 * and two entity values. They are applied before the super call, so whatever that call draws uses
 * them.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.water.watersenbon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.WaterSenbon;

public class WaterSenbonRenderer extends EntityRenderer<WaterSenbon> {
    public WaterSenbonRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(WaterSenbon entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float yaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        
        // Yaw is negated around f_252436_, while pitch goes around f_252529_ unchanged;
        // BeastTearingPalmRenderer adds 180 to its yaw instead.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

        // Call the render method of the super class
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(WaterSenbon entity) {
        return null;
    }
}
