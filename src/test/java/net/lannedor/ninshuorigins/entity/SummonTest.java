/*
 * Drives summoning end to end through the host's client and server. Right-clicking a wild Three
 * Giant Snakes entity with a Summoning Scroll (useOn, sealSnakesInto) writes a seal into the
 * scroll's SEALS_TAG list. A CSPacketJutsuPressed sent with the Summoning Jutsu selected pays
 * chakra at once, and the snakes arrive a number of ticks later, bound to the player. They then
 * target whoever hurt their owner. The other tests use SummoningSealHelper directly to check the
 * one-seal-per-kind rule, the chakra threshold, the single pending summoning and the replacement
 * of earlier snakes. Tests that start a summoning clear "SummoningJutsuCooldown" in finally so
 * later casts are not refused.
 */
package net.lannedor.ninshuorigins.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ShacklingStakes;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SummoningSealHelper;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ThreeGiantSnakesEntity;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.NinjutsuReleaseItem;
import net.lannedor.ninshuorigins.common.network.CSPacketJutsuPressed;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

/** A summon: sealed into a Summoning Scroll, called by the Summoning Jutsu, then fighting for its summoner. */
class SummonTest {
    static final ExampleHost host = FreshGame.host();

    @Test
    void summoningJutsuCallsTheSealedSnakesWhichDefendTheirSummoner() {
        ServerPlayer player = host.player;
        ServerLevel level = host.server.m_129783_();
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Release_Capability.Releases releases = CapabilityUtils.getReleases(player);
        // The release stack goes into the currently selected release slot, because the jutsu press
        // reads that slot.
        int slot = releases.getCurrent_Release();
        // The attacker is created here but added to the level only after the snakes exist, so it
        // cannot be their target earlier.
        NinjaEntity attacker = ModEntities.NINJA.get().m_20615_(level);
        // Starting empty makes the polling loop below run until snakes appear or 40 ticks pass.
        List<ThreeGiantSnakesEntity> summoned = List.of();
        try {
            ItemStack scroll = new ItemStack(ModItems.SUMMONINGSCROLL.get());
            sealSnakesInto(scroll);
            player.m_21008_(InteractionHand.MAIN_HAND, scroll);
            // One sealing leaves exactly one compound in the scroll's seal list.
            assertEquals(1, scroll.m_41783_().m_128437_(SummoningSealHelper.SEALS_TAG, Tag.TAG_COMPOUND).size());

            // Casting: the Summoning Jutsu is the current jutsu of the ninjutsu release in the jutsu bar.
            ItemStack release = new ItemStack(ModItems.RELEASE_NINJUTSU.get());
            ((NinjutsuReleaseItem) release.m_41720_()).setCurrentJutsuIndexFromStack(release, 3);
            // Index 3 was set as the current jutsu on this stack, which selects the Summoning
            // Jutsu.
            releases.setStackAtIndex(release, slot);
            // 150 chakra covers the cost.
            vars.setData("Chakra", Integer.class.getName(), 150);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketJutsuPressed(0, 0));
            // The exact deduction is already visible right after the press, before any tick has
            // run: chakra is paid when the jutsu is cast, not when the snakes arrive.
            assertEquals(150 - SummoningSealHelper.THREE_GIANT_SNAKES_SUMMON_COST, vars.getData("Chakra", Integer.class.getName()));
            // Polls one tick at a time for a living snake within 8 blocks of the player's bounding
            // box, for at most 40 ticks.
            for (int i = 0; i < 40 && summoned.isEmpty(); i++) {
                host.tick();
                summoned = level.m_6443_(ThreeGiantSnakesEntity.class, player.m_20191_().m_82400_(8), s -> s.m_6084_());
            }
            assertEquals(1, summoned.size());
            ThreeGiantSnakesEntity snakes = summoned.get(0);
            assertSame(player, snakes.getContractOwner());
            // The player's variables record the active summon by its UUID string, so a later
            // summoning can find the earlier snakes.
            assertEquals(snakes.m_20148_().toString(), vars.getData(ThreeGiantSnakesEntity.ACTIVE_SUMMON_UUID_KEY, String.class.getName()));

            // Acting: whoever hurts the summoner becomes the snakes' target.
            attacker.m_21557_(true);
            // With its AI switched off just above, the attacker stands 3 blocks along x and
            // neither moves nor strikes back; only the snakes act.
            attacker.m_7678_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_(), 0, 0);
            level.m_7967_(attacker);
            // Hurting the player with a damage source from the attacker is what should make the
            // snakes retarget.
            player.m_6469_(player.m_269291_().m_269333_(attacker), 1.0F);
            // Three ticks give the snakes' target goals a chance to run.
            FreshGame.ticks(3);
            assertTrue(snakes.m_6084_());
            assertSame(attacker, snakes.m_5448_());
            // Ticks until the attacker's health drops below its maximum, for at most 40 ticks.
            for (int i = 0; i < 40 && attacker.m_21223_() == attacker.m_21233_(); i++) host.tick();
            assertTrue(attacker.m_21223_() < attacker.m_21233_(), "the snakes bite the attacker");
        } finally {
            // Runs even when an assertion fails, so later tests are not blocked by this cast's
            // cooldown.
            player.getPersistentData().m_128473_("SummoningJutsuCooldown");
        }
    }

    /** The player, holding the scroll, looks at the snake and right-clicks it. */
    static void useOn(ThreeGiantSnakesEntity snake, ItemStack scroll) {
        ServerPlayer player = host.player;
        // The snake is placed 3 blocks along x, within reach of the player's right-click.
        snake.m_7678_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_(), 0, 0);
        host.server.m_129783_().m_7967_(snake);
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        // The tests read the seal back from the same stack they pass in, so the scroll goes into
        // the hand for the click, and the earlier item comes back afterwards.
        player.m_21008_(InteractionHand.MAIN_HAND, scroll);
        FreshGame.click(snake, 1);
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        // Removing the snake keeps each sealing from leaving a wild snake behind for the next
        // query of nearby snakes.
        snake.m_146870_();
    }

    /** The player uses a Summoning Scroll on a wild snake (which is then sent away). */
    static void sealSnakesInto(ItemStack scroll) { useOn(ModEntities.THREE_GIANT_SNAKES.get().m_20615_(host.server.m_129783_()), scroll); }

    /** A scroll keeps one seal per kind of summon; a summon that came from a scroll cannot be sealed again. */
    @Test
    void aScrollHoldsEachSummonOnce() {
        ServerPlayer player = host.player;
        ItemStack scroll = new ItemStack(ModItems.SUMMONINGSCROLL.get());
        sealSnakesInto(scroll);
        // A second sealing of the same kind must not add an entry: the list still holds 1.
        sealSnakesInto(scroll);
        assertEquals(1, scroll.m_41783_().m_128437_(SummoningSealHelper.SEALS_TAG, Tag.TAG_COMPOUND).size());
        ItemStack other = new ItemStack(ModItems.SUMMONINGSCROLL.get());
        ThreeGiantSnakesEntity summoned = ModEntities.THREE_GIANT_SNAKES.get().m_20615_(host.server.m_129783_());
        // This flag in persistent data marks the snake as one that came from a scroll, which must
        // block sealing.
        summoned.getPersistentData().m_128379_("SummonedFromScroll", true);
        useOn(summoned, other);
        // Passes whether the scroll got no tag at all or a tag without a seal list.
        assertFalse(other.m_41782_() && other.m_41783_().m_128441_(SummoningSealHelper.SEALS_TAG));
    }

    /** Without the seal's chakra nothing is summoned or paid; while a summoning is under way a second one is refused. */
    @Test
    void summoningNeedsTheChakraAndOnlyOneRunsAtATime() {
        ServerPlayer player = host.player;
        ServerLevel level = host.server.m_129783_();
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        ItemStack scroll = new ItemStack(ModItems.SUMMONINGSCROLL.get());
        sealSnakesInto(scroll);
        try {
            // With 99 chakra the regular summon is refused, and the amount stays 99, so nothing
            // was paid.
            vars.setData("Chakra", Integer.class.getName(), 99);
            assertFalse(NinjutsuReleaseItem.tryRegularSummon(player, level, null));
            assertEquals(99, vars.getData("Chakra", Integer.class.getName()));
            vars.setData("Chakra", Integer.class.getName(), 250);
            assertTrue(SummoningSealHelper.trySummonFromScrollItem(player, level, player.m_20182_(), scroll));
            // The first summoning is still pending, so this one is refused. Chakra goes from 250
            // to 150, a drop of 100 paid once, which fits 99 being too little.
            assertFalse(SummoningSealHelper.trySummonFromScrollItem(player, level, player.m_20182_(), scroll));
            assertEquals(150, vars.getData("Chakra", Integer.class.getName()));
        } finally {
            // Forty ticks let the pending summon arrive before the cooldown tag is cleared.
            FreshGame.ticks(40); // the pending summon comes (and goes with the next test's fresh game)
            player.getPersistentData().m_128473_("SummoningJutsuCooldown");
        }
    }

    /** A summoner has one pair of contract snakes at a time: calling them again sends the earlier ones away. */
    @Test
    void summoningTheSnakesAgainSendsTheEarlierOnesAway() {
        ServerPlayer player = host.player;
        ServerLevel level = host.server.m_129783_();
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        ItemStack scroll = new ItemStack(ModItems.SUMMONINGSCROLL.get());
        sealSnakesInto(scroll);
        // 200 chakra pays for two summonings if each costs the 100 seen in the previous test.
        vars.setData("Chakra", Integer.class.getName(), 200);
        assertTrue(SummoningSealHelper.trySummonFromScrollItem(player, level, player.m_20182_(), scroll));
        FreshGame.ticks(40);
        // Forty ticks after the first call, exactly one living snake is near the player.
        List<ThreeGiantSnakesEntity> first = level.m_6443_(ThreeGiantSnakesEntity.class, player.m_20191_().m_82400_(8), s -> s.m_6084_());
        assertEquals(1, first.size());
        assertTrue(SummoningSealHelper.trySummonFromScrollItem(player, level, player.m_20182_(), scroll));
        FreshGame.ticks(40);
        List<ThreeGiantSnakesEntity> second = level.m_6443_(ThreeGiantSnakesEntity.class, player.m_20191_().m_82400_(8), s -> s.m_6084_());
        assertEquals(1, second.size());
        // The second call produced a new entity, not the first snakes moved again.
        assertNotSame(first.get(0), second.get(0));
        // The first snakes were removed, so a summoner keeps only one active pair.
        assertTrue(first.get(0).m_213877_());
    }

    /** Shackling stakes stand 8000 ticks: one the player strikes down is no longer alive, and one left standing then goes. */
    @Test
    void shacklingStakesStruckDownAreDeadAndTheOthersGoAfterTheirTime() {
        ServerPlayer player = host.player;
        ServerLevel level = host.server.m_129783_();
        // The stake at +2 on x is within melee reach; the one at -4 stays untouched.
        ShacklingStakes struck = ModEntities.SHACKLINGSTAKES.get().m_20615_(level), left = ModEntities.SHACKLINGSTAKES.get().m_20615_(level);
        struck.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_());
        left.m_6034_(player.m_20185_() - 4, player.m_20186_(), player.m_20189_());
        level.m_7967_(struck);
        level.m_7967_(left);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON_KATANA.get()));
        // Each click swings the katana once, for at most 20 swings, stopping when the stake's
        // health reaches 0.
        for (int i = 0; i < 20 && struck.m_21223_() > 0; i++) {
            // Fifteen ticks between swings lets the attack strength recharge, so each hit lands at
            // full damage.
            FreshGame.ticks(15); // each swing at full strength
            FreshGame.click(struck, 0);
        }
        assertFalse(struck.m_6084_());
        // Setting the tick count to 7980 means the 20 ticks below bring the stake to 8000.
        left.f_19797_ = 7980; // it has stood that long
        FreshGame.ticks(20);
        // The dead stake has also been removed from the level during those 20 ticks.
        assertTrue(struck.m_213877_());
        assertTrue(left.m_213877_(), "the stake left standing goes after its 8000 ticks");
    }
}
