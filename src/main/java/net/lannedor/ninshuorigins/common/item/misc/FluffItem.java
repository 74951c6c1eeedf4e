/*
 * Fluff item whose dye colour is kept per stack as an int id under COLOR_TAG. Any colour other
 * than white is written to the tag. White is stored by deleting the key, and by dropping the whole
 * tag once nothing else is left in it. The getter, the RGB helper and the translated name all read
 * through getFluffColor, so an untagged stack behaves as white.
 */
package net.lannedor.ninshuorigins.common.item.misc;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Dye-able fluff item; white is stored as the absence of a colour tag.
 */
public final class FluffItem extends Item {

    public static final String COLOR_TAG = "FluffColor";

    public FluffItem(Item.Properties properties) {
        super(properties);
    }

    public static DyeColor getFluffColor(ItemStack stack) {
        // Checking for a tag first keeps the getOrCreate call below from adding a tag just by
        // reading the colour.
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) {
            return DyeColor.WHITE;
        }

        return DyeColor.m_41053_(stack.m_41784_().m_128451_(COLOR_TAG));
    }

    public static void setFluffColor(ItemStack stack, DyeColor color) {
        if (stack == null || stack.m_41619_()) {
            return;
        }

        DyeColor safeColor = color == null ? DyeColor.WHITE : color;
        // Choosing white, or passing null, removes the colour instead of writing it, and an
        // untagged stack is left untouched.
        if (safeColor == DyeColor.WHITE) {
            if (stack.m_41782_()) {
                stack.m_41784_().m_128473_(COLOR_TAG);
                // Clearing an emptied tag leaves the stack with no tag at all, the same as a
                // never-dyed stack.
                if (stack.m_41784_().m_128456_()) {
                    stack.m_41751_(null);
                }
            }
            return;
        }

        stack.m_41784_().m_128405_(COLOR_TAG, safeColor.m_41060_());
    }

    /**
     * Packs the colour as 0xRRGGBB from its 0–1 float components; for example, components (0.5,
     * 0.5, 0.5) round to 128 each, giving 0x808080.
     */
    public static int getFluffRgb(ItemStack stack) {
        float[] rgb = getFluffColor(stack).m_41068_();
        int r = Math.round(rgb[0] * 255.0F);
        int g = Math.round(rgb[1] * 255.0F);
        int b = Math.round(rgb[2] * 255.0F);
        return (r << 16) | (g << 8) | b;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        DyeColor color = getFluffColor(stack);
        return Component.m_237110_(
                "item.ninshuorigins.fluff.colored",
                new Object[]{Component.m_237115_("color.minecraft." + color.m_41065_())}
        );
    }
}
