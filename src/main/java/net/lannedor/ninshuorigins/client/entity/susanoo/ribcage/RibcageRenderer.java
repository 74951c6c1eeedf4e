/*
 * Renders a SusanooEntity with the ribcage GeckoLib model, tinted red, plus a
 * ColoredAutoGlowingGeoLayer added in the constructor. The texture comes from a fresh RibcageModel
 * on each call, and the render type is built from that texture rather than from the texture
 * argument. When entity.m_6162_() is true, the model is scaled before the parent render runs.
 */
package net.lannedor.ninshuorigins.client.entity.susanoo.ribcage;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.item.renderlayers.ColoredAutoGlowingGeoLayer;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooEntity;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RibcageRenderer extends GeoEntityRenderer<SusanooEntity> {
    public RibcageRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new RibcageModel());
        this.addRenderLayer(new ColoredAutoGlowingGeoLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(SusanooEntity animatable) {
        return new RibcageModel().getTextureResource(animatable);
    }

    @Override
    public RenderType getRenderType(SusanooEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // The texture and bufferSource parameters are ignored, and the type is always derived from
        // m_5478_.
        return RenderType.m_110473_(m_5478_(animatable));
    }

    @Override
    public Color getRenderColor(SusanooEntity animatable, float partialTick, int packedLight) {
        // Full red at full alpha, returned for every entity and partial tick.
        return Color.ofRGBA(1f, 0f, 0f, 1f);
    }

    @Override
    public void m_7392_ (SusanooEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if(entity.m_6162_()) {
            // Scales by 0.4 on all three axes before super runs, so the base model and its layers
            // shrink together. For example, a model three blocks tall draws at 1.2.
            poseStack.m_85841_(0.4F, 0.4F, 0.4F);
        }
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    /**
     * Returns the texture that m_5478_ gives for the entity.
     */
    public ResourceLocation getTextureLocation(SusanooEntity animatable) {
        return m_5478_(animatable);
    }
}
