/*
 * Adds six wind release jutsu to JutsuRegistry.JUTSUS when init runs and keeps each returned
 * handle in a public static field. Each entry passes a WindReleaseItem constructor reference, so
 * the registry builds the jutsu objects.
 */
package net.lannedor.ninshuorigins.common.registry.jutsu;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.item.release.nature.WindReleaseItem;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.registry.JutsuRegistry;

public final class WindRelease {

    private WindRelease() {}

    /**
     * These handles stay null until init assigns them, so they must not be read before init.
     */
    public static RegistryObject<NinshuJutsu> GALE_PALM;
    public static RegistryObject<NinshuJutsu> GREAT_BREAKTHROUGH;
    public static RegistryObject<NinshuJutsu> WIND_BLADE;
    public static RegistryObject<NinshuJutsu> AIR_BULLETS;
    public static RegistryObject<NinshuJutsu> GREAT_WIND_MASK;
    public static RegistryObject<NinshuJutsu> ROTATING_SHURIKEN;

    public static void init(IEventBus eventBus) {

        GALE_PALM =
                JutsuRegistry.JUTSUS.register("gale_palm", WindReleaseItem.GalePalmJutsu::new);

        GREAT_BREAKTHROUGH =
                JutsuRegistry.JUTSUS.register("great_breakthrough", WindReleaseItem.GreatBreakthroughJutsu::new);

        // The id is wind_blade while the constructor is BladeOfWind; only the string decides how
        // the jutsu is looked up.
        WIND_BLADE =
                JutsuRegistry.JUTSUS.register("wind_blade", WindReleaseItem.BladeOfWind::new);

        AIR_BULLETS =
                JutsuRegistry.JUTSUS.register("air_bullets", WindReleaseItem.AirBullets::new);

        GREAT_WIND_MASK =
                JutsuRegistry.JUTSUS.register("great_wind_mask", WindReleaseItem.GreatWindMask::new);

        ROTATING_SHURIKEN =
                JutsuRegistry.JUTSUS.register("rotating_shuriken", WindReleaseItem.RotatingShuriken::new);

        // Debug-level message after all six registrations.
        NinshuOrigins.LOGGER.debug("[JUTSU-REG] WindRelease.init → registered WIND jutsu");
    }
}
