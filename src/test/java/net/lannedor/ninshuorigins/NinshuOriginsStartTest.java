/*
 * Checks the loaded mod inside the running game that all tests share. The tests check that its
 * registers hold every declared entry, that a client packet reaches the server for the host's
 * player, and that queued server work runs after its delay.
 */
package net.lannedor.ninshuorigins;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.entities.ModBlockEntities;
import net.lannedor.ninshuorigins.common.effect.ModEffects;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.network.CSButterflyJumpPacket;
import net.lannedor.ninshuorigins.common.particle.ModParticles;
import net.lannedor.ninshuorigins.common.recipe.ModRecipes;
import net.lannedor.ninshuorigins.common.registry.CreativeTabs;
import net.lannedor.ninshuorigins.common.registry.EnchantmentRegistry;
import net.lannedor.ninshuorigins.common.registry.JutsuRegistry;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;
import net.lannedor.ninshuorigins.common.registry.jutsu.*;
import net.lannedor.ninshuorigins.common.painting.NinshuPaintings;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ExampleHost;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class NinshuOriginsStartTest {
    static final ExampleHost host = FreshGame.host();

    /** The mod is constructed and every register of it holds each of its entries once the mod has loaded. */
    @Test
    void modIsConstructedWithItsRegisters() throws Exception {
        assertInstanceOf(NinshuOrigins.class, host.mod);
        assertSame(NinshuSounds.DASH.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("ninshuorigins", "dash")));
        // The painting registered under "iwantyou" is the one held in WEWANTYOU, so the registry
        // key and the field name differ.
        assertEquals(new ResourceLocation("ninshuorigins", "iwantyou"), ForgeRegistries.PAINTING_VARIANTS.getKey(NinshuPaintings.WEWANTYOU.get()));
        Class<?>[] registers = {ModItems.class, ModBlocks.class, ModBlockEntities.class, ModEntities.class,
                NinshuSounds.class, NinshuPaintings.class, EnchantmentRegistry.class, MenuRegistry.class,
                ModEffects.class, ModParticles.class, ModRecipes.class, CreativeTabs.class, Biju.class,
                FireRelease.class, WaterRelease.class, WindRelease.class, LightningRelease.class, EarthRelease.class};
        List<String> missing = new ArrayList<>();
        for (Class<?> register : registers) {
            int entries = 0;
            // The class is scanned by reflection, and only static fields whose declared type is
            // exactly RegistryObject count as entries.
            for (Field f : register.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != RegistryObject.class) continue;
                f.setAccessible(true);
                // The fields are static, so get takes no instance.
                RegistryObject<?> entry = (RegistryObject<?>) f.get(null);
                entries++;
                // Each null or absent entry is collected as Class.field, so one failure lists all
                // of them rather than only the first.
                if (entry == null || !entry.isPresent()) missing.add(register.getSimpleName() + "." + f.getName());
            }
            // A class with no matching fields fails here, so a scan that found nothing cannot pass
            // as complete.
            assertTrue(entries > 0, register.getSimpleName() + " has no entries");
        }
        assertEquals(List.of(), missing);
        // The fire ball must be among all jutsus registered for its own type.
        assertTrue(JutsuRegistry.getAllForType(FireRelease.GREAT_FIRE_BALL.get().getJutsuType()).contains(FireRelease.GREAT_FIRE_BALL.get()));
    }

    @Test
    void clientPacketIsHandledOnTheServerForTheSender() {
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSButterflyJumpPacket(true));
        // This is asserted straight after the send with no tick between, so the server has handled
        // the packet by the time sendToServer returns.
        assertTrue(host.player.getPersistentData().m_128471_(CSButterflyJumpPacket.JUMP_HELD_TAG));
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSButterflyJumpPacket(false));
        assertFalse(host.player.getPersistentData().m_128471_(CSButterflyJumpPacket.JUMP_HELD_TAG));
    }

    @Test
    void queuedServerWorkRunsAfterThatManyTicks() {
        // A one-element array lets the lambda change the count.
        int[] runs = {0};
        NinshuOrigins.queueServerWork(3, () -> runs[0]++);
        host.tick();
        host.tick();
        assertEquals(0, runs[0]);
        host.tick();
        // With a delay of 3, the work runs on the third tick, and the fourth tick shows that it
        // runs only once.
        assertEquals(1, runs[0]);
        host.tick();
        assertEquals(1, runs[0]);
    }
}
