/*
 * Padded fabric item whose dye colour is kept per stack as an int id under COLOR_TAG. Untagged,
 * empty or null stacks read as white. The RGB helper and the translated display name are both
 * built from getFabricColor.
 */
package net.lannedor.ninshuorigins.common.item.misc;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PaddedFabricItem extends Item {

    public static final String COLOR_TAG = "PaddedFabricColor";

    public PaddedFabricItem(Item.Properties properties) {
        super(properties);
    }

    public static DyeColor getFabricColor(ItemStack stack) {
        // The tag check comes before getOrCreate, so reading never adds a tag to an untagged
        // stack.
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) {
            return DyeColor.WHITE;
        }
        return DyeColor.m_41053_(stack.m_41784_().m_128451_(COLOR_TAG));
    }

    public static void setFabricColor(ItemStack stack, DyeColor color) {
        if (stack == null || stack.m_41619_()) {
            return;
        }

        // A null colour becomes white, and white is still written as a value, unlike in FluffItem.
        DyeColor safeColor = color == null ? DyeColor.WHITE : color;
        stack.m_41784_().m_128405_(COLOR_TAG, safeColor.m_41060_());
    }

    /**
     * Each 0–1 float component is scaled by 255 and rounded, then packed as 0xRRGGBB; for example,
     * (0.0, 1.0, 0.5) gives 0, 255, 128, which is 0x00FF80.
     */
    public static int getFabricRgb(ItemStack stack) {
        float[] rgb = getFabricColor(stack).m_41068_();
        int r = Math.round(rgb[0] * 255.0F);
        int g = Math.round(rgb[1] * 255.0F);
        int b = Math.round(rgb[2] * 255.0F);
        return (r << 16) | (g << 8) | b;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        DyeColor color = getFabricColor(stack);
        return Component.m_237110_(
                "item.ninshuorigins.padded_fabric.colored",
                new Object[]{Component.m_237115_("color.minecraft." + color.m_41065_())}
        );
    }
}
