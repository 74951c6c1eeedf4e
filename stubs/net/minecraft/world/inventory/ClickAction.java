// Stand-in for Minecraft 1.20.1's ClickAction, written from this mod's calls.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
