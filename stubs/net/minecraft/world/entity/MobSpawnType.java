// Stand-in for Minecraft 1.20.1's MobSpawnType, written from this mod's calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, EVENT, SPAWN_EGG
}
