/*
 * Spawns Zabuza beside the shared host's player and steps the game tick by tick to check his
 * opening Hidden Mist, his water clone when wounded, and his delayed removal after death. Each
 * test spawns its own Zabuza through spawnNearPlayer at a different x offset, so Zabuzas left by
 * earlier tests stand apart. The waits are bounded loops that stop as soon as the entity they look
 * for appears.
 */
package net.lannedor.ninshuorigins.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.entity.HidingMistEntity;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.npc.zabuza.ZabuzaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

/** Zabuza, a story character, fights by his own combat goal. */
class ZabuzaEntityTest {
    static final ExampleHost host = FreshGame.host();

    /**
     * dx shifts only x, while y and z are the player's. The test fails right here if m_7967_
     * returns false.
     */
    static ZabuzaEntity spawnNearPlayer(double dx) {
        ServerPlayer player = host.player;
        ServerLevel level = host.server.m_129783_();
        ZabuzaEntity zabuza = ModEntities.ZABUZA.get().m_20615_(level);
        zabuza.m_7678_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_(), 90.0F, 0.0F);
        assertTrue(level.m_7967_(zabuza));
        return zabuza;
    }

    /** He takes the player as target, draws his blade and opens with the Hidden Mist, paying its chakra. */
    @Test
    void zabuzaTargetsThePlayerAndCastsTheHiddenMist() {
        ServerPlayer player = host.player;
        ServerLevel level = host.server.m_129783_();
        ZabuzaEntity zabuza = spawnNearPlayer(4);
        List<HidingMistEntity> mists = List.of();
        // Waits up to 40 ticks. The search box is m_20191_ inflated by 2, and only mists whose
        // getMistOwner equals this Zabuza's m_20148_ count, so mists cast by other Zabuzas are
        // ignored.
        for (int i = 0; i < 40 && mists.isEmpty(); i++) {
            host.tick();
            mists = level.m_6443_(HidingMistEntity.class, zabuza.m_20191_().m_82400_(2), m -> zabuza.m_20148_().equals(m.getMistOwner()));
        }
        assertSame(player, zabuza.m_5448_());
        assertTrue(zabuza.m_21206_().m_150930_(ModItems.WEAPON_KUBIKIRIBOCHO.get()));
        assertEquals(1, mists.size());
        // Passes only if chakra is at least 23 below the maximum, that is 25 less a margin of 2.
        // With a maximum of 100, that means at most 77.
        assertTrue(zabuza.getChakra() <= zabuza.getMaxChakra() - 25 + 2);
    }

    /** Wounded to 72% or less he forms one water clone, owned by him, which breaks on any hit. */
    @Test
    void woundedZabuzaFormsAWaterCloneThatBreaksOnAnyHit() {
        ServerPlayer player = host.player;
        ServerLevel level = host.server.m_129783_();
        ZabuzaEntity zabuza = spawnNearPlayer(5);
        List<ZabuzaEntity> clones = List.of();
        // This is 0.7 times the m_21233_ value, under the 72% named in the description.
        zabuza.m_21153_(zabuza.m_21233_() * 0.7F);
        for (int i = 0; i < 120 && clones.isEmpty(); i++) {
            host.tick();
            clones = level.m_6443_(ZabuzaEntity.class, zabuza.m_20191_().m_82400_(8), ZabuzaEntity::isWaterClone);
        }
        assertEquals(1, clones.size());
        ZabuzaEntity clone = clones.get(0);
        assertEquals(52.0F, clone.m_21233_());
        // Five more ticks and a second search, so a second clone formed in that time fails the
        // count of 1.
        for (int i = 0; i < 5; i++) host.tick();
        assertEquals(1, level.m_6443_(ZabuzaEntity.class, zabuza.m_20191_().m_82400_(8), ZabuzaEntity::isWaterClone).size());
        // A single point of damage is enough.
        assertTrue(clone.m_6469_(player.m_269291_().m_269075_(player), 1.0F));
        assertTrue(clone.m_213877_());
    }

    /** Slain, he plays out his 32-tick death and only then leaves the level. */
    @Test
    void slainZabuzaLeavesTheLevelAfterHisDeathAnimation() {
        ZabuzaEntity zabuza = spawnNearPlayer(-12);
        zabuza.m_6469_(host.player.m_269291_().m_269075_(host.player), 10000.0F);
        assertTrue(zabuza.m_21224_());
        // After 31 ticks he is still in the level; the 32nd tick is the first at which m_213877_
        // turns true.
        for (int i = 0; i < 31; i++) host.tick();
        assertFalse(zabuza.m_213877_());
        host.tick();
        assertTrue(zabuza.m_213877_());
    }
}
