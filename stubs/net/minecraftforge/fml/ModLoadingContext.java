// Stand-in for Minecraft Forge 47's ModLoadingContext, written from this mod's calls.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() { return INSTANCE; }

    /** Forge keeps the spec and loads its file; no file is read here, so every value keeps its default. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {}
}
