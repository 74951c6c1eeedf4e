// Stand-in for Minecraft 1.20.1's Musics, written from this mod's calls (sound does nothing).
package net.minecraft.sounds;

public class Musics {
    /** GAME */
    public static final Music f_11651_ = new Music();
}
