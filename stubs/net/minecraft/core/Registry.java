// Stand-in for Minecraft 1.20.1's Registry, written from this mod's calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Each getHolder call wraps a new Holder.Reference, while Minecraft returns the registry's stored
 * one.
 */
public interface Registry<T> extends Iterable<T>, HolderLookup.RegistryLookup<T> {
    /** getKey(value) */
    ResourceLocation m_7981_(T value);
    /** get(id) */
    T m_7745_(ResourceLocation id);

    /** getHolder(key) */
    default Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        T value = m_7745_(key.m_135782_());
        return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(key, value));
    }
    @Override default Optional<Holder.Reference<T>> m_255043_(ResourceKey<T> key) { return m_203636_(key); }
}
