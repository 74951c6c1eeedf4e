/*
 * Keeps a saved table of ten numbered slots, each holding either the UUID string of the entity
 * assigned to it or the NONE marker. create builds the table with every slot set to NONE. load
 * rebuilds it from a tag and m_7176_ writes it back, both keyed by the slot number as a decimal
 * string. getData hands load and create to the level's m_8895_ store under the name "akatsuki",
 * and lookups parse each stored string back into a UUID to compare it with the caller's.
 */
package net.lannedor.ninshuorigins.common.data.akatsuki;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.saveddata.SavedData;

public class AkatsukiData extends SavedData {

    /**
     * Marker kept in unassigned slots; slots store its string form, so checks against it compare
     * strings.
     */
    public static UUID NONE = UUID.fromString("853c80ef-3c37-49fd-aa49-938b674adae6");

    //maps each akatsuki ID to the UUID string of its holder
    //NONE is unassigned
    public HashMap<Integer, String> akatsuki;

    /**
     * Builds a fresh map on every call; its keys 1 to 10 decide which slots create, load and
     * m_7176_ touch, and they must stay in step with isValidID.
     */
    public static HashMap<Integer, String> getMap() {
        HashMap<Integer, String> map = new HashMap<>();

        map.put(1, "零");
        map.put(2, "青");
        map.put(3, "白");
        map.put(4, "朱");
        map.put(5, "亥");
        map.put(6, "空");
        map.put(7, "南");
        map.put(8, "北");
        map.put(9, "三");
        map.put(10, "玉");

        return map;
    }

    /**
     * Returns null for any number that is not one of the map's keys.
     */
    public static String getAkatsukiSymbol(int jinID) {
        return getMap().get(jinID);
    }

    public static AkatsukiData create() {
        AkatsukiData data = new AkatsukiData();
        data.akatsuki = new HashMap<>();
        HashMap<Integer, String> nameMap = getMap();

        for(Integer key : nameMap.keySet()) {
            data.akatsuki.put(key, NONE.toString());
        }
        return data;
    }

    public static boolean isValidID(int ID) {
        return (ID >= 1 && ID <= 10);
    }

    /**
     * Out-of-range numbers report true, so callers that refuse taken slots also refuse them; for
     * example 11 counts as assigned.
     */
    public boolean isAssigned(int ID) {
        if(!isValidID(ID)) return true;

        return ! akatsuki.get(ID).equalsIgnoreCase(NONE.toString());
    }

    //returns -1 if not an akatsuki
    public int getAkatsukiID(UUID uuid) {
        // Scans the slots and returns the number of the first whose stored UUID equals the
        // argument; UUID.fromString throws if a slot holds a string that is not a UUID.
        for(Integer ID : akatsuki.keySet()) {
            UUID id = UUID.fromString(akatsuki.get(ID));
            if(id.equals(uuid)) {
                return ID;
            }
        }
        return -1;
    }

    //sets the akatsuki
    public void setAkatsuki(UUID uuid, int ID) {
        // Overwrites the slot without checking whether it is taken; AkatsukiTracker.assign makes
        // that check before calling.
        if(!isValidID(ID)) return;
        akatsuki.put(ID, uuid.toString());
        this.m_77762_();
    }

    public void revokeAkatsuki(int ID) {
        if(!isValidID(ID)) return;
        akatsuki.put(ID, NONE.toString());
        this.m_77762_();
    }

    public boolean isAkatsuki(Entity entity) {
        for(Integer key : akatsuki.keySet()) {
            UUID uuid = UUID.fromString(akatsuki.get(key));

            if(uuid.equals(entity.m_20148_())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads each slot from the tag entry named by its number, for example slot 3 from key "3",
     * which matches what m_7176_ writes.
     */
    public static AkatsukiData load(CompoundTag tag) {
        AkatsukiData data = create();

        HashMap<Integer, String> map = getMap();
        for(Integer key : map.keySet()) {
            data.akatsuki.put(key, tag.m_128461_(key.toString()));
        }

        return data;
    }

    /**
     * Writes every slot's stored string under its number as the key, so a free slot is saved as
     * NONE's string.
     */
    public CompoundTag m_7176_(CompoundTag tag) {
        HashMap<Integer, String> map = getMap();
        for(Integer key : map.keySet()) {
            tag.m_128359_(key.toString(), akatsuki.get(key));
        }
        return tag;
    }

    public static AkatsukiData getData(ServerLevel level) {
        return level.m_8895_().m_164861_(AkatsukiData::load, AkatsukiData::create, "akatsuki");
    }
}
