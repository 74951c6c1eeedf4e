/*
 * Acts as the single entry point that attaches each of the mod's registry groups to the given mod
 * event bus, one call per group.
 */
package net.lannedor.ninshuorigins.common.registry;

import net.minecraftforge.eventbus.api.IEventBus;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.entities.ModBlockEntities;
import net.lannedor.ninshuorigins.common.effect.ModEffects;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.painting.NinshuPaintings;
import net.lannedor.ninshuorigins.common.particle.ModParticles;
import net.lannedor.ninshuorigins.common.recipe.ModRecipes;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;

public class NinshuRegistry {
    public static void register(IEventBus eventBus) {

        // JutsuRegistry.register also runs the init of every jutsu group, so those groups are
        // attached through this one call.
        JutsuRegistry.register(eventBus);

        NinshuPaintings.register(eventBus);

        NinshuSounds.register(eventBus);

        ModBlockEntities.register(eventBus);

        ModBlocks.register(eventBus);

        ModItems.register(eventBus);

        ModEntities.register(eventBus);

        EnchantmentRegistry.register(eventBus);

        MenuRegistry.register(eventBus);

        ModEffects.register(eventBus);

        ModParticles.register(eventBus);

        // A new registry group must be added here, since no other method in these registry files
        // attaches one to the bus.
        ModRecipes.register(eventBus);
    }
}
