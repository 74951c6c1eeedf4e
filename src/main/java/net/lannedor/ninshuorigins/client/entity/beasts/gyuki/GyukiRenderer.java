/*
 * Draws GyukiEntity through GeckoLib's GeoEntityRenderer with a GyukiModel made in the
 * constructor. m_5523_ returns true for every entity, frustum and position. m_7392_ calls m_85841_
 * on the pose stack with 15 on all three axes, then passes its arguments unchanged to the
 * superclass.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.gyuki;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.GyukiEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GyukiRenderer  extends GeoEntityRenderer<GyukiEntity> {
    public GyukiRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GyukiModel());
    }

    @Override
    public boolean m_5523_(GyukiEntity entity, Frustum frustum, double x, double y, double z) {
        return true;
    }


    @Override
    public void m_7392_(GyukiEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // This runs before the super call, so the superclass draws against the pose stack as
        // changed here; placed after it, the change could not affect this draw.
        poseStack.m_85841_(15f, 15f, 15f);
        super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
