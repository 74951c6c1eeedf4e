/*
 * Draws EarthMausoleumDumplingEntity with GeckoLib using EarthMausoleumDumplingModel, applying
 * m_85841_ with 2.5 on each axis before the superclass draws it.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthMausoleumDumplingEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EarthMausoleumDumplingRenderer extends GeoEntityRenderer<EarthMausoleumDumplingEntity> {
    public EarthMausoleumDumplingRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new EarthMausoleumDumplingModel());
    }

    @Override
    public void m_7392_(EarthMausoleumDumplingEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // m_85836_ here and m_85849_ after the superclass call bracket the 2.5 factor and the draw
        // itself. Removing either call would leave the two unbalanced.
        poseStack.m_85836_();
        poseStack.m_85841_(2.5f, 2.5f, 2.5f);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
