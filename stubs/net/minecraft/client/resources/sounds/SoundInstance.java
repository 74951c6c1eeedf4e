// Stand-in for Minecraft 1.20.1's SoundInstance, written from this mod's calls.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    /** createUnseededRandom */
    static net.minecraft.util.RandomSource m_235150_() { return net.minecraft.util.RandomSource.m_216327_(); }
    enum Attenuation { NONE, LINEAR }
}
