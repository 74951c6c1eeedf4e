// Stand-in for Minecraft 1.20.1's LootContextParam, written from this mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

/** The name of one value given to a loot roll. */
public class LootContextParam<T> {
    private final ResourceLocation name;

    public LootContextParam(ResourceLocation name) { this.name = name; }

    @Override public String toString() { return "<parameter " + name + ">"; }
}
