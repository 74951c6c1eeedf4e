// Stand-in for Minecraft 1.20.1's ConfiguredWorldCarver, written from this mod's calls (a type only).
package net.minecraft.world.level.levelgen.carver;

public class ConfiguredWorldCarver<WC> {
}
