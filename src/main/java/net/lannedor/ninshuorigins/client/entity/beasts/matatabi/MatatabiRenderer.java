/*
 * Renders MatatabiEntity through GeckoLib's GeoEntityRenderer with a MatatabiModel created in the
 * constructor. m_5523_ returns true regardless of frustum or position. m_7392_ calls m_85841_ with
 * 5 on each axis and then hands all its arguments unchanged to the superclass.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.matatabi;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.MatatabiEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MatatabiRenderer extends GeoEntityRenderer<MatatabiEntity> {
    public MatatabiRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MatatabiModel());
    }

    @Override
    public boolean m_5523_(MatatabiEntity entity, Frustum frustum, double x, double y, double z) {
        return true;
    }


    @Override
    public void m_7392_(MatatabiEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Applied before the super call so the superclass draw uses the changed pose stack;
        // changing the three values here alters only how this entity is drawn.
        poseStack.m_85841_(5f, 5f, 5f);
        super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
