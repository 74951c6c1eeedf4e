// Stand-in for Minecraft Forge 47's ModConfig, written from this mod's calls.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { COMMON }
}
