/*
 * Draws slug summons with GeckoLib through SlugModel and adjusts two things for each slug just
 * before it renders. The slug's render scale is passed on all three axes to m_85841_, and
 * f_114477_ is reset from the slug's size category. Both happen before super.preRender, so the
 * base render sees the updated values.
 */
package net.lannedor.ninshuorigins.client.entity.summons.slug;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SlugEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SlugRenderer extends GeoEntityRenderer<SlugEntity> {
    public SlugRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SlugModel());
        // This starting value matches the SMALL case below; preRender overwrites it on every
        // frame.
        this.f_114477_ = 0.35f;
    }

    @Override
    public void preRender(PoseStack poseStack, SlugEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        float scale = animatable.getSlugRenderScale();
        poseStack.m_85841_(scale, scale, scale);
        // The switch expression has no default, so every size constant must be listed or it will
        // not compile. A GIANT slug gives 1.75, five times the SMALL 0.35. The field is shared by
        // the renderer, so it is reassigned on each call rather than carried over from the
        // previous slug.
        this.f_114477_ = switch (animatable.getSlugSize()) {
            case SMALL -> 0.35f;
            case LARGE -> 0.85f;
            case GIANT -> 1.75f;
        };
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
