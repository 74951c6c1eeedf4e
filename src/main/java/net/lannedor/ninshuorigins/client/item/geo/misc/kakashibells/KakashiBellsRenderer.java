/*
 * Renders KakashiBellsItem through Geckolib with KakashiBellsModel. The only behaviour changed
 * from the inherited renderer is the render type used for drawing.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.kakashibells;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.KakashiBellsItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KakashiBellsRenderer extends GeoItemRenderer<KakashiBellsItem> {

	public KakashiBellsRenderer() {
		super(new KakashiBellsModel());
	}

	/**
	 * Replaces the inherited render type with the one RenderType.m_110458_ builds from the model's
	 * texture. The animatable, buffer source and partial tick arguments are ignored.
	 */
	@Override
	public RenderType getRenderType(KakashiBellsItem animatable, ResourceLocation texture,
	        MultiBufferSource bufferSource, float partialTick) {
		return RenderType.m_110458_(texture);
	}
}
