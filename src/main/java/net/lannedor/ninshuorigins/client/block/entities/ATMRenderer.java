/*
 * Draws the ATM block entity through GeckoLib's GeoBlockRenderer with an ATMModel, and overrides
 * getRenderType so each draw uses the render type RenderType.m_110458_ builds from the texture,
 * whatever the entity, buffer source or partial tick.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.ATMBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class ATMRenderer extends GeoBlockRenderer<ATMBlockEntity> {
    public ATMRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new ATMModel());
    }

    @Override
    public RenderType getRenderType(ATMBlockEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
