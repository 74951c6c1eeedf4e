/*
 * Item renderer for mini pumpkins that pairs the variant-driven model with its own choice of
 * render type.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.minipumpkin;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.MiniPumpkinBlockItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class MiniPumpkinItemRenderer extends GeoItemRenderer<MiniPumpkinBlockItem> {
	public MiniPumpkinItemRenderer() {
		super(new MiniPumpkinItemModel());
	}

	@Override
	public RenderType getRenderType(MiniPumpkinBlockItem animatable, ResourceLocation texture,
			MultiBufferSource bufferSource, float partialTick) {
		// The render type wraps the variant's texture, but the factory differs from the one the
		// katana holder and power lines renderers call.
		return RenderType.m_110452_(texture);
	}
}
