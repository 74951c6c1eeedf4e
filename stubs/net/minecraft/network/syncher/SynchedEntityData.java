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
            entity.m_7350_(key);
        }
    }

    public <T> void set(EntityDataAccessor<T> key, T value) { m_135381_(key, value); }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }
}
