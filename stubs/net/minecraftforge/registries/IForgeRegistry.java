// Stand-in for Minecraft Forge 47's IForgeRegistry, written from this mod's calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    V getValue(ResourceLocation key);
    ResourceLocation getKey(V value);
}
