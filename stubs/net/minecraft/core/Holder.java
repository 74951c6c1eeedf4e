// Stand-in for Minecraft 1.20.1's Holder, written from this mod's calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value */
    T m_203334_();
    /** Forge's IForgeHolder.get */
    default T get() { return m_203334_(); }
    /** unwrapKey (empty for a direct holder) */
    default Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
    /** is(key) */
    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(k -> k.equals(key)).orElse(false); }
    /** is(tag): per the tag files */
    default boolean m_203656_(TagKey<T> tag) { return m_203543_().map(k -> tag.contains(k.m_135782_())).orElse(false); }

    /** A registered value with its key. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
    }
}
