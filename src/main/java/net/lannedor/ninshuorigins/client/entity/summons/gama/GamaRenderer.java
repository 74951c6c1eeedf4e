package net.lannedor.ninshuorigins.client.entity.summons.gama;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamaEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for Gama, built around one GamaModel per instance.
 */
public class GamaRenderer extends GeoEntityRenderer<GamaEntity> {

	public GamaRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new GamaModel());
	}
	
    /**
     * The scale is applied before super so the whole model draws enlarged; a 2-block-tall model
     * renders 3 blocks tall.
     */
    @Override
    public void m_7392_(GamaEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
    	
        // Scale up the model by 1.5x on all axes
        poseStack.m_85841_(1.5f, 1.5f, 1.5f);

        // Apply the scale and let the original rendering happen
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

    }

}
