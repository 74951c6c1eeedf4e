/*
 * Adds four lightning release jutsu to JutsuRegistry.JUTSUS when init runs and stores each
 * returned handle in a public static field. Each entry supplies a LightningReleaseItem constructor
 * reference, so construction happens when the registry calls it.
 */
package net.lannedor.ninshuorigins.common.registry.jutsu;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.item.release.nature.LightningReleaseItem;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.registry.JutsuRegistry;

public final class LightningRelease {

    private LightningRelease() {}

    /**
     * Each of these fields stays null until init runs and assigns it.
     */
    public static RegistryObject<NinshuJutsu> LIGHTNING_BEAST_TRACKING_FANG;
    public static RegistryObject<NinshuJutsu> LIGHTNING_BALL;
    public static RegistryObject<NinshuJutsu> LIGHTNING_DISK;
    public static RegistryObject<NinshuJutsu> LIGHTNING_CLONE;

    public static void init(IEventBus eventBus) {

        // The id is lightning_beast_tracking, shorter than the field name, so lookups by name must
        // use this exact string.
        LIGHTNING_BEAST_TRACKING_FANG =
                JutsuRegistry.JUTSUS.register("lightning_beast_tracking", LightningReleaseItem.LightningBeastTrackingFangJutsu::new);

        LIGHTNING_BALL =
                JutsuRegistry.JUTSUS.register("lightning_ball", LightningReleaseItem.LightningBallJutsu::new);

        LIGHTNING_DISK =
                JutsuRegistry.JUTSUS.register("lightning_disk", LightningReleaseItem.LightningDiskJutsu::new);

        LIGHTNING_CLONE =
                JutsuRegistry.JUTSUS.register("lightning_clone", LightningReleaseItem.LightningClone::new);

        // Written at debug level after all four register calls.
        NinshuOrigins.LOGGER.debug("[JUTSU-REG] LightningRelease.init → registered LIGHTNING jutsu");
    }
}
