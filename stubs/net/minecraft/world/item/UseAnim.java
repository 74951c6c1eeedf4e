// Stand-in for Minecraft 1.20.1's UseAnim, written from this mod's calls.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, EAT, DRINK, BOW, SPEAR, TOOT_HORN
}
