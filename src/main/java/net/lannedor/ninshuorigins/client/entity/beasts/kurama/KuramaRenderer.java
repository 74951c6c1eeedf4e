/*
 * Renders KuramaEntity through GeckoLib with a KuramaModel created in the constructor. m_5523_
 * answers true for any entity, frustum and position. m_7392_ calls m_85841_ with 5 on all three
 * axes, then passes every argument unchanged to the superclass.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.kurama;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.KuramaEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class KuramaRenderer extends GeoEntityRenderer<KuramaEntity> {
    public KuramaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new KuramaModel());
    }

    @Override
    public boolean m_5523_(KuramaEntity entity, Frustum frustum, double x, double y, double z) {
        return true;
    }


    @Override
    public void m_7392_(KuramaEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Done before the super call so the superclass renders against the changed pose stack; the
        // factor 5 matches KukuoRenderer and MatatabiRenderer.
        poseStack.m_85841_(5f, 5f, 5f);
        super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
