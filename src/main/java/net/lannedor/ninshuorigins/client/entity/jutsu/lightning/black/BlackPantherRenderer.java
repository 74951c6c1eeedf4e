/*
 * Renders LightningPanther entities with BlackPantherModel, overriding the render entry so the
 * pose stack gets a 2.5 factor on every axis before GeckoLib draws the model.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.lightning.black;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningPanther;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BlackPantherRenderer extends GeoEntityRenderer<LightningPanther>{

    public BlackPantherRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BlackPantherModel());
    }

    @Override
    public void m_7392_(LightningPanther entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        // This runs before the superclass call, so whatever m_85841_ does to the matrix reaches
        // everything the superclass draws, layers included.
        poseStack.m_85841_(2.5F, 2.5F, 2.5F);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    
}
