// Stand-in for Minecraft Forge 47's ModList, written from this mod's calls.
package net.minecraftforge.fml;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    public static ModList get() { return INSTANCE; }
    /** Only this mod is loaded. */
    public boolean isLoaded(String modid) { return "ninshuorigins".equals(modid); }
}
