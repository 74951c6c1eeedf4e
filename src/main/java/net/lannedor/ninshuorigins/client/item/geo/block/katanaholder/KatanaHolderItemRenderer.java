/*
 * Item renderer that draws katana holders through the variant-driven model and overrides the
 * render type that GeckoLib would otherwise pick.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.katanaholder;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.KatanaHolderBlockItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KatanaHolderItemRenderer extends GeoItemRenderer<KatanaHolderBlockItem> {

	public KatanaHolderItemRenderer() {
		super(new KatanaHolderItemModel());
	}

	@Override
	public RenderType getRenderType(KatanaHolderBlockItem animatable, ResourceLocation texture,
			MultiBufferSource bufferSource, float partialTick) {
		// Builds the render type from whatever texture the model returned for the current variant;
		// the pumpkin renderer uses a different factory here.
		return RenderType.m_110458_(texture);
	}
}
