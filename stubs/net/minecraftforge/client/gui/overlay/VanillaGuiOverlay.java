// Stand-in for Forge 47's VanillaGuiOverlay, written from this mod's calls.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    AIR_LEVEL, ARMOR_LEVEL, EXPERIENCE_BAR, FOOD_LEVEL, HOTBAR, MOUNT_HEALTH, PLAYER_HEALTH;

    private final ResourceLocation id = new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT));

    public ResourceLocation id() { return id; }
}
