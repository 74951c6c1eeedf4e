/*
 * Draws Rinnebird entities with GeckoLib's entity renderer backed by a RinnebirdModel, overriding
 * two inherited methods: one to answer true unconditionally, one to adjust the pose stack before
 * the normal draw.
 */
package net.lannedor.ninshuorigins.client.entity.summons.rinnebird;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.RinnebirdEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RinnebirdRenderer extends GeoEntityRenderer<RinnebirdEntity> {

    public RinnebirdRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new RinnebirdModel());
    }

    /**
     * Returns true for any entity, frustum and position; none of the arguments affects the answer.
     */
    @Override
    public boolean m_5523_(RinnebirdEntity entity, Frustum frustum, double x, double y, double z) {
        return true;
    }

    @Override
    public void m_7392_(RinnebirdEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Passes 15 on all three axes to the pose stack before delegating, so everything the
        // superclass then draws runs with that transform already pushed into the stack.
        poseStack.m_85841_(15f, 15f, 15f);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
