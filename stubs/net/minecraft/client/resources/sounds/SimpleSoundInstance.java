// Stand-in for Minecraft 1.20.1's SimpleSoundInstance, written from this mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    private SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch) {
        // This stub's base constructor discards the random, whereas Minecraft keeps it to pick
        // among the sound event's variants.
        super(sound, source, RandomSource.m_216327_());
        this.f_119573_ = volume;
        this.f_119574_ = pitch;
        this.f_119580_ = SoundInstance.Attenuation.NONE;
        this.f_119582_ = true;
    }

    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound, SoundSource.MASTER, 0.25F, pitch); }
}
