// Stand-in for Minecraft 1.20.1's SoundType, written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The sounds of a kind of block. */
public class SoundType {
    /** GRASS, WOOL */
    public static final SoundType f_56740_ = new SoundType("grass");
    public static final SoundType f_56745_ = new SoundType("wool");

    private final SoundEvent hitSound;

    private SoundType(String name) {
        this.hitSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + ".hit"));
    }

    /** getHitSound */
    public SoundEvent m_56778_() { return hitSound; }
}
