// Stand-in for Minecraft Forge 47's ForgeRegistry, written from this mod's calls.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

/** One registry: what the host's RegisterEvent put in, by id and by value. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceLocation, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    private ForgeRegistry(ResourceLocation name) { this.name = name; }

    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> of(ResourceLocation name) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(name, ForgeRegistry::new);
    }
    public static synchronized List<ForgeRegistry<?>> all() { return new ArrayList<>(ALL.values()); }

    public ResourceLocation getRegistryName() { return name; }
    /**
     * This stub has no freeze, so entries can be added at any time; Forge rejects additions once
     * its registries are frozen.
     */
    public void register(ResourceLocation id, V value) { byId.put(id, value); byValue.put(value, id); }
    /**
     * An unknown id gives null here, even for blocks and items, where Forge's defaulted registries
     * give air.
     */
    @Override public V getValue(ResourceLocation key) { return byId.get(key); }
    @Override public ResourceLocation getKey(V value) { return byValue.get(value); }
    @Override public Iterator<V> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
