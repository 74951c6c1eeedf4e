// Stand-in for Minecraft 1.20.1's HolderGetter, written from this mod's calls.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface HolderGetter<T> {
    /** getOrThrow(tag) */
    HolderSet.Named<T> m_254956_(TagKey<T> tag);
}
