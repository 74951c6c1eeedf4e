/*
 * Adds seven water release jutsu to JutsuRegistry.JUTSUS when init runs and keeps each returned
 * handle in a public static field. Each entry passes a WaterReleaseItem constructor reference, so
 * the registry builds the jutsu objects, not this class.
 */
package net.lannedor.ninshuorigins.common.registry.jutsu;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.item.release.nature.WaterReleaseItem;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.registry.JutsuRegistry;

public final class WaterRelease {

    private WaterRelease() {}

    /**
     * Assigned only in init, so all seven fields read as null before init is called.
     */
    public static RegistryObject<NinshuJutsu> WATER_CLONE;
    public static RegistryObject<NinshuJutsu> WATER_BULLET;
    public static RegistryObject<NinshuJutsu> RISING_WATER_SLICER;
    public static RegistryObject<NinshuJutsu> FIVE_FEEDING_SHARKS;
    public static RegistryObject<NinshuJutsu> WATER_DRAGON_BULLET;
    public static RegistryObject<NinshuJutsu> HEAVENLY_WEEPING;
    public static RegistryObject<NinshuJutsu> GREAT_SHARK;

    public static void init(IEventBus eventBus) {

        WATER_CLONE =
                JutsuRegistry.JUTSUS.register("water_clone", WaterReleaseItem.WaterCloneJutsu::new);

        WATER_BULLET =
                JutsuRegistry.JUTSUS.register("water_bullet", WaterReleaseItem.WaterBullet::new);

        RISING_WATER_SLICER =
                JutsuRegistry.JUTSUS.register("rising_water_slicer", WaterReleaseItem.RisingWaterSlicer::new);

        FIVE_FEEDING_SHARKS =
                JutsuRegistry.JUTSUS.register("five_feeding_sharks", WaterReleaseItem.FiveFeedingSharks::new);

        WATER_DRAGON_BULLET =
                JutsuRegistry.JUTSUS.register("water_dragon_bullet", WaterReleaseItem.WaterDragonBullet::new);

        HEAVENLY_WEEPING =
                JutsuRegistry.JUTSUS.register("heavenly_weeping", WaterReleaseItem.HeavenlyWeeping::new);

        // Registered as great_shark while the constructor is GreatSharkBullet; the string, not the
        // class name, is the id.
        GREAT_SHARK =
                JutsuRegistry.JUTSUS.register("great_shark", WaterReleaseItem.GreatSharkBullet::new);

        // Debug-level message once all seven entries have been registered.
        NinshuOrigins.LOGGER.debug("[JUTSU-REG] WaterRelease.init → registered WATER jutsu");
    }
}
