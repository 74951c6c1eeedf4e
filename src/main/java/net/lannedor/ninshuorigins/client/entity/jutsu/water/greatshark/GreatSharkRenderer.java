/*
 * Draws GreatSharkEntity through GeckoLib with GreatSharkModel. Its only change is one poseStack
 * call made before the superclass draw.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.water.greatshark;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.GreatSharkEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GreatSharkRenderer extends GeoEntityRenderer<GreatSharkEntity> {
    public GreatSharkRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GreatSharkModel());
    }

    @Override
    public void m_7392_(GreatSharkEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The same factor of 3 is passed on each axis before the superclass draw, so the model is
        // drawn after this call.
        poseStack.m_85841_(3.0f, 3.0f, 3.0f);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
