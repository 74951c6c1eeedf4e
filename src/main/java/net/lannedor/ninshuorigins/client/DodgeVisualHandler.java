/*
 * Keeps short dodge timers for each player, keyed by UUID. markDodged sets the count to 2,
 * isDodging checks for a count above zero, and tick lowers every count and drops those at zero. A
 * mark therefore lasts through exactly two tick calls.
 */
package net.lannedor.ninshuorigins.client;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public class DodgeVisualHandler {

    private static final Map<UUID, Integer> justDodgedTicks = new WeakHashMap<>();

    public static void markDodged(Player player) {
        justDodgedTicks.put(player.m_20148_(), 2); // 2-tick flash (~100ms)
    }

    public static boolean isDodging(Player player) {
        return justDodgedTicks.getOrDefault(player.m_20148_(), 0) > 0;
    }

    public static void tick() {
        // Count down timers
        justDodgedTicks.replaceAll((uuid, time) -> time - 1);
        justDodgedTicks.entrySet().removeIf(e -> e.getValue() <= 0);
    }
}
