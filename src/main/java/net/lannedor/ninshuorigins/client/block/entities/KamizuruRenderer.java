/*
 * Renders KamizuruHiveBlockEntity through GeckoLib's GeoBlockRenderer using a KamizuruModel,
 * taking its render type from RenderType.m_110458_ applied to the texture alone.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.KamizuruHiveBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class KamizuruRenderer extends GeoBlockRenderer<KamizuruHiveBlockEntity> {
    /**
     * The provider context goes unused; the model passed up is all the parent receives, and each
     * renderer instance gets its own model.
     */
    public KamizuruRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new KamizuruModel());
    }

    @Override
    public RenderType getRenderType(KamizuruHiveBlockEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
