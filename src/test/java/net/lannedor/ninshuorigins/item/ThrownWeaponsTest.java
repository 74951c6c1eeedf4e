/*
 * Throws or places each weapon item from the shared player, who looks along +z at a target 3
 * blocks ahead. The tests then advance ticks and check the entity that was spawned, what it did to
 * the target, and what it left behind. Each test starts from a new target at full health with no
 * damage cooldown, so hits from earlier tests do not carry over. Several tests place a block for a
 * tag to stick to and remove it at once.
 */
package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.FreshGame.ticks;
import static net.lannedor.ninshuorigins.FreshGame.vars;
import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.lannedor.ninshuorigins.common.entity.ChiliBombCloudEntity;
import net.lannedor.ninshuorigins.common.entity.ChiliBombEntity;
import net.lannedor.ninshuorigins.common.entity.KunaiEntity;
import net.lannedor.ninshuorigins.common.entity.ShurikenEntity;
import net.lannedor.ninshuorigins.common.entity.SmokeBombEntity;
import net.lannedor.ninshuorigins.common.entity.TagEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Kunai, shuriken, smoke bomb, chili bomb and explosive tag: each spawns its entity, which hits. */
class ThrownWeaponsTest {
    /**
     * Set anew before each test, because target() rejoins the target if it was removed and resets
     * its position and health.
     */
    ServerPlayer target;

    @BeforeEach
    void placeTarget() {
        target = target();
    }

    /**
     * Finds entities of a type within 16 blocks of the player's box. This is wide enough to cover
     * the 3-block throw and anything the throw leaves behind.
     */
    private static <T extends Entity> List<T> spawned(Class<T> type) {
        return level.m_6443_(type, player.m_20191_().m_82400_(16.0), e -> true);
    }

    @Test
    void thrownKunaiFliesIntoTheTargetAndHurtsIt() {
        // A stack of 3 drops to 2 after one throw. Within 4 ticks the kunai has crossed the 3
        // blocks, taken KunaiEntity.THROWN_DAMAGE from the target, and gone.
        ItemStack kunai = new ItemStack(ModItems.WEAPON_KUNAI.get(), 3);
        use(kunai);
        assertEquals(2, kunai.m_41613_());
        assertEquals(1, spawned(KunaiEntity.class).size());
        ticks(4);
        assertEquals(target.m_21233_() - KunaiEntity.THROWN_DAMAGE, target.m_21223_(), 0.001);
        assertTrue(spawned(KunaiEntity.class).isEmpty());
    }

    @Test
    void thrownShurikenHurtsByTheThrowersShurikenjutsu() {
        // With the thrower's Shurikenjutsu set to 40, a shuriken takes exactly 6.0 off the target.
        vars().setData("Shurikenjutsu", Integer.class.getName(), 40);
        use(new ItemStack(ModItems.WEAPON_SHURIKEN.get(), 2));
        assertEquals(1, spawned(ShurikenEntity.class).size());
        ticks(4);
        assertEquals(target.m_21233_() - 6.0F, target.m_21223_(), 0.001);
    }

    /**
     * A hit within the damage cooldown of the one before (its first 10 of 20 ticks) lands only for what it has above that
     * one: a shuriken (4), then a kunai (5) lands 1, then another shuriken lands nothing; once it has run out, a hit lands in full.
     */
    @Test
    void aHitWithinTheDamageCooldownLandsOnlyItsExcess() {
        float max = target.m_21233_();
        // Holds the target's food at 17 so health changes come only from the hits.
        target.m_36324_().m_38705_(17); // too hungry to heal in between
        use(new ItemStack(ModItems.WEAPON_SHURIKEN.get(), 2));
        ticks(3);
        assertEquals(max - 4.0F, target.m_21223_(), 0.001);
        use(new ItemStack(ModItems.WEAPON_KUNAI.get(), 2));
        ticks(3);
        assertEquals(max - 5.0F, target.m_21223_(), 0.001);
        use(new ItemStack(ModItems.WEAPON_SHURIKEN.get(), 2));
        ticks(3);
        assertEquals(max - 5.0F, target.m_21223_(), 0.001);
        assertTrue(spawned(ShurikenEntity.class).isEmpty() && spawned(KunaiEntity.class).isEmpty(), "each hit the target");
        // The ten ticks let the cooldown's first 10 ticks run out, so the last shuriken lands its
        // full 4. The total taken is 4 + 1 + 0 + 4 = 9 below max.
        ticks(10);
        use(new ItemStack(ModItems.WEAPON_SHURIKEN.get(), 2));
        ticks(3);
        assertEquals(max - 9.0F, target.m_21223_(), 0.001);
    }

