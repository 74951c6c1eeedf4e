// Stand-in for Minecraft 1.20.1's StructureManager, written from this mod's calls (a type only).
package net.minecraft.world.level;

public class StructureManager {
}
