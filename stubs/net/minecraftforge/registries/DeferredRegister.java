// Stand-in for Minecraft Forge 47's DeferredRegister, written from this mod's calls.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modid;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>((ForgeRegistry<T>) registry, modid);
    }
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        return new DeferredRegister<>(ForgeRegistry.of(key.m_135782_()), modid);
    }
    public static <T> DeferredRegister<T> create(ResourceLocation registryName, String modid) {
        return new DeferredRegister<>(ForgeRegistry.of(registryName), modid);
    }

    /**
     * Entries can be added at any time here; Forge throws once the RegisterEvent has been seen.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        ResourceLocation id = new ResourceLocation(modid, name);
        entries.put(id, sup);
        return new RegistryObject<>(registry, id);
    }

    /** Entries are created when the host fires this registry's RegisterEvent on the bus. */
    public void register(IEventBus bus) {
        bus.register(new Object() {
            @SubscribeEvent
            public void onRegister(RegisterEvent event) {
                // An entry added after the event has fired is never put into the registry.
                if (event.getForgeRegistry() == registry) entries.forEach((id, sup) -> registry.register(id, sup.get()));
            }
        });
    }

    /**
     * The builder is ignored and the existing registry of that name is returned; Forge builds a
     * new registry from it.
     */
    public Supplier<IForgeRegistry<T>> makeRegistry(Supplier<RegistryBuilder<T>> builder) {
        return () -> registry;
    }
}
