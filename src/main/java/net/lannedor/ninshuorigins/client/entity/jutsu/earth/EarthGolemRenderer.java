/*
 * Draws EarthGolemEntity with GeckoLib using EarthGolemModel, applying m_85841_ with 1 on each
 * axis to the pose stack before the superclass draws it.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthGolemEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EarthGolemRenderer extends GeoEntityRenderer<EarthGolemEntity> {
    public EarthGolemRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new EarthGolemModel());
    }

    @Override
    public void m_7392_(EarthGolemEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85841_(1f, 1f, 1f);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
