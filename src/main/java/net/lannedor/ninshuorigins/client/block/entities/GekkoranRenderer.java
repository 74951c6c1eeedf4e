/*
 * Renders GekkoranBlockEntity through GeckoLib's GeoBlockRenderer using a GekkoranModel, taking
 * its render type from RenderType.m_110458_ applied to the texture alone.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.GekkoranBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class GekkoranRenderer extends GeoBlockRenderer<GekkoranBlockEntity> {
    /**
     * The provider context goes unused; the model passed up is all the parent receives, and each
     * renderer instance gets its own model.
     */
    public GekkoranRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new GekkoranModel());
    }

    @Override
    public RenderType getRenderType(GekkoranBlockEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
