// Stand-in for Minecraft 1.20.1's ParticleTypes, written from this mod's calls. Particles draw nothing.
package net.minecraft.core.particles;

/**
 * Every type here is built with overrideLimiter false and has no codec or registry id, while
 * Minecraft builds a few, such as the elder guardian particle, with it true.
 */
public class ParticleTypes {
    public static final SimpleParticleType CLOUD = new SimpleParticleType(false), END_ROD = new SimpleParticleType(false), WITCH = new SimpleParticleType(false);
    /** BLOCK, FALLING_DUST */
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(false), f_123814_ = new ParticleType<>(false);
    public static final SimpleParticleType f_123744_ = new SimpleParticleType(false), f_123745_ = new SimpleParticleType(false), f_123746_ = new SimpleParticleType(false), f_123748_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123750_ = new SimpleParticleType(false), f_123753_ = new SimpleParticleType(false), f_123755_ = new SimpleParticleType(false), f_123756_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123757_ = new SimpleParticleType(false), f_123759_ = new SimpleParticleType(false), f_123760_ = new SimpleParticleType(false), f_123762_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123766_ = new SimpleParticleType(false), f_123769_ = new SimpleParticleType(false), f_123780_ = new SimpleParticleType(false), f_123783_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123790_ = new SimpleParticleType(false), f_123795_ = new SimpleParticleType(false), f_123796_ = new SimpleParticleType(false), f_123797_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123798_ = new SimpleParticleType(false), f_123804_ = new SimpleParticleType(false), f_123809_ = new SimpleParticleType(false), f_123810_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123812_ = new SimpleParticleType(false), f_123813_ = new SimpleParticleType(false), f_175821_ = new SimpleParticleType(false), f_175830_ = new SimpleParticleType(false);
}
