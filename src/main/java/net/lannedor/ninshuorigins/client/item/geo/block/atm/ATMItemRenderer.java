/*
 * Renders the ATM block's item form through GeckoLib with ATMItemModel, and sets its own render
 * type instead of the renderer default.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.atm;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.ATMBlockItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ATMItemRenderer extends GeoItemRenderer<ATMBlockItem> {
    public ATMItemRenderer() {
        super(new ATMItemModel());
    }

    /**
     * Replaces GeckoLib's default render type with the one this RenderType factory builds from the
     * texture alone. The animatable, buffer source and partial tick are not read.
     */
    @Override
    public RenderType getRenderType(ATMBlockItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Gotta have that alpha
        return RenderType.m_110458_(texture);
    }
}
