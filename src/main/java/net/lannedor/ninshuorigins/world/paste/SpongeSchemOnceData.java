package net.lannedor.ninshuorigins.world.paste;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-level set of string keys that survives restarts. Clearing a key allows that work to run
 * again.
 */
public class SpongeSchemOnceData extends SavedData {
    private static final String NAME = "ninshu_schem_once";
    private final Set<String> done = new HashSet<>();

    public static SpongeSchemOnceData get(ServerLevel level) {
        // Stored in the given level's own data storage
        return level.m_8895_().m_164861_(SpongeSchemOnceData::load, SpongeSchemOnceData::new, NAME);
    }

    public static SpongeSchemOnceData load(CompoundTag tag) {
        SpongeSchemOnceData d = new SpongeSchemOnceData();
        // Tag type 8 means string entries. A missing list reads as empty.
        ListTag list = tag.m_128437_("done", 8); // String list
        for (int i = 0; i < list.size(); i++) d.done.add(list.m_128778_(i));
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        // HashSet order, so the saved list order can differ between saves.
        for (String s : done) list.add(StringTag.m_129297_(s));
        tag.m_128365_("done", list);
        return tag;
    }

    /** Marks the id as done and returns true if it was new */
    public boolean markIfNew(String key) {
        if (done.add(key)) {
            // Marks the data dirty only on a real change, so unchanged data is not rewritten.
            m_77762_();
            return true;
        }
        return false;
    }

    /** Forgets the id; returns true if it had been marked */
    public boolean clear(String key) {
        boolean removed = done.remove(key);
        if (removed) m_77762_();
        return removed;
    }
}
