// Stand-in for Minecraft Forge 47's BiomeModifier, written from this mod's calls.
package net.minecraftforge.common.world;

/** Changes biomes as they load; this game generates no world, so none is applied. */
public interface BiomeModifier {
}
