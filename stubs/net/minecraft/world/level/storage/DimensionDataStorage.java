// Stand-in for Minecraft 1.20.1's DimensionDataStorage, written from this mod's calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The saved data of one level, by name. save() writes each dirty entry to its stored tag (in
 * memory; nothing goes to disk); computeIfAbsent loads from a stored tag when there is one.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = stored.get(name);
            data = tag != null ? load.apply(tag.m_128469_("data")) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty entry as {data: ...} and marks it clean. */
    public synchronized void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                CompoundTag root = new CompoundTag();
                root.m_128365_("data", data.m_7176_(new CompoundTag()));
                stored.put(name, root);
                data.setDirty(false);
            }
        });
    }

    /** The stored tag of an entry (after save()), or null. */
    public synchronized CompoundTag stored(String name) { return stored.get(name); }
}
