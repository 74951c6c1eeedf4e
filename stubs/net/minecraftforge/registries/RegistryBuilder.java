// Stand-in for Minecraft Forge 47's RegistryBuilder, written from this mod's calls.
package net.minecraftforge.registries;

public class RegistryBuilder<T> {
    private boolean hasWrapper; // target of the mod's RegistryBuilderAccessory mixin
}
