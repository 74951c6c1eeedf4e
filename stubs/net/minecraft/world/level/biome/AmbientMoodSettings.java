// Stand-in for Minecraft 1.20.1's AmbientMoodSettings, written from this mod's calls (sound does nothing).
package net.minecraft.world.level.biome;

public class AmbientMoodSettings {
    /** LEGACY_CAVE_SETTINGS */
    public static final AmbientMoodSettings f_47387_ = new AmbientMoodSettings();

    private AmbientMoodSettings() { }
}
