// Stand-in for Minecraft 1.20.1's SynchedEntityData, written from this mod's calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/** Holds each defined value of one entity; ids are numbered per class after those of its superclasses. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();
    /** each value's key, and the ids set since the client was last sent them (isDirty) */
    private final Map<Integer, EntityDataAccessor<?>> keys = new HashMap<>();
    private final java.util.Set<Integer> dirty = new java.util.HashSet<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        if (LAST_ID.containsKey(owner)) {
            id = LAST_ID.get(owner) + 1;
        } else {
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID.containsKey(c)) { id = LAST_ID.get(c) + 1; break; }
            }
        }
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return m_135353_(owner, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id))
            throw new IllegalArgumentException("Duplicate id value for " + key.id + " in " + entity.getClass().getName());
        values.put(key.id, value);
        keys.put(key.id, key);
    }

    public <T> void define(EntityDataAccessor<T> key, T value) { m_135372_(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id))
            throw new IllegalArgumentException("Data value id not defined: " + key.id + " in " + entity.getClass().getName());
        return (T) values.get(key.id);
    }

    public <T> T get(EntityDataAccessor<T> key) { return m_135370_(key); }

    /** Sets the value; a change is reported to the entity. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!java.util.Objects.equals(m_135370_(key), value)) {
            values.put(key.id, value);
            dirty.add(key.id);
            entity.m_7350_(key);
        }
    }

    public <T> void set(EntityDataAccessor<T> key, T value) { m_135381_(key, value); }

    /**
     * What the server sends the client's copy of the entity: every value that differs from the copy's when it is
     * new (getNonDefaultValues), else the values set since the last time (packDirty); each is copied as DataValue
     * does, and the copy's entity hears of it (assignValues).
     */
    public void sendTo(SynchedEntityData client, boolean all) {
        for (int id : all ? values.keySet() : dirty) {
            Object value = values.get(id);
            if (all && java.util.Objects.equals(client.values.get(id), value)) continue;
            client.values.put(id, value instanceof net.minecraft.world.item.ItemStack stack ? stack.copy()
                    : value instanceof net.minecraft.nbt.CompoundTag tag ? tag.m_6426_() : value);
            client.entity.m_7350_(keys.get(id));
        }
        dirty.clear();
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }
}
