/*
 * Renders the three giant snakes summon at six times model scale and feeds the world positions of
 * its three head marker bones back to the entity through updateClientHeadParts. preRender turns on
 * matrix tracking for the markers, and renderFinal reads their world positions after the base
 * call, offsetting them before handing them over. Culling also keeps the entity when the frustum
 * contains getMultipartRenderBounds, even if the base check rejects it.
 */
package net.lannedor.ninshuorigins.client.entity.summons.threegiantsnakes;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ThreeGiantSnakesEntity;

import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ThreeGiantSnakesRenderer extends GeoEntityRenderer<ThreeGiantSnakesEntity> {
    /**
     * These must match bone names in the geo file. If any one is missing, renderFinal skips the
     * head update for that frame.
     */
    private static final String POSITIVE_HEAD_MARKER = "positive_head_hitbox";
    private static final String CENTER_HEAD_MARKER = "center_head_hitbox";
    private static final String NEGATIVE_HEAD_MARKER = "negative_head_hitbox";

    public ThreeGiantSnakesRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ThreeGiantSnakesModel());
        // f_114477_ starts at 4.0 and, unlike in the slug renderer, is not changed afterwards.
        this.f_114477_ = 4.0f;
    }

    @Override
    public void preRender(PoseStack poseStack, ThreeGiantSnakesEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        // Applied after super.preRender, so the 6x factor is stacked on top of whatever the base
        // step has set up.
        poseStack.m_85841_(6.0f, 6.0f, 6.0f);
        poseStack.m_85837_(0.0, 0.0, 0.0);
        // Tracking has to be on before the model renders, because GeckoLib only computes world
        // positions for bones with tracking enabled, and renderFinal reads those positions.
        model.getBone(POSITIVE_HEAD_MARKER).ifPresent(bone -> bone.setTrackingMatrices(true));
        model.getBone(CENTER_HEAD_MARKER).ifPresent(bone -> bone.setTrackingMatrices(true));
        model.getBone(NEGATIVE_HEAD_MARKER).ifPresent(bone -> bone.setTrackingMatrices(true));
    }

    @Override
    public void renderFinal(PoseStack poseStack,
                            ThreeGiantSnakesEntity animatable,
                            BakedGeoModel model,
                            MultiBufferSource bufferSource,
                            VertexConsumer buffer,
                            float partialTick,
                            int packedLight,
                            int packedOverlay,
                            float red,
                            float green,
                            float blue,
                            float alpha) {
        super.renderFinal(poseStack, animatable, model, bufferSource, buffer,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);

        GeoBone positiveHeadBone = model.getBone(POSITIVE_HEAD_MARKER).orElse(null);
        GeoBone centerHeadBone = model.getBone(CENTER_HEAD_MARKER).orElse(null);
        GeoBone negativeHeadBone = model.getBone(NEGATIVE_HEAD_MARKER).orElse(null);
        // All three markers are needed. If any one is absent, no head update is sent for this
        // frame at all.
        if (positiveHeadBone == null || centerHeadBone == null || negativeHeadBone == null) {
            return;
        }

        Vector3d positivePosition = positiveHeadBone.getWorldPosition();
        Vector3d centerPosition = centerHeadBone.getWorldPosition();
        Vector3d negativePosition = negativeHeadBone.getWorldPosition();
        // A NaN or infinite coordinate on any marker aborts the whole update rather than sending
        // partial head data.
        if (!isFinite(positivePosition) || !isFinite(centerPosition) || !isFinite(negativePosition)) {
            return;
        }

        // This correction vector, m_20318_(partialTick).m_82546_(m_20182_()), is added through
        // m_82549_ to all three head positions alike, so the heads share one offset.
        Vec3 interpolationCorrection = animatable.m_20318_(partialTick).m_82546_(animatable.m_20182_());
        animatable.updateClientHeadParts(
                toMinecraftVector(positivePosition).m_82549_(interpolationCorrection),
                toMinecraftVector(centerPosition).m_82549_(interpolationCorrection),
                toMinecraftVector(negativePosition).m_82549_(interpolationCorrection)
        );
    }

    /**
     * Copies the JOML double vector into Minecraft's Vec3 one component at a time.
     */
    private static Vec3 toMinecraftVector(Vector3d vector) {
        return new Vec3(vector.x, vector.y, vector.z);
    }

    private static boolean isFinite(Vector3d vector) {
        return Double.isFinite(vector.x) && Double.isFinite(vector.y) && Double.isFinite(vector.z);
    }

    @Override
    protected float getDeathMaxRotation(ThreeGiantSnakesEntity animatable) {
        // Zero stops GeckoLib's death rotation from tilting the model.
        return 0.0F;
    }

    @Override
    public boolean m_5523_(ThreeGiantSnakesEntity animatable, Frustum frustum, double camX, double camY, double camZ) {
        // The base m_5523_ result is checked first. Only when it is false is the multipart bounds
        // box tested against the frustum, so the entity is drawn if either check passes.
        if (super.m_5523_(animatable, frustum, camX, camY, camZ)) {
            return true;
        }
        return frustum.m_113029_(animatable.getMultipartRenderBounds());
    }
}
