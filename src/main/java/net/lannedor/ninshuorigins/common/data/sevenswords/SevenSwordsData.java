/*
 * Keeps a world-saved table that maps the seven numbered swords (IDs 1 to 7) to the UUID string of
 * the entity that holds each one; the NONE string marks a free slot. getData gets the instance
 * from the level's data storage under "sevenswords", using load for saved tags or create for a new
 * world. setSevenSword and revokeSevenSword flag the data for saving. The save override writes
 * each slot as a string tag keyed by its decimal ID.
 */
package net.lannedor.ninshuorigins.common.data.sevenswords;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.saveddata.SavedData;

public class SevenSwordsData extends SavedData {

    // Marker value for a sword slot that has no holder
    public static UUID NONE = UUID.fromString("853c80ef-3c37-49fd-aa49-938b674adae6");

    /**
     * Maps each slot ID to a holder UUID string. Once create has run, every ID from getMap is
     * present.
     */
    public HashMap<Integer, String> sevenSwords;

    /**
     * Builds a fresh ID-to-name table on each call. Its key set drives create, load and save, so
     * slots exist only for these seven IDs.
     */
    public static HashMap<Integer, String> getMap() {
        HashMap<Integer, String> map = new HashMap<>();

        map.put(1, "Hiramekarei");
        map.put(2, "Kabutowari");
        map.put(3, "Kiba");
        map.put(4, "Kubikiribocho");
        map.put(5, "Nuibari");
        map.put(6, "Samehada");
        map.put(7, "Shibuki");

        return map;
    }

    /**
     * Returns null for IDs outside 1 to 7.
     */
    public static String getSevenSwordName(int jinID) {
        return getMap().get(jinID);
    }

    public static SevenSwordsData create() {
        SevenSwordsData data = new SevenSwordsData();

        data.sevenSwords = new HashMap<>();

        HashMap<Integer, String> nameMap = getMap();

        for (Integer key : nameMap.keySet())
            data.sevenSwords.put(key, NONE.toString());

        return data;
    }

    /**
     * The range matches the keys of getMap.
     */
    public static boolean isValidID(int ID) { return (ID >= 1 && ID <= 7); }

    public boolean isAssigned(int ID) {
        // Out-of-range IDs count as taken, so callers that refuse taken slots also refuse bad IDs.
        if (!isValidID(ID)) return true;

        return !sevenSwords.get(ID).equalsIgnoreCase(NONE.toString());
    }

    /**
     * Parses each stored string and returns the slot ID whose holder matches. Returns -1 when the
     * UUID holds no sword.
     */
    public int getSevenSwordID(UUID uuid) {
        for (Integer ID : sevenSwords.keySet()) {
            UUID id = UUID.fromString(sevenSwords.get(ID));
            if (id.equals(uuid)) return ID;
        }

        return -1;
    }

    public void setSevenSword(UUID uuid, int ID) {
        if (!isValidID(ID)) return;

        sevenSwords.put(ID, uuid.toString());

        m_77762_();
    }

    public void revokeSevenSword(int ID) {
        if(!isValidID(ID)) return;

        sevenSwords.put(ID, NONE.toString());

        m_77762_();
    }

    public boolean isSevenSword(Entity entity) {
        for (Integer key : sevenSwords.keySet()) {
            UUID uuid = UUID.fromString(sevenSwords.get(key));

            if (uuid.equals(entity.m_20148_())) return true;
        }

        return false;
    }

    /**
     * Starts from create so every slot has a value, then replaces each slot with the string saved
     * under its decimal key; for example, slot 4 is read from tag "4".
     */
    public static SevenSwordsData load(CompoundTag tag) {
        SevenSwordsData data = create();
        HashMap<Integer, String> map = getMap();

        for (Integer key : map.keySet()) {
            data.sevenSwords.put(key, tag.m_128461_(key.toString()));
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        HashMap<Integer, String> map = getMap();

        for (Integer key : map.keySet()) {
            tag.m_128359_(key.toString(), sevenSwords.get(key));
        }

        return tag;
    }

    public static SevenSwordsData getData(ServerLevel level) {
        return level.m_8895_()
                .m_164861_(SevenSwordsData::load, SevenSwordsData::create,
                        "sevenswords");
    }

}
