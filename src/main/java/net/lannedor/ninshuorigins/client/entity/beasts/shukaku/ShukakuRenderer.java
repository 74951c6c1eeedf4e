/*
 * Draws ShukakuEntity with GeckoLib using the paths from ShukakuModel. It reports the entity as
 * visible for any frustum and applies m_85841_ with 5 on each axis before the superclass draws it.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.shukaku;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ShukakuEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ShukakuRenderer extends GeoEntityRenderer<ShukakuEntity> {
    public ShukakuRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ShukakuModel());
    }

    /**
     * Returns true for every entity, frustum and camera position without looking at any of them.
     */
    @Override
    public boolean m_5523_(ShukakuEntity livingEntity, Frustum camera, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public void m_7392_(ShukakuEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Runs before the superclass call, so the factor of 5 is already on the pose stack for
        // everything that call draws.
        poseStack.m_85841_(5,5,5);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
