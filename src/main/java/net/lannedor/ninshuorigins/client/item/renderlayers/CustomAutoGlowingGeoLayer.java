/*
 * Glow layer for GeckoLib renderers whose glow texture can be swapped. The standard render
 * override redraws the baked model with an emissive render type built from the public loc field
 * when it is set, or from GeckoLib's default glow lookup otherwise. An overload of render instead
 * takes the texture as an argument and builds its render type through CustomAutoGlowingTexture.
 * Both passes use the renderer's current colour and the same fixed light value as
 * ColoredAutoGlowingGeoLayer.
 */
package net.lannedor.ninshuorigins.client.item.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.geo.CustomAutoGlowingTexture;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class CustomAutoGlowingGeoLayer extends AutoGlowingGeoLayer {

	/**
	 * Shared, mutable glow texture: null means the inherited default is used, and setting it
	 * changes every later standard render on this layer.
	 */
	public ResourceLocation loc = null;
	public CustomAutoGlowingGeoLayer(GeoRenderer renderer) {
		super(renderer);
	}

	@Override
	protected RenderType getRenderType(GeoAnimatable animatable)	
	{
		// Use the texture set in loc if any, otherwise the default glow texture
		if(loc != null) {
			// Passes loc to AutoGlowingTexture, so the animatable plays no part in choosing the
			// texture.
			return AutoGlowingTexture.getRenderType(loc);
		}
		return super.getRenderType(animatable);
	}
	/**
	 * Ignores both the animatable and the loc field; the result depends only on the loc argument.
	 */
	public RenderType getRenderType(GeoAnimatable animatable, ResourceLocation loc) {
		return CustomAutoGlowingTexture.getRenderType(loc, loc);
	}
	// Renders the glow layer with the given texture
	public void render(PoseStack poseStack, GeoAnimatable animatable, BakedGeoModel bakedModel, RenderType renderType,
			ResourceLocation loc,
			MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay)
	{
		// The texture comes from the argument rather than the field, so this overload never reads
		// the shared loc state.
		RenderType emissiveRenderType = getRenderType(animatable, loc);
		Color color = getRenderer().getRenderColor(animatable, partialTick, packedLight);

		getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissiveRenderType,
				bufferSource.m_6299_(emissiveRenderType), partialTick, 15728640, OverlayTexture.f_118083_,
				color.getRedFloat(), color.getGreenFloat(), color.getBlueFloat(), color.getAlphaFloat());
	}
	@Override
	public void render(PoseStack poseStack, GeoAnimatable animatable, BakedGeoModel bakedModel, RenderType renderType,
			MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay)
	{
		RenderType emissiveRenderType = getRenderType(animatable);
		Color color = getRenderer().getRenderColor(animatable, partialTick, packedLight);

		getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissiveRenderType,
				bufferSource.m_6299_(emissiveRenderType), partialTick, 15728640, OverlayTexture.f_118083_,
				color.getRedFloat(), color.getGreenFloat(), color.getBlueFloat(), color.getAlphaFloat());
	}
}
