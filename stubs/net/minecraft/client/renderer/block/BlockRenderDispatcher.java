// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher, written from this mod's calls. It draws nothing.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    /** renderSingleBlock (Forge's form): draws nothing. */
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay,
                                  ModelData modelData, @Nullable RenderType renderType) {
    }
}
