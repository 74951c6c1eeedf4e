// Stand-in for Minecraft 1.20.1's Stat, written from this mod's calls.
package net.minecraft.stats;

/** One statistic: its kind and the value it counts. */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    public Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }
}
