/*
 * Adds six earth release jutsu to JutsuRegistry.JUTSUS when init runs, keeping each returned
 * handle in a public static field that other code reads. Each handle pairs a registry name with a
 * constructor reference from EarthReleaseItem, so the jutsu objects themselves are built later by
 * the registry rather than here.
 */
package net.lannedor.ninshuorigins.common.registry.jutsu;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.item.release.nature.EarthReleaseItem;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.registry.JutsuRegistry;

public final class EarthRelease {

    private EarthRelease() {}

    /**
     * These fields are assigned only inside init, so each of them is null until init has run.
     */
    public static RegistryObject<NinshuJutsu> TEARING_EARTH_TURNING_PALM;
    public static RegistryObject<NinshuJutsu> EARTH_DRAGON_BULLET;
    public static RegistryObject<NinshuJutsu> MOVING_EARTH_CORE;
    public static RegistryObject<NinshuJutsu> EARTH_GOLEM;
    public static RegistryObject<NinshuJutsu> RISING_EXCAVATION;
    public static RegistryObject<NinshuJutsu> WEIGHT_ROCK_TECHNIQUE;

    public static void init(IEventBus eventBus) {

        TEARING_EARTH_TURNING_PALM =
                JutsuRegistry.JUTSUS.register("tearing_earth_turning_palm", EarthReleaseItem.EarthTearingPalm::new);

        EARTH_DRAGON_BULLET =
                JutsuRegistry.JUTSUS.register("earth_dragon_bullet", EarthReleaseItem.EarthDragonJutsu::new);

        MOVING_EARTH_CORE =
                JutsuRegistry.JUTSUS.register("moving_earth_core", EarthReleaseItem.MovingEarthCore::new);

        EARTH_GOLEM =
                JutsuRegistry.JUTSUS.register("earth_golem", EarthReleaseItem.EarthGolem::new);

        // The registry name is earth_rising_excavation, which differs from the field name, so any
        // lookup by id must use this string.
        RISING_EXCAVATION =
                JutsuRegistry.JUTSUS.register("earth_rising_excavation", EarthReleaseItem.EarthRisingExcavation::new);

        WEIGHT_ROCK_TECHNIQUE =
                JutsuRegistry.JUTSUS.register("weight_rock_technique", EarthReleaseItem.WeightRockTechnique::new);

        // Logged at debug level once all six register calls have returned.
        NinshuOrigins.LOGGER.debug("[JUTSU-REG] EarthRelease.init → registered EARTH jutsu");
    }
}
