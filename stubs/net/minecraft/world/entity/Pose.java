// Stand-in for Minecraft 1.20.1's Pose, written from this mod's calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, SLEEPING
}
