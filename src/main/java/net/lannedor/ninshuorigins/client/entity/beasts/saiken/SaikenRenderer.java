/*
 * Draws SaikenEntity with GeckoLib using the paths from SaikenModel. It reports the entity as
 * visible for any frustum and applies m_85841_ with 4 on each axis before the superclass draws it.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.saiken;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.SaikenEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SaikenRenderer extends GeoEntityRenderer<SaikenEntity> {
    public SaikenRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SaikenModel());
    }

    /**
     * Returns true for every entity, frustum and camera position without looking at any of them.
     */
    @Override
    public boolean m_5523_(SaikenEntity livingEntity, Frustum camera, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public void m_7392_(SaikenEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Runs before the superclass call, so the factor of 4 is already on the pose stack for
        // everything that call draws.
        poseStack.m_85841_(4,4,4);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
