// Stand-in for Minecraft 1.20.1's SoundSource, written from this mod's calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, HOSTILE, NEUTRAL, PLAYERS, BLOCKS
}