    @Test
    void smokeBombHitsTheTargetAndLeavesACloud() {
        // The bomb is gone within 4 ticks and has hurt the target. The cloud is looked for by
        // entity type within 4 blocks of the target.
        use(new ItemStack(ModItems.WEAPON_SMOKEBOMB.get(), 2));
        assertEquals(1, spawned(SmokeBombEntity.class).size());
        ticks(4);
        assertTrue(spawned(SmokeBombEntity.class).isEmpty());
        assertTrue(target.m_21223_() < target.m_21233_());
        assertFalse(level.m_6443_(Entity.class, target.m_20191_().m_82400_(4.0), e -> e.m_6095_() == net.lannedor.ninshuorigins.common.entity.ModEntities.SMOKE_BOMB_CLOUD.get()).isEmpty());
    }

    @Test
    void chiliBombThrownByItsItemHitsTheTargetAndLeavesItsCloud() {
        // One of the two bombs is used. The bomb entity disappears once it hits, and exactly one
        // chili cloud is left.
        ItemStack bombs = new ItemStack(ModItems.WEAPON_CHILIBOMB.get(), 2);
        use(bombs);
        assertEquals(1, bombs.m_41613_());
        assertEquals(1, spawned(ChiliBombEntity.class).size());
        ticks(4);
        assertTrue(spawned(ChiliBombEntity.class).isEmpty());
        assertTrue(target.m_21223_() < target.m_21233_());
        assertEquals(1, spawned(ChiliBombCloudEntity.class).size());
    }

    @Test
    void explosiveTagStuckOnABlockGoesOffWhenSomeoneElseComesNear() {
        // The block under the player is set so the tag has a face to stick to. The block is
        // removed right after, and the tag stays stuck on its own.
        BlockPos ground = player.m_20183_().m_7495_();
        Vec3 top = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_() + 1.0, ground.m_123343_() + 0.5);
        ItemStack tag = new ItemStack(ModItems.WEAPON_EXPLOSIVETAG.get(), 2);
        level.m_46597_(ground, Blocks.f_50069_.m_49966_());
        useOn(tag, ground, Direction.UP);
        level.m_46597_(ground, Blocks.f_50016_.m_49966_());
        assertEquals(1, tag.m_41613_());
        TagEntity placed = spawned(TagEntity.class).get(0);
        assertTrue(placed.isStuck());
        ticks(10); // only its owner stands near it
        assertFalse(placed.m_213877_());
        // Moving the target onto the tag's spot sets it off on the next tick. The tag is removed
        // and the target is hurt.
        target.m_6034_(top.f_82479_, top.f_82480_, top.f_82481_);
        ticks(1);
        assertTrue(placed.m_213877_());
        assertTrue(target.m_21223_() < target.m_21233_()); // caught in the blast
    }

    @Test
    void anExplosiveTagFliesAlongItsVelocity() {
        var tag = new net.lannedor.ninshuorigins.client.entity.weapons.ExplosiveTagEntity(net.lannedor.ninshuorigins.common.entity.ModEntities.EXPLOSIVE_TAG.get(), level);
        // The tag is placed 2 blocks along x from the player, off the line to the target, so
        // nothing stops it.
        tag.m_6034_(player.m_20185_() + 2, player.m_20186_() + 1, player.m_20189_()); // beside the target's line
        tag.m_20256_(new Vec3(0, 0, 0.5));
        level.m_7967_(tag);
        double from = tag.m_20189_();
        ticks(2);
        // Two ticks at 0.5 a tick along z move it by exactly 1.0, with no drag or drop showing in
        // that axis.
        assertEquals(from + 1.0, tag.m_20189_(), 0.001);
    }

    @Test
    void poisonBombLeavesAPoisonBogInsteadOfACloud() {
        // After the bomb lands, one poison bog exists and no smoke cloud is found near the target.
        use(new ItemStack(ModItems.WEAPON_POISONBOMB.get()));
        ticks(4);
        assertEquals(1, spawned(net.lannedor.ninshuorigins.common.entity.PoisonBogEntity.class).size());
        assertTrue(level.m_6443_(Entity.class, target.m_20191_().m_82400_(4.0), e -> e.m_6095_() == net.lannedor.ninshuorigins.common.entity.ModEntities.SMOKE_BOMB_CLOUD.get()).isEmpty());
    }

    @Test
    void healingTagHealsWhoeverComesNearItsOwnerIncluded() {
        // The player is owner and stands on the tag's spot, at 10 health. Within 5 ticks the tag
        // heals them to 16 and is gone.
        BlockPos ground = player.m_20183_().m_7495_();
        ItemStack tag = new ItemStack(ModItems.WEAPON_HEALINGTAG.get());
        level.m_46597_(ground, Blocks.f_50069_.m_49966_());
        useOn(tag, ground, Direction.UP);
        level.m_46597_(ground, Blocks.f_50016_.m_49966_());
        player.m_21153_(10.0F);
        ticks(5);
        assertEquals(16.0F, player.m_21223_(), 0.001);
        assertTrue(spawned(TagEntity.class).isEmpty());
    }
}
