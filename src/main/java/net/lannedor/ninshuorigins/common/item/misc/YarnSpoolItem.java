/*
 * Yarn spool item whose dye colour is kept per stack as an int id under COLOR_TAG. Null, empty or
 * untagged stacks count as white. The RGB value and the translated display name both come from
 * getYarnColor.
 */
package net.lannedor.ninshuorigins.common.item.misc;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Dye-able yarn spool item.
 */
public final class YarnSpoolItem extends Item {

    public static final String COLOR_TAG = "YarnColor";

    public YarnSpoolItem(Item.Properties properties) {
        super(properties);
    }

    public static DyeColor getYarnColor(ItemStack stack) {
        // Testing for a tag first keeps the getOrCreate call from attaching a tag when only
        // reading.
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) {
            return DyeColor.WHITE;
        }
        return DyeColor.m_41053_(stack.m_41784_().m_128451_(COLOR_TAG));
    }

    public static void setYarnColor(ItemStack stack, DyeColor color) {
        if (stack == null || stack.m_41619_()) {
            return;
        }

        // White, including a null colour, is written explicitly, so the stack then carries a tag.
        DyeColor safeColor = color == null ? DyeColor.WHITE : color;
        stack.m_41784_().m_128405_(COLOR_TAG, safeColor.m_41060_());
    }

    /**
     * Builds 0xRRGGBB from the colour's 0–1 float components; for example, (1.0, 1.0, 1.0) gives
     * 255 each, which is 0xFFFFFF.
     */
    public static int getYarnRgb(ItemStack stack) {
        float[] rgb = getYarnColor(stack).m_41068_();
        int r = Math.round(rgb[0] * 255.0F);
        int g = Math.round(rgb[1] * 255.0F);
        int b = Math.round(rgb[2] * 255.0F);
        return (r << 16) | (g << 8) | b;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        DyeColor color = getYarnColor(stack);
        return Component.m_237110_(
                "item.ninshuorigins.yarn_spool.colored",
                new Object[]{Component.m_237115_("color.minecraft." + color.m_41065_())}
        );
    }
}
