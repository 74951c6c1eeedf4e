// Stand-in for Minecraft 1.20.1's RandomSource, written from this mod's calls (backed by java.util.Random).
package net.minecraft.util;

import java.util.Random;

/**
 * Only five generator methods are here; vanilla's RandomSource also has nextInt(), nextLong,
 * nextGaussian and fork.
 */
public interface RandomSource {
    /** create() / create(seed) */
    static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); }
    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public void m_188584_(long s) { r.setSeed(s); }
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public boolean m_188499_() { return r.nextBoolean(); }
            public float m_188501_() { return r.nextFloat(); }
            public double m_188500_() { return r.nextDouble(); }
        };
    }

    /** setSeed */
    void m_188584_(long seed);
    /** nextInt(bound) */
    int m_188503_(int bound);
    /** nextBoolean / nextFloat / nextDouble */
    boolean m_188499_();
    float m_188501_();
    double m_188500_();
    default double nextDouble() { return m_188500_(); }
    /** nextIntBetweenInclusive */
    default int m_216339_(int min, int max) { return m_188503_(max - min + 1) + min; }
}
