package net.lannedor.ninshuorigins.common.data;

import java.util.HashMap;

import net.minecraft.nbt.CompoundTag;

/**
 * Tier constants are stored as the "Tier" int of each entry.
 */
public class Patreon {
    public static int BASE = 1;
    public static int WOOD = 2;
    public static int IRON = 3;
    public static int GOLD = 4;
    public static int DIAMOND = 5;
    public static int NETHERITE = 6;
    public static int BEDROCK = 7;
    public static int FORTUNEX = 8;

    /**
     * Keyed by the Minecraft UUID string. Adding the same UUID again replaces the earlier entry.
     */
    private static HashMap<String, CompoundTag> patreons = new HashMap<>();

    /**
     * Adds a new patreon to the patreons list. !
     * In each addPatreon call, always create a new CompoundTag to avoid the JVM to assing the same reference value !
     * @param mcID - the minecraft UUID from the patreon
     * @param patreonID - the patreon ID, given by patreon themselves
     * @param tier - the tier the patreon is
     */
    public static void addPatreon(String mcID, String patreonID, int tier){    
        CompoundTag PATREON = new CompoundTag();  
        PATREON.m_128359_("MC_UUID", mcID);
        PATREON.m_128359_("Patreon_ID", patreonID);
        PATREON.m_128405_("Tier", tier);
        patreons.put(mcID, PATREON);
    }

    public static boolean isPatreon(String mcID){
        return patreons.containsKey(mcID);
    }

    /**
     * This function will return the CompoundTag storing the Patreon data. Returns NULL if not a patreon.
     * Always check if it's them first with isPatreon().
     * @param mcID - the patreons minecraft UUID
     * @return CompoundTag
     */
    public static CompoundTag getPatreon(String mcID){
        if(!isPatreon(mcID)) return null;

        // Returns the stored tag itself, so changes to it alter the registered entry.
        return patreons.get(mcID);
    }

    /**
     * Entries exist only after this runs. Until then isPatreon is false for every id.
     */
    public static void register(){
        // FORTUNEX entries
        addPatreon("00000000-0000-4000-8000-000000000001", "-1", FORTUNEX);
        addPatreon("00000000-0000-4000-8000-000000000002", "-2", FORTUNEX);
    }
}
