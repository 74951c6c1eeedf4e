/*
 * Adds four fire release jutsu to JutsuRegistry.JUTSUS when init runs and keeps each returned
 * handle in a public static field. The jutsu are built from FireReleaseItem constructor references
 * supplied to the registry, not created at this point.
 */
package net.lannedor.ninshuorigins.common.registry.jutsu;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.registry.JutsuRegistry;

public final class FireRelease {

    private FireRelease() {}

    /**
     * Null until init assigns it; code that reads these handles must run after init.
     */
    public static RegistryObject<NinshuJutsu> GREAT_FIRE_BALL;
    public static RegistryObject<NinshuJutsu> DRAGON_FLAME;
    public static RegistryObject<NinshuJutsu> DEMON_LANTERN;
    public static RegistryObject<NinshuJutsu> FLAME_BULLET;

    public static void init(IEventBus eventBus) {

        // The string is the registry name that other code and data use to find this jutsu, so
        // renaming it changes its id.
        GREAT_FIRE_BALL =
                JutsuRegistry.JUTSUS.register("great_fire_ball", FireReleaseItem.GreatFireBallJutsu::new);

        DRAGON_FLAME =
                JutsuRegistry.JUTSUS.register("dragon_flame", FireReleaseItem.DragonFlameJutsu::new);

        DEMON_LANTERN =
                JutsuRegistry.JUTSUS.register("demon_lantern", FireReleaseItem.DemonLanternJutsu::new);

        FLAME_BULLET =
                JutsuRegistry.JUTSUS.register("flame_bullet", FireReleaseItem.FlameBulletJutsu::new);

        // Debug-level message written after all four registrations have returned.
        NinshuOrigins.LOGGER.debug("[JUTSU-REG] FireRelease.init → registered FIRE jutsu");
    }
}
