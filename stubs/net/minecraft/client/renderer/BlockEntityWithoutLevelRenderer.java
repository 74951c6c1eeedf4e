// Stand-in for Minecraft 1.20.1's BlockEntityWithoutLevelRenderer, written from this mod's calls. It draws nothing.
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
    /** renderByItem: draws nothing. */
    public void m_108829_(net.minecraft.world.item.ItemStack stack, net.minecraft.world.item.ItemDisplayContext context, com.mojang.blaze3d.vertex.PoseStack poseStack,
                          MultiBufferSource buffer, int packedLight, int packedOverlay) {
    }
}
