/*
 * Renders SummoningScrollBlockEntity through GeckoLib's GeoBlockRenderer using a
 * SummoningScrollModel, taking its render type from RenderType.m_110458_ applied to the texture
 * alone, whatever the entity, buffer source or partial tick.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.SummoningScrollBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class SummoningScrollRenderer extends GeoBlockRenderer<SummoningScrollBlockEntity> {
    /**
     * The provider context goes unused; only the new model reaches the parent constructor.
     */
    public SummoningScrollRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new SummoningScrollModel());
    }

    @Override
    public RenderType getRenderType(SummoningScrollBlockEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
