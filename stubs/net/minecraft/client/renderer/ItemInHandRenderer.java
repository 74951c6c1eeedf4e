// Stand-in for Minecraft 1.20.1's ItemInHandRenderer, written from this mod's calls. It draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    /** renderItem: draws nothing. */
    public void m_269530_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                          MultiBufferSource buffer, int packedLight) {
    }

    /** renderHandsWithItems: Forge's RenderHandEvent for each hand with its item (the arm draws unless cancelled; nothing is drawn here). */
    public void m_109314_(float partialTick, PoseStack poseStack, MultiBufferSource.BufferSource buffer, net.minecraft.client.player.LocalPlayer player, int packedLight) {
        for (net.minecraft.world.InteractionHand hand : net.minecraft.world.InteractionHand.values())
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderHandEvent(hand, poseStack, buffer, packedLight, partialTick, player.m_21120_(hand)));
    }
}
