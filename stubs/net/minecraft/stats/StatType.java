// Stand-in for Minecraft 1.20.1's StatType, written from this mod's calls.
package net.minecraft.stats;

/** A kind of statistic, kept per value (e.g. per item). */
public class StatType<T> {
    /** get: the statistic of this kind for the value. */
    public Stat<T> m_12902_(T value) { return new Stat<>(this, value); }
}
