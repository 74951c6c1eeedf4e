/*
 * Draws UzumakiSealingEntity through GeckoLib with UzumakiSealingTechniqueModel. Its only change
 * from the superclass is one poseStack call made before the superclass draw.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.sealing;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.jutsu.sealing.UzumakiSealingEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class UzumakiSealingTechniqueRenderer extends GeoEntityRenderer<UzumakiSealingEntity> {
    public UzumakiSealingTechniqueRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new UzumakiSealingTechniqueModel());
    }

    @Override
    public void m_7392_(UzumakiSealingEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Only the y argument is nonzero at -0.75, and the call comes before the superclass draw
        // so that draw sees it; x and z stay 0.
        poseStack.m_85837_(0.0, -0.75, 0.0);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
