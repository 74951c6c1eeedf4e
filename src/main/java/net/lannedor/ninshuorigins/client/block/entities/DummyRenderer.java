/*
 * Draws the dummy block entity through GeckoLib, taking its assets from DummyModel.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.DummyEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class DummyRenderer extends GeoBlockRenderer<DummyEntity> {
    public DummyRenderer(BlockEntityRendererProvider.Context ctx) {
        // The provider context is not used; the renderer needs only its model, and each renderer
        // builds its own instance.
        super(new DummyModel());
    }

    @Override
    public RenderType getRenderType(DummyEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Builds the render type from the texture the model returned, replacing the base
        // renderer's choice on each frame.
        return RenderType.m_110458_(texture);
    }
}
