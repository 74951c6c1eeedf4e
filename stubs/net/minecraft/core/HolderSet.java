// Stand-in for Minecraft 1.20.1's HolderSet, written from this mod's calls.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    /** The set named by a tag. */
    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;

        public Named(TagKey<T> key) { this.key = key; }

        @Override public String toString() { return "Named[" + key + "]"; }
    }
}
