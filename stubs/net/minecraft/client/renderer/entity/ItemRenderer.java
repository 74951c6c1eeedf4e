// Stand-in for Minecraft 1.20.1's ItemRenderer, written from this mod's calls (drawing does nothing).
package net.minecraft.client.renderer.entity;

import javax.annotation.Nullable;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Made with no arguments and its own item colours, where the game's renderer is built from the
 * client, texture and model managers and shared colours.
 */
public class ItemRenderer {
    /** itemColors */
    public final net.minecraft.client.color.item.ItemColors f_115097_ = new net.minecraft.client.color.item.ItemColors();

    /** getFoilBuffer, getFoilBufferDirect, getCompassFoilBuffer, getCompassFoilBufferDirect: the type's plain buffer (no glint here). */
    public static com.mojang.blaze3d.vertex.VertexConsumer m_115211_(MultiBufferSource buffer, net.minecraft.client.renderer.RenderType type, boolean noEntity, boolean withGlint) { return buffer.m_6299_(type); }
    public static com.mojang.blaze3d.vertex.VertexConsumer m_115222_(MultiBufferSource buffer, net.minecraft.client.renderer.RenderType type, boolean noEntity, boolean withGlint) { return buffer.m_6299_(type); }
    public static com.mojang.blaze3d.vertex.VertexConsumer m_115180_(MultiBufferSource buffer, net.minecraft.client.renderer.RenderType type, PoseStack.Pose pose) { return buffer.m_6299_(type); }
    public static com.mojang.blaze3d.vertex.VertexConsumer m_115207_(MultiBufferSource buffer, net.minecraft.client.renderer.RenderType type, PoseStack.Pose pose) { return buffer.m_6299_(type); }

    /** getModel: an item's model (no quads here). */
    public net.minecraft.client.resources.model.BakedModel m_174264_(ItemStack stack, @Nullable Level level, @Nullable net.minecraft.world.entity.LivingEntity entity, int seed) {
        // A new empty model on every call, whereas the game looks up the item's baked model and
        // applies its overrides for the stack, level and entity.
        return (state, side, random) -> java.util.List.of();
    }

    /** render: draws nothing. */
    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack, MultiBufferSource buffers,
                          int light, int overlay, net.minecraft.client.resources.model.BakedModel model) {
    }

    /** renderStatic */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffers, @Nullable Level level, int seed) {
    }
}
