// Stand-in for Forge 47's VanillaGuiOverlay, written from this mod's calls.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR, PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL, MOUNT_HEALTH, AIR_LEVEL, EXPERIENCE_BAR; // in Forge's drawing order

    private final ResourceLocation id = new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT));

    public ResourceLocation id() { return id; }
}
