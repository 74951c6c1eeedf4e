package net.lannedor.ninshuorigins.core;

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
import net.lannedor.ninshuorigins.common.painting.NinshuPaintings;
import net.lannedor.ninshuorigins.common.particle.ModParticles;
import net.lannedor.ninshuorigins.common.recipe.ModRecipes;
import net.lannedor.ninshuorigins.common.registry.CreativeTabs;
import net.lannedor.ninshuorigins.common.registry.EnchantmentRegistry;
import net.lannedor.ninshuorigins.common.registry.JutsuRegistry;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;
import net.lannedor.ninshuorigins.common.registry.jutsu.Biju;
import net.lannedor.ninshuorigins.common.registry.jutsu.EarthRelease;
import net.lannedor.ninshuorigins.common.registry.jutsu.FireRelease;
import net.lannedor.ninshuorigins.common.registry.jutsu.LightningRelease;
import net.lannedor.ninshuorigins.common.registry.jutsu.WaterRelease;
import net.lannedor.ninshuorigins.common.registry.jutsu.WindRelease;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;
import net.minecraftforge.fml.ExampleHost;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class RegistersTest {

    /** Every register of the mod holds each of its entries once the mod has loaded. */
    @Test
    void everyRegisterHoldsItsEntriesAfterLoad() throws Exception {
        ExampleHost.start();
        Class<?>[] registers = {ModItems.class, ModBlocks.class, ModBlockEntities.class, ModEntities.class,
                NinshuSounds.class, NinshuPaintings.class, EnchantmentRegistry.class, MenuRegistry.class,
                ModEffects.class, ModParticles.class, ModRecipes.class, CreativeTabs.class, Biju.class,
                FireRelease.class, WaterRelease.class, WindRelease.class, LightningRelease.class, EarthRelease.class};
        List<String> missing = new ArrayList<>();
        for (Class<?> register : registers) {
            int entries = 0;
            for (Field f : register.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != RegistryObject.class) continue;
                f.setAccessible(true);
                RegistryObject<?> entry = (RegistryObject<?>) f.get(null);
                entries++;
                if (entry == null || !entry.isPresent()) missing.add(register.getSimpleName() + "." + f.getName());
            }
            assertTrue(entries > 0, register.getSimpleName() + " has no entries");
        }
        assertEquals(List.of(), missing);
        assertTrue(JutsuRegistry.getAllForType(FireRelease.GREAT_FIRE_BALL.get().getJutsuType()).contains(FireRelease.GREAT_FIRE_BALL.get()));
    }
}
