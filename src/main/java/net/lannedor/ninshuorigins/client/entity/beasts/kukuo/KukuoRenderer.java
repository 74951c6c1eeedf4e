/*
 * Renders KukuoEntity through GeckoLib's GeoEntityRenderer with a KukuoModel made in the
 * constructor. m_5523_ returns true for every entity, frustum and position. m_7392_ calls m_85841_
 * with 5 on each axis before delegating with the original arguments.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.kukuo;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.KukuoEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class KukuoRenderer extends GeoEntityRenderer<KukuoEntity> {
    public KukuoRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new KukuoModel());
    }

    @Override
    public boolean m_5523_(KukuoEntity entity, Frustum frustum, double x, double y, double z) {
        return true;
    }


    @Override
    public void m_7392_(KukuoEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // This must come before the super call, because the superclass draws with this same pose
        // stack and only sees changes made before it runs.
        poseStack.m_85841_(5f, 5f, 5f);
        super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
