// Stand-in for Minecraft 1.20.1's ItemCooldowns, written from this mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-item cooldowns counted in ticks of their owner. */
public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        Integer end = endTicks.get(item);
        return end != null && end > tickCount;
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) { endTicks.put(item, tickCount + ticks); }

    /** tick: one tick passes; ended cooldowns go. */
    public void m_41518_() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
