// Stand-in for Minecraft 1.20.1's HolderLookup, written from this mod's calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    /** get(key) */
    Optional<Holder.Reference<T>> m_255043_(ResourceKey<T> key);

    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    interface Provider {
        /** lookupOrThrow */
        <T> RegistryLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> registry);
    }
}
