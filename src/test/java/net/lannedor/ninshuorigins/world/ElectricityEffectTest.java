/*
 * Applies the mod's electricity effect and checks what it does on ticks. On a zombie it lowers
 * movement speed to 70%, brakes motion, and takes 1 health on ticks that are multiples of 20. On a
 * joined player it changes the selected hotbar slot on ticks that are multiples of 6. Each test
 * spawns its own entity far from the others.
 */
package net.lannedor.ninshuorigins.world;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.effect.ModEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

/** The electricity effect on a mob and on a player. */
class ElectricityEffectTest {
    static final ExampleHost host = FreshGame.host();

    @Test
    void electricityHurtsSlowsAndBrakesOnTick() {
        ServerLevel level = host.server.m_129783_();
        // Builds a zombie type on the spot and places the zombie at 500.5, 64, 500.5, away from
        // the other tests.
        Zombie zombie = EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20712_("zombie").m_20615_(level);
        zombie.moveTo(500.5, 64, 500.5, 0, 0);
        level.m_7967_(zombie);
        double speed = zombie.m_21133_(Attributes.f_22279_);
        zombie.m_7292_(new MobEffectInstance(ModEffects.ELECTRICITY.get(), 200, 0));
        // The slowing is applied as soon as the effect is added, before any tick. For example, a
        // base of 0.23 becomes 0.161.
        assertEquals(speed * 0.7, zombie.m_21133_(Attributes.f_22279_), 1e-9);

        zombie.m_20256_(new Vec3(1, 0, 0));
        host.tick();
        assertTrue(zombie.m_20184_().f_82479_ < 1.0, "motion is braked");
        // Health is read after the first tick, so the 20 ticks that follow hold exactly one damage
        // tick, worth 1.0.
        float health = zombie.m_21223_();
        for (int i = 0; i < 20; i++) host.tick(); // one of any 20 ticks is a multiple of 20
        assertEquals(health - 1.0F, zombie.m_21223_(), 1e-6);
    }

    @Test
    void electricityForcesAnotherHotbarSlotEverySixTicks() throws Exception {
        ServerPlayer player = host.join("Shocked");
        player.moveTo(9000, 100, 9000, 0, 0); // away from the other tests' targets
        // Selects hotbar slot 4. After six ticks under the effect, another slot must be selected.
        // The effect is removed at the end so the player stops changing slots.
        player.m_150109_().f_35977_ = 4;
        player.m_7292_(new MobEffectInstance(ModEffects.ELECTRICITY.get(), 200, 0));
        for (int i = 0; i < 6; i++) host.tick(); // exactly one of any 6 ticks is a multiple of 6
        assertNotEquals(4, player.m_150109_().f_35977_);
        player.m_21195_(ModEffects.ELECTRICITY.get());
    }
}
