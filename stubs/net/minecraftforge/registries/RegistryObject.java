// Stand-in for Minecraft Forge 47's RegistryObject, written from this mod's calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements java.util.function.Supplier<T> {
    private final ForgeRegistry<? super T> registry;
    private final ResourceLocation id;

    RegistryObject(ForgeRegistry<? super T> registry, ResourceLocation id) { this.registry = registry; this.id = id; }

    @SuppressWarnings("unchecked")
    @Override public T get() {
        // The value is looked up again on each call rather than held.
        T value = (T) registry.getValue(id);
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }
    public boolean isPresent() { return registry.getValue(id) != null; }
}
