// Stand-in for Minecraft 1.20.1's MoverType, written from this mod's calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
