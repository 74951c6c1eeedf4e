package net.lannedor.ninshuorigins.world;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import net.lannedor.ninshuorigins.ModGameRules;
import net.lannedor.ninshuorigins.common.effect.ModEffects;
import net.lannedor.ninshuorigins.common.painting.NinshuPaintings;
import net.lannedor.ninshuorigins.common.particle.ModParticles;
import net.lannedor.ninshuorigins.common.registry.EnchantmentRegistry;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ExampleHost;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RegistrationsTest {
    static ExampleHost host;

    @BeforeAll
    static void startGame() throws Exception {
        host = ExampleHost.start();
    }

    /** Every RegistryObject that the holder declares resolves in the registry under its id. */
    private static int assertAllRegistered(Class<?> holder, IForgeRegistry<?> registry) throws Exception {
        int n = 0;
        for (Field f : holder.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != RegistryObject.class) continue;
            f.setAccessible(true);
            RegistryObject<?> ro = (RegistryObject<?>) f.get(null);
            assertNotNull(registry.getValue(ro.getId()), ro.getId().toString());
            assertSame(registry.getValue(ro.getId()), ro.get());
            n++;
        }
        return n;
    }

    @Test
    void gameRulesEffectsSoundsParticlesPaintingsAndEnchantmentsAreRegistered() throws Exception {
        GameRules rules = host.server.m_129783_().m_46469_();
        assertFalse(rules.m_46207_(ModGameRules.RESET_CAP_ON_DEATH));
        assertFalse(rules.m_46207_(ModGameRules.SQUAD_FRIENDLY_FIRE));
        assertEquals(1, assertAllRegistered(ModEffects.class, ForgeRegistries.MOB_EFFECTS));
        assertEquals(13, assertAllRegistered(NinshuSounds.class, ForgeRegistries.SOUND_EVENTS));
        assertEquals(2, assertAllRegistered(ModParticles.class, ForgeRegistries.PARTICLE_TYPES));
        assertTrue(assertAllRegistered(NinshuPaintings.class, ForgeRegistries.PAINTING_VARIANTS) >= 9);
        assertEquals(1, assertAllRegistered(EnchantmentRegistry.class, ForgeRegistries.ENCHANTMENTS));
        assertEquals(5, EnchantmentRegistry.CHAKRA_MENDING.get().m_6586_());
    }

    @Test
    void electricityHurtsSlowsAndBrakesOnTick() {
        ServerLevel level = host.server.m_129783_();
        Zombie zombie = EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20712_("zombie").m_20615_(level);
        zombie.moveTo(500.5, 64, 500.5, 0, 0);
        level.m_7967_(zombie);
        try {
            double speed = zombie.m_21133_(Attributes.f_22279_);
            zombie.m_7292_(new MobEffectInstance(ModEffects.ELECTRICITY.get(), 200, 0));
            assertEquals(speed * 0.7, zombie.m_21133_(Attributes.f_22279_), 1e-9);

            zombie.m_20256_(new Vec3(1, 0, 0));
            host.tick();
            assertTrue(zombie.m_20184_().f_82479_ < 1.0, "motion is braked");
            float health = zombie.m_21223_();
            for (int i = 0; i < 20; i++) host.tick(); // one of any 20 ticks is a multiple of 20
            assertEquals(health - 1.0F, zombie.m_21223_(), 1e-6);
        } finally {
            zombie.m_146870_();
        }
    }

    @Test
    void electricityForcesAnotherHotbarSlotEverySixTicks() throws Exception {
        ServerPlayer player = host.join("Shocked");
        player.moveTo(9000, 100, 9000, 0, 0); // away from the other tests' targets
        player.m_150109_().f_35977_ = 4;
        player.m_7292_(new MobEffectInstance(ModEffects.ELECTRICITY.get(), 200, 0));
        for (int i = 0; i < 6; i++) host.tick(); // exactly one of any 6 ticks is a multiple of 6
        assertNotEquals(4, player.m_150109_().f_35977_);
        player.m_21195_(ModEffects.ELECTRICITY.get());
    }
}
