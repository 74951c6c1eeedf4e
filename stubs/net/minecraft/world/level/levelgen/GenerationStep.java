// Stand-in for Minecraft 1.20.1's GenerationStep, written from this mod's calls.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Decoration { VEGETAL_DECORATION }
}
