/*
 * Renders ChomeiEntity through GeckoLib's GeoEntityRenderer with a ChomeiModel, overriding two
 * hooks of the parent: m_5523_ and m_7392_.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.chomei;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ChomeiEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws ChomeiEntity with ChomeiModel, scaled by 4 like Saiken, which shares its box.
 */
public class ChomeiRenderer extends GeoEntityRenderer<ChomeiEntity> {
    public ChomeiRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ChomeiModel());
    }

    /**
     * Returns true for every entity and camera position, without consulting the frustum or the
     * coordinates, so this check never filters Chomei out.
     */
    @Override
    public boolean m_5523_(ChomeiEntity livingEntity, Frustum camera, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public void m_7392_(ChomeiEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // This has to come before super.m_7392_, because only the pose stack handed to that call
        // carries the change into the parent's drawing.
        poseStack.m_85841_(4, 4, 4);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
