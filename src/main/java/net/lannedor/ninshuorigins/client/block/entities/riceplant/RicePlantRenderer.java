/*
 * Draws the rice plant block entity through GeckoLib with its stage-dependent texture. The model
 * is rotated by facing and then sunk slightly, and the render type is built from the current
 * texture.
 */
package net.lannedor.ninshuorigins.client.block.entities.riceplant;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.RicePlantBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class RicePlantRenderer extends GeoBlockRenderer<RicePlantBlockEntity> {
    public RicePlantRenderer(BlockEntityRendererProvider.Context rendererDispatcher) {
        super(new RicePlantModel());
    }

    @Override
    protected void rotateBlock(Direction facing, PoseStack poseStack) {
        super.rotateBlock(facing, poseStack);
        // After the facing rotation the model moves down 0.0625, one sixteenth of a block, so it
        // sits one model pixel below the block origin.
        poseStack.m_85837_(0.0D, -0.0625D, 0.0D);
    }

    @Override
    public RenderType getRenderType(RicePlantBlockEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110452_(texture);
    }
}
