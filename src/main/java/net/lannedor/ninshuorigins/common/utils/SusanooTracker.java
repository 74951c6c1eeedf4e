/*
 * Keeps at most one Susanoo entity per player UUID in a static concurrent map that every caller
 * shares. Replacing or clearing an entry first removes the old entity from the map and then calls
 * m_146870_ on it.
 */
package net.lannedor.ninshuorigins.common.utils;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

public class SusanooTracker {
    private static final ConcurrentHashMap<UUID,Entity> activeSusanooMap=new ConcurrentHashMap<>();

    public static void setActive(UUID playerId,Entity susanoo){
        // Clearing runs before the put, so a previous entity is handled and not silently
        // overwritten.
        clearActive(playerId);
        activeSusanooMap.put(playerId,susanoo);
    }
    public static Entity getActive(UUID playerId){
        return activeSusanooMap.get(playerId);
    }
    public static void clearActive(UUID playerId){
        Entity current = activeSusanooMap.remove(playerId);
        if (current != null) {
            current.m_146870_();
        }
    }
    public static boolean hasActive(UUID playerId){
        return activeSusanooMap.containsKey(playerId);
    }
}
