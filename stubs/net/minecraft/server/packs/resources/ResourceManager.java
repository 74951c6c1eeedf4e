// Stand-in for Minecraft 1.20.1's ResourceManager, written from this mod's calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);

    /** listResources: the resources under a folder (any namespace) whose id passes the filter; none unless the manager can list. */
    default java.util.Map<ResourceLocation, Resource> m_214159_(String path, java.util.function.Predicate<ResourceLocation> filter) { return java.util.Map.of(); }
}
