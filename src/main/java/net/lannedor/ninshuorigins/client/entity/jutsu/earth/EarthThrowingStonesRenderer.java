/*
 * Draws EarthThrowingStonesEntity with GeckoLib using EarthThrowingStonesModel, adding a spin
 * about Axis.f_252403_ that grows steadily with f_19797_ before the superclass draws it.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthThrowingStonesEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EarthThrowingStonesRenderer extends GeoEntityRenderer<EarthThrowingStonesEntity> {
public EarthThrowingStonesRenderer(EntityRendererProvider.Context renderManager) {
    super(renderManager, new EarthThrowingStonesModel());
}

@Override
public void m_7392_(EarthThrowingStonesEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

    // Paired with m_85849_ at the end, so the factor and the spin are bracketed around this single
    // draw.
    poseStack.m_85836_();

    poseStack.m_85841_(1f,1f,1f);

    // Add some rotation effect based on tick count
    // This makes the stones spin as they fly
    float rotateTicks = entity.f_19797_ + partialTick;
    // The angle grows by 35 per unit of rotateTicks. For example, f_19797_ of 10 with partialTick
    // of 0.5 gives 10.5 times 35, which is 367.5.
    float rotation = rotateTicks * 35f;
    poseStack.m_252781_(Axis.f_252403_.m_252977_(rotation));

    super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

    poseStack.m_85849_();
}
}
