/*
 * Draws a second, glowing pass of a GeckoLib model with one fixed eyes texture. render ignores the
 * render type and buffer it is handed. It builds its own render type from
 * NinshuRenderType.eyesDepthSafe, takes a buffer for it from bufferSource, and asks the owning
 * renderer to re-render the whole baked model into that buffer.
 */
package net.lannedor.ninshuorigins.client.entity.susanoo.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.NinshuRenderType;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class SusanooEyeGeoLayer extends AutoGlowingGeoLayer {

    /**
     * The same texture path is used for every animatable this layer is attached to, whichever
     * entity is being drawn.
     */
    private static final ResourceLocation EYES = new ResourceLocation("ninshuorigins", "textures/entity/susanoo/sasuke/eyes.png");
    public SusanooEyeGeoLayer(GeoRenderer renderer) {
        super(renderer);
    }


    @Override
    public void render(PoseStack poseStack, GeoAnimatable animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // An opaque white tint leaves the eyes texture colors unchanged. packedLight is replaced
        // by the constant 15728640 and packedOverlay by OverlayTexture.f_118083_.
        Color color = Color.ofRGBA(1f, 1f, 1f, 1f);
        RenderType eyeType = NinshuRenderType.eyesDepthSafe(EYES);
        this.getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable,
                eyeType, bufferSource.m_6299_(eyeType), partialTick, 15728640, OverlayTexture.f_118083_,
                color.getRedFloat(), color.getGreenFloat(), color.getBlueFloat(), color.getAlphaFloat());

    }
}
