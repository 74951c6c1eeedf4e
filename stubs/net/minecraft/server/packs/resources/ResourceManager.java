// Stand-in for Minecraft 1.20.1's ResourceManager, written from this mod's calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);
}
