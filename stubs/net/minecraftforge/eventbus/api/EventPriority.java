// Stand-in for Minecraft Forge 47's EventPriority, written from this mod's calls.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
