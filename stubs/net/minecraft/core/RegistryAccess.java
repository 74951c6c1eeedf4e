// Stand-in for Minecraft 1.20.1's RegistryAccess, written from this mod's calls: each registry is the one the host fills (Forge's), by the key's id.
package net.minecraft.core;

import java.util.Iterator;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public interface RegistryAccess extends HolderLookup.Provider {
    /** The one registry access of this game (levels and the server hand it out). */
    RegistryAccess BUILTIN = new RegistryAccess() {};

    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        ForgeRegistry<E> r = ForgeRegistry.of(key.m_135782_());
        return new Registry<E>() {
            public ResourceLocation m_7981_(E value) { return r.getKey(value); }
            public E m_7745_(ResourceLocation id) { return r.getValue(id); }
            public Iterator<E> iterator() { return r.iterator(); }
        };
    }
    @Override default <T> HolderLookup.RegistryLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> key) { return m_175515_(key); }
}
