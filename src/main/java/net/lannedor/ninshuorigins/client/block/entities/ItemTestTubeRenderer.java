/*
 * Renders ItemTestTubeEntity through GeckoLib with an ItemTestTubeModel plus one GlassLayer added
 * at construction, so every renderer instance carries that layer. The base pass takes its render
 * type from RenderType.m_110458_ on the texture, ignoring the entity, buffer source and partial
 * tick.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.ItemTestTubeEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class ItemTestTubeRenderer extends GeoBlockRenderer<ItemTestTubeEntity> {
    public ItemTestTubeRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new ItemTestTubeModel());
        // The glass is drawn again on top by its own translucent pass.
        addRenderLayer(new GlassLayer(this));
    }

    @Override
    public RenderType getRenderType(ItemTestTubeEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
