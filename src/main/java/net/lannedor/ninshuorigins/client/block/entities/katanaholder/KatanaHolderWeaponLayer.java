/*
 * Renders the items held by a katana holder at the model bones that the variant maps to slots. For
 * each bone GeckoLib walks, the variant turns the bone name into a slot index and the block entity
 * supplies that slot's stack. The stack is then drawn as a fixed-display item at the bone's pivot,
 * lifted, tilted and shrunk.
 */
package net.lannedor.ninshuorigins.client.block.entities.katanaholder;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.block.entities.KatanaHolderBlockEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtils;

public class KatanaHolderWeaponLayer extends GeoRenderLayer<KatanaHolderBlockEntity> {
    /**
     * The lift is one sixteenth of a block, which is one model pixel, above the bone pivot.
     */
    private static final double DISPLAY_Y_OFFSET = 0.0625D;
    private static final float ITEM_AXIS_CORRECTION_DEGREES = 45.0F;
    private static final float DISPLAY_SCALE = 0.75F;

    private final ItemRenderer itemRenderer;

    public KatanaHolderWeaponLayer(GeoRenderer<KatanaHolderBlockEntity> entityRendererIn, ItemRenderer itemRenderer) {
        super(entityRendererIn);
        this.itemRenderer = itemRenderer;
    }

    @Override
    public void renderForBone(PoseStack poseStack, KatanaHolderBlockEntity animatable, GeoBone bone,
                              RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                              float partialTick, int packedLight, int packedOverlay) {
        // A negative index means the bone is not a weapon slot. Empty slots are also skipped, so
        // no pose work is done for them.
        int slotIndex = animatable.getVariant().getSlotForBone(bone.getName());
        if (slotIndex < 0) return;

        ItemStack stack = animatable.getStoredItem(slotIndex);
        if (stack.m_41619_()) return;

        // This push and the pop after drawing bracket every transform here, so the pivot move,
        // lift, 45-degree tilt and 0.75 scale never leak into later bones or layers.
        poseStack.m_85836_();
        RenderUtils.translateToPivotPoint(poseStack, bone);
        poseStack.m_85837_(0.0D, DISPLAY_Y_OFFSET, 0.0D);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(ITEM_AXIS_CORRECTION_DEGREES));
        poseStack.m_85841_(DISPLAY_SCALE, DISPLAY_SCALE, DISPLAY_SCALE);
        itemRenderer.m_269128_(
                stack,
                ItemDisplayContext.FIXED,
                packedLight,
                packedOverlay,
                poseStack,
                bufferSource,
                animatable.m_58904_(),
                animatable.m_58899_().hashCode() * 31 + slotIndex
        );
        poseStack.m_85849_();
    }
}
