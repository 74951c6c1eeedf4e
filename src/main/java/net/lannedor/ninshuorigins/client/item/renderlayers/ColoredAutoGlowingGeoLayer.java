/*
 * Adds a glow pass to a GeckoLib renderer by drawing the same baked model a second time with the
 * emissive render type from GeckoLib's auto-glowing layer, under a fixed light value and tinted
 * with the renderer's current colour. The layer holds no state of its own; on each call the render
 * type comes from the inherited lookup and the colour from the owning renderer.
 */
package net.lannedor.ninshuorigins.client.item.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class ColoredAutoGlowingGeoLayer extends AutoGlowingGeoLayer
{
	public ColoredAutoGlowingGeoLayer(GeoRenderer renderer) {
		super(renderer);
	}
	
	@Override
	protected RenderType getRenderType(GeoAnimatable animatable)
	{
		return super.getRenderType(animatable);
	}
	
	@Override
	public void render(PoseStack poseStack, GeoAnimatable animatable, BakedGeoModel bakedModel, RenderType renderType,
			MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay)
	{
		// The tint is read from the renderer on every call, so colour and alpha changes on the
		// renderer carry into the glow; the incoming renderType and buffer are replaced by a
		// vertex buffer taken from bufferSource for the emissive type.
		RenderType emissiveRenderType = getRenderType(animatable);
		Color color = getRenderer().getRenderColor(animatable, partialTick, packedLight);
		
		// 15728640 = full sky light, no block light
		getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissiveRenderType,
				bufferSource.m_6299_(emissiveRenderType), partialTick, 15728640, OverlayTexture.f_118083_,
				color.getRedFloat(), color.getGreenFloat(), color.getBlueFloat(), color.getAlphaFloat());
	}
}
