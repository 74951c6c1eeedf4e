/*
 * Registers two simple particle types under "ninshuorigins" through a private deferred register.
 * They are exposed as lazy handles that resolve only after register has attached it to the mod
 * event bus.
 */
package net.lannedor.ninshuorigins.common.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    private static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "ninshuorigins");

    public static final RegistryObject<SimpleParticleType> EYE_HEALING  =
            PARTICLES.register("eye_healing", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> EYE_RIP  =
            PARTICLES.register("eye_rip", () -> new SimpleParticleType(false));

    private ModParticles() {} // No construction - static only
    public static void register(IEventBus eventBus) {
        PARTICLES.register(eventBus);
    }
}
