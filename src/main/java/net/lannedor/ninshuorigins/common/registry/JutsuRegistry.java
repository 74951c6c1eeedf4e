/*
 * Creates a custom registry of NinshuJutsu under the key ninshuorigins:jutsus, attaches it to the
 * mod event bus, then runs the init of each jutsu group class. Lookups read the built registry
 * through REGISTRY: getAllForType filters the entries by jutsu type, getRandomForType picks one of
 * those, and getRandomForNature first maps a nature to a type with typeForNature. Until the
 * registry exists, the lookups give an empty list or null, so they belong after registration has
 * run.
 */
package net.lannedor.ninshuorigins.common.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.registry.jutsu.Biju;
import net.lannedor.ninshuorigins.common.registry.jutsu.EarthRelease;
import net.lannedor.ninshuorigins.common.registry.jutsu.FireRelease;
import net.lannedor.ninshuorigins.common.registry.jutsu.LightningRelease;
import net.lannedor.ninshuorigins.common.registry.jutsu.WaterRelease;
import net.lannedor.ninshuorigins.common.registry.jutsu.WindRelease;
import net.lannedor.ninshuorigins.mixin.RegistryBuilderAccessory;

public class JutsuRegistry {

    public static final ResourceLocation REGISTRY_KEY = new ResourceLocation("ninshuorigins", "jutsus");

    public static final DeferredRegister<NinshuJutsu> JUTSUS =
            DeferredRegister.create(JutsuRegistry.REGISTRY_KEY, "ninshuorigins");

    /**
     * makeRegistry builds the registry from this supplier during registration, and the builder
     * gets its has-wrapper flag through the RegistryBuilderAccessory cast; getAllForType guards
     * against REGISTRY.get() returning null.
     */
    public static final Supplier<IForgeRegistry<NinshuJutsu>> REGISTRY = JUTSUS.makeRegistry(() -> {
        RegistryBuilder<NinshuJutsu> builder = new RegistryBuilder<NinshuJutsu>();
        ((RegistryBuilderAccessory)builder).setHasWrapper(true);
        return builder;
    });
    
    public static void register(IEventBus eventBus) {
        JUTSUS.register(eventBus);
        // The group inits run after JUTSUS is attached to the bus, using the same bus.
        init(eventBus);
    }

    public static void init(IEventBus eventBus) {
        Biju.init(eventBus);
        FireRelease.init(eventBus);
        WaterRelease.init(eventBus);
        WindRelease.init(eventBus);
        LightningRelease.init(eventBus);
        EarthRelease.init(eventBus);
    }

    public static List<NinshuJutsu> getAllForType(Jutsu.Enum type) {
        List<NinshuJutsu> out = new ArrayList<>();
        IForgeRegistry<NinshuJutsu> reg = REGISTRY.get();
        // With no registry yet, the result is an empty list rather than an error, so callers never
        // get null from this method.
        if (reg == null) return out;
        // Every call scans all registered jutsus; the result follows registry iteration order and
        // is a new list the caller may change.
        for (NinshuJutsu j : reg) {
            if (j.getJutsuType() == type) out.add(j);
        }
        return out;
    }

    @Nullable
    public static NinshuJutsu getRandomForType(Jutsu.Enum type, RandomSource rand) {
        List<NinshuJutsu> list = getAllForType(type);
        // Null means no registered jutsu has this type, so callers must check before use.
        if (list.isEmpty()) return null;
        return list.get(rand.m_188503_(list.size()));
    }

    public static Jutsu.Enum typeForNature(Natures.Enum nature) {
        if (nature == Natures.Enum.FIRE_RELEASE) return Jutsu.Enum.FIRE;
        if (nature == Natures.Enum.WIND_RELEASE) return Jutsu.Enum.WIND;
        if (nature == Natures.Enum.LIGHTNING_RELEASE) return Jutsu.Enum.LIGHTNING;
        if (nature == Natures.Enum.WATER_RELEASE) return Jutsu.Enum.WATER;
        if (nature == Natures.Enum.EARTH_RELEASE) return Jutsu.Enum.EARTH;
        if (nature == Natures.Enum.YIN_RELEASE) return Jutsu.Enum.YIN;
        if (nature == Natures.Enum.YANG_RELEASE) return Jutsu.Enum.YANG;
        // Any nature not tested above falls back to NINJUTSU, and so does a null nature, because
        // every == test fails; for example YIN_RELEASE gives YIN.
        return Jutsu.Enum.NINJUTSU;
    }

    @Nullable
    public static NinshuJutsu getRandomForNature(Natures.Enum nature, RandomSource rand) {
        Jutsu.Enum type = typeForNature(nature);
        return getRandomForType(type, rand);
    }
}
