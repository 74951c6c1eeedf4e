/*
 * Draws TengaiMeteorEntity through GeckoLib with TengaiMeteorModel. The constructor sets one
 * inherited field, m_5523_ is overridden to return true unconditionally, and m_7392_ wraps the
 * superclass draw in extra poseStack calls that apply the scale constant.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.rinnegan;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.jutsu.tengaimeteor.TengaiMeteorEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TengaiMeteorRenderer extends GeoEntityRenderer<TengaiMeteorEntity> {
    /**
     * Passed as all three arguments to m_85841_, so the same factor of 150 goes to each axis
     * before the superclass draws the model.
     */
    private static final float METEOR_RENDER_SCALE = 150.0f;

    public TengaiMeteorRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TengaiMeteorModel());

        // Set once in the constructor, so every renderer built from this class carries 32 in the
        // inherited field f_114477_.
        this.f_114477_ = 32.0F;
    }

    @Override
    public boolean m_5523_(TengaiMeteorEntity entity, Frustum frustum, double cameraX, double cameraY,
                            double cameraZ) {
        // Ignores the entity, the frustum and the camera coordinates, and returns true in every
        // case.
        return true;
    }

    @Override
    public void m_7392_(TengaiMeteorEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The calls run in a fixed order: m_85836_, then m_85841_ with the scale, then the
        // superclass draw, then m_85849_, so the superclass sees poseStack after the scale call.
        poseStack.m_85836_();

        poseStack.m_85841_(METEOR_RENDER_SCALE, METEOR_RENDER_SCALE, METEOR_RENDER_SCALE);

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        poseStack.m_85849_();
    }
}
