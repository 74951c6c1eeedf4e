/*
 * Draws the Susanoo with GeckoLib as a red, partly see-through shape. Every frame uses the colour
 * RGBA (1, 0, 0, 0.78) and the render type from NinshuRenderType.translucentNoDepthWriteOffset,
 * with a coloured glow layer and an eye layer added on top. When m_6162_ is true, m_85841_ is
 * called with 0.4 on each axis before the base m_7392_ runs.
 */
package net.lannedor.ninshuorigins.client.entity.susanoo;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.NinshuRenderType;
import net.lannedor.ninshuorigins.client.entity.susanoo.renderlayers.SusanooEyeGeoLayer;
import net.lannedor.ninshuorigins.client.item.renderlayers.ColoredAutoGlowingGeoLayer;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooEntity;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SusanooRenderer extends GeoEntityRenderer<SusanooEntity> {
    public SusanooRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SusanooModel());
        // Layers render in the order they are added, so the eye layer draws after the glow layer.
        this.addRenderLayer(new ColoredAutoGlowingGeoLayer(this));
        this.addRenderLayer(new SusanooEyeGeoLayer(this));
    }


    @Override
    public ResourceLocation m_5478_(SusanooEntity susanooEntity) {
        // A fixed texture, identical to the one SusanooModel returns.
        return new ResourceLocation("ninshuorigins", "textures/entity/susanoo/sasuke/skeletal.png");
    }

    @Override
    public RenderType getRenderType(SusanooEntity animatable, ResourceLocation texture,
                                    @Nullable MultiBufferSource bufferSource, float partialTick) {
        // The texture parameter is ignored because the render type always uses m_5478_, so a
        // texture passed in from elsewhere has no effect here.
        return NinshuRenderType.translucentNoDepthWriteOffset(m_5478_(animatable));
    }

    @Override
    public Color getRenderColor(SusanooEntity animatable, float partialTick, int packedLight) {
        // Green and blue at zero tint the model pure red, and an alpha of 0.78 leaves it partly
        // see-through under the translucent render type.
        return Color.ofRGBA(1.0F, 0.0F, 0.0F, 0.78F);
    }

    @Override
    public void m_7392_(SusanooEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The scale is applied before super.m_7392_, so it affects everything the base render
        // draws for this entity.
        if (entity.m_6162_()) {
            poseStack.m_85841_(0.4f,0.4f,0.4f);
        }

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * Not an override. Returns the texture that m_5478_ gives for the entity.
     */
    public ResourceLocation getTextureLocation(SusanooEntity animatable) {
        return m_5478_(animatable);
    }

}
