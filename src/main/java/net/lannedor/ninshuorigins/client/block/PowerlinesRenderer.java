/*
 * GeckoLib block renderer that draws powerlines block entities through a new PowerlinesModel; the
 * renderer provider context is accepted but unused.
 */
package net.lannedor.ninshuorigins.client.block;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.lannedor.ninshuorigins.common.block.entities.PowerlinesBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class PowerlinesRenderer extends GeoBlockRenderer<PowerlinesBlockEntity> {
    public PowerlinesRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new PowerlinesModel());
    }
}
