/*
 * Draws IsobuEntity through GeckoLib with an IsobuModel created in the constructor. m_5523_
 * returns true whatever the frustum or coordinates. m_7392_ calls m_85841_ with 3 on each axis
 * before passing all its arguments unchanged to the superclass.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.isobu;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.IsobuEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class IsobuRenderer extends GeoEntityRenderer<IsobuEntity> {
    public IsobuRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new IsobuModel());
    }

    @Override
    public boolean m_5523_(IsobuEntity entity, Frustum frustum, double x, double y, double z) {
        return true;
    }


    @Override
    public void m_7392_(IsobuEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Runs before the super call, so the whole superclass draw uses the pose stack as changed
        // here; this renderer uses 3 where GyukiRenderer uses 15.
        poseStack.m_85841_(3f, 3f, 3f);
        super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
