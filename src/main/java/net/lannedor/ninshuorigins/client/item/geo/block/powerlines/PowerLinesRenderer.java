/*
 * Item renderer for power lines that uses the fixed-path model and replaces the default render
 * type with one built from its texture.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.powerlines;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.PowerlinesItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class PowerLinesRenderer extends GeoItemRenderer<PowerlinesItem> {

	public PowerLinesRenderer() {
		super(new PowerlinesModel());
	}

	@Override
	public RenderType getRenderType(PowerlinesItem animatable, ResourceLocation texture, MultiBufferSource bufferSource,
			float partialTick) {
		// Receives the texture path that the power lines model returns, so changing that path
		// changes what is bound here.
		return RenderType.m_110458_(texture);
	}
}
