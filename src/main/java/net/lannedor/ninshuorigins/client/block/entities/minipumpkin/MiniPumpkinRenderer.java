/*
 * Draws a mini pumpkin block entity through GeckoLib, taking its rotation from the block state's
 * ROTATION value instead of the facing direction. The model is first oriented as if facing north
 * and then turned in 45-degree steps.
 */
package net.lannedor.ninshuorigins.client.block.entities.minipumpkin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.lannedor.ninshuorigins.common.block.entities.MiniPumpkinBlockEntity;
import net.lannedor.ninshuorigins.common.block.minipumpkin.MiniPumpkinBlock;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class MiniPumpkinRenderer extends GeoBlockRenderer<MiniPumpkinBlockEntity> {
    public MiniPumpkinRenderer(BlockEntityRendererProvider.Context rendererDispatcher) {
        super(new MiniPumpkinModel());
    }

    @Override
    protected void rotateBlock(Direction facing, PoseStack poseStack) {
        // The given facing is ignored and north is passed instead. This gives a fixed starting
        // frame, so the only turn comes from ROTATION.
        super.rotateBlock(Direction.NORTH, poseStack);

        MiniPumpkinBlockEntity blockEntity = getAnimatable();
        // With no block entity bound there is no state to read, so the model stays in the north
        // frame.
        if (blockEntity == null) {
            return;
        }

        BlockState state = blockEntity.m_58900_();
        // States without ROTATION keep the north orientation. Otherwise each step is 45 degrees in
        // the negative direction, so a value of 3 turns the pose by -135 degrees.
        if (state.m_61138_(MiniPumpkinBlock.ROTATION)) {
            int rotation = state.m_61143_(MiniPumpkinBlock.ROTATION);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-rotation * 45.0F));
        }
    }

    @Override
    public RenderType getRenderType(MiniPumpkinBlockEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110452_(texture);
    }
}
