// Stand-in for Minecraft 1.20.1's Music, written from this mod's calls (a type only; sound does nothing).
package net.minecraft.sounds;

public class Music {
}
