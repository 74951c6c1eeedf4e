/*
 * Drives the mod's event handlers end to end on one shared host. Each test sets player variables,
 * held items, packets or input, advances the game by ticks, clicks or key presses, and then reads
 * back health, motion, targets, attributes or stored variables. Every test acts on the same static
 * host and player, so tests that change lasting state undo it in finally blocks for the tests that
 * follow. EventHandlerRulesTest imports host, player and set from here and acts on the same
 * player.
 */
package net.lannedor.ninshuorigins.events;

import static net.lannedor.ninshuorigins.FreshGame.click;
import static net.lannedor.ninshuorigins.FreshGame.ninja;
import static net.lannedor.ninshuorigins.FreshGame.ticks;
import static net.lannedor.ninshuorigins.FreshGame.vars;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastTracker;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ShukakuEntity;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.events.AkimichiPlayerSizeHandler;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.nature.WaterReleaseItem.WaterReplacement;
import net.lannedor.ninshuorigins.common.network.CSWaterPuddleJumpPacket;
import net.lannedor.ninshuorigins.common.network.TaijutsuAttackPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

/** One test per job of the mod's event handlers, run through the host's ticks, packets and Forge events. */
class EventHandlerJobsTest {
    static final ExampleHost host = FreshGame.host();
    static final ServerPlayer player = host.player;

    /**
     * Stores the value under the key, tagged with its runtime class name: 1000 is written as
     * java.lang.Integer and true as java.lang.Boolean. A null value throws at getClass.
     */
    static void set(String key, Object value) {
        vars().setData(key, value.getClass().getName(), value);
    }

    @Test
    void akimichiPlayerGrowsToDoubleSizeAndBack() {
        set("Chakra", 1000);
        set("AkimichiCalories", 1000);
        set("AkimichiMultiSizeActive", true);
        // After 21 ticks the scale has reached 2.0 and m_20205_ reads 1.2. Eleven ticks after
        // switching off, it is back to 0.6, half of that.
        ticks(21);
        assertEquals(2.0F, AkimichiPlayerSizeHandler.getCurrentScale(player), 1e-3);
        assertEquals(1.2F, player.m_20205_(), 1e-3);
        set("AkimichiMultiSizeActive", false);
        ticks(11);
        assertEquals(0.6F, player.m_20205_(), 1e-3);
    }

    @Test
    void akimichiPlayerGrowsNoHigherThanTheCeilingAbove() {
        // Places a block three above the player's m_20183_ position. The assert checks that the
        // f_82292_ of m_20191_ after growing stays at or below that block's y.
        net.minecraft.core.BlockPos ceiling = player.m_20183_().m_6630_(3);
        player.m_284548_().m_46597_(ceiling, net.minecraft.world.level.block.Blocks.f_50069_.m_49966_());
        try {
            set("Chakra", 1000);
            set("AkimichiCalories", 1000);
            set("AkimichiMultiSizeActive", true);
            ticks(21);
            assertTrue(player.m_20191_().f_82292_ <= ceiling.m_123342_(), "head in the ceiling: " + player.m_20191_());
        } finally {
            set("AkimichiMultiSizeActive", false);
            // The player shrinks back before the block is replaced, so later tests start at normal
            // size with nothing overhead.
            ticks(11);
            player.m_284548_().m_46597_(ceiling, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
        }
    }

    /** An Akimichi stores as calories only the food eaten past full: at 20 of 26, ramen's 14 store the 8 past full × 100. */
    @Test
    void akimichiStoresOnlyTheFoodEatenPastFullAsCalories() {
        set("Clan", Clan.Enum.AKIMICHI.getID());
        set("StaminaStat", 30); // 20 + 30 / 5 = 26 hunger points
        set("AkimichiCalories", 0);
        try {
            host.tick(); // the food tick learns its player
            player.m_36324_().m_38705_(20);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RAMEN.get()));
            host.mouse(427, 240, 1, true); // held down while eating
            ticks(65);
            host.mouse(427, 240, 1, false);
            // Food stops at the stamina ceiling of 26, not the 34 that 20 plus 14 would give.
            assertEquals(26, player.m_36324_().m_38702_());
            assertEquals(800, vars().getData("AkimichiCalories", Integer.class.getName()));
        } finally {
            set("StaminaStat", 0);
        }
    }

    @Test
    void genjutsuKeepsMobTargetlessUntilItsTimeRunsOut() {
        NinjaEntity ninja = ninja();
        ninja.m_21557_(true); // its own target goals stay out of the way
        // The counter starts at 3. The handler drops the target on each of the next three ticks,
        // and the tag is gone after the third, so the target set afterwards stays.
        ninja.getPersistentData().m_128405_("GenjutsuTime", 3);
        ninja.m_6710_(player);
        host.tick();
        assertNull(ninja.m_5448_());
        // The target is set again before each check because the handler dropped the previous one.
        ninja.m_6710_(player);
        ticks(2);
        assertNull(ninja.m_5448_());
        assertFalse(ninja.getPersistentData().m_128441_("GenjutsuTime"));
        ninja.m_6710_(player);
        host.tick();
        assertSame(player, ninja.m_5448_());
    }

    @Test
    void kamuiIntangiblePlayerPhasesAndFliesAndIsRestoredAfter() {
        set("Chakra", 100);
        set("Kamui_Intangible", true);
        try {
            // Twenty ticks take 4 chakra, from 100 to 96. The rules test shows that 4 chakra last
            // 19 ticks and the 20th tick empties them.
            ticks(20);
            assertTrue(player.f_19794_);
            assertTrue(player.m_150110_().f_35936_ && player.m_150110_().f_35935_);
            assertEquals(96, vars().getData("Chakra", Integer.class.getName()));
        } finally {
            set("Kamui_Intangible", false);
            vars().sync(player); // as the jutsu's release tells the client
            host.tick();
        }
        // After release, phasing and both flight flags are cleared on the server, and the last
        // assert checks the client's player as well.
        assertFalse(player.f_19794_);
        assertFalse(player.m_150110_().f_35936_ || player.m_150110_().f_35935_);
        assertFalse(net.minecraft.client.Minecraft.m_91087_().f_91074_.m_150110_().f_35935_, "the client's player is told it flies no more");
    }

    @Test
    void kamuiIntangiblePlayerLetsATaijutsuPunchPass() {
        ServerPlayer other = host.join("Kamui");
        // Puts the other player 1.5 blocks along z, with the player's yaw and pitch both set to 0,
        // before the punch is sent.
        other.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 1.5);
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        var otherVars = CapabilityUtils.getPlayerVariables(other);
        otherVars.setData("Kamui_Intangible", Boolean.class.getName(), true);
        float health = other.m_21223_();
        try {
            // The same punch packet is sent twice and only Kamui_Intangible differs between the
            // two, so the unchanged health first time comes from that flag.
            NinshuOrigins.PACKET_HANDLER.sendToServer(new TaijutsuAttackPacket(false, false, "punch_left1"));
            assertEquals(health, other.m_21223_());
            otherVars.setData("Kamui_Intangible", Boolean.class.getName(), false);
            ticks(20);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new TaijutsuAttackPacket(false, false, "punch_left1"));
            assertTrue(other.m_21223_() < health, "without Kamui the same punch lands");
        } finally {
            otherVars.setData("Kamui_Intangible", Boolean.class.getName(), false);
            other.m_6021_(10000, 0, 10000); // out of every other test's way
        }
    }

    @Test
    void predatorWandPairsAMobWithItsPrey() {
        NinjaEntity prey = ninja(), predator = ninja();
        predator.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 2);
        // The wand refuses a player without this flag, as the rules test checks with its "refused:
        // not creative" message.
        player.m_150110_().f_35937_ = true;
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PREDATOR_MARKING_WAND.get()));
        // Right-clicks the prey first and then the predator. The pairing must still hold after one
        // more tick.
        click(prey, 1);
        click(predator, 1);
        assertSame(prey, predator.m_5448_());
        host.tick();
        assertSame(prey, predator.m_5448_());
    }

    @Test
    void shukakuJinAtStageThreeRidesItsBeastFormUntilDeactivated() {
        // Tail 1 is assigned here and revoked in finally, together with the Jin flags, so no later
        // test starts with it.
        TailedBeastTracker.assign(player, 1);
        set("JinActive", true);
        set("JinManualActive", true);
        set("JinAppliedStage", 3);
        try {
            host.tick();
            // One tick at stage 3 with Jin active puts the player on a ShukakuEntity, and one tick
            // after deactivation the player is off it.
            assertInstanceOf(ShukakuEntity.class, player.m_20202_());
            set("JinActive", false);
            host.tick();
            assertNull(player.m_20202_());
        } finally {
            set("JinActive", false);
            set("JinManualActive", false);
            set("JinAppliedStage", 0);
            TailedBeastTracker.revoke(1);
            host.tick();
        }
    }

    @Test
    void waterPuddleHidesThePlayerUntilJumpBringsItOut() {
        set("Chakra", 1000);
        WaterReplacement.beginEnterPuddle(player);
        // After 44 ticks the entry is complete: the player is puddled, m_20145_ is true, and a hit
        // of 4 is refused.
        ticks(44);
        assertTrue(WaterReplacement.isPuddled(player));
        assertTrue(player.m_20145_());
        assertFalse(player.m_6469_(player.m_269291_().m_269264_(), 4.0F));
        // The jump packet starts the exit at once, and 10 ticks later the player is out and no
        // longer m_20145_.
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSWaterPuddleJumpPacket());
        assertTrue(WaterReplacement.isExitingPuddle(player));
        ticks(10);
        assertFalse(WaterReplacement.isPuddled(player));
        assertFalse(player.m_20145_());
    }

    @Test
    void weightedBootsSlowThePlayerByTheirWeight() {
        set("SpeedStat", 0);
        ItemStack boots = new ItemStack(ModItems.ARMOR_WEIGHTEDBOOTS.get());
        player.m_21008_(InteractionHand.MAIN_HAND, boots);
        FreshGame.swingsAtNothing(4); // four left clicks at nothing swing them in hand
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_8061_(EquipmentSlot.FEET, boots);
        try {
            host.tick();
            // The base value of 0.13 at SpeedStat 0 loses 0.005 per swing: 0.13 - 4 × 0.005 =
            // 0.11.
            assertEquals(0.13 - 4 * 0.005, player.m_21051_(Attributes.f_22279_).m_22115_(), 1e-4);
        } finally {
            player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
            set("SpeedStat", 0);
        }
        // One tick after the boots come off, the value is exactly 0.13 again, so the slowdown
        // lasts only while they are worn.
        host.tick();
        assertEquals(0.13, player.m_21051_(Attributes.f_22279_).m_22115_(), 1e-6);
    }

    @Test
    void swingingASwordTrainsKenjutsuFormOncePerSwing() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON_KATANA.get()));
        int before = kenjutsuForm().xp();
        FreshGame.click(0); // a left click swings the held sword
        // One swing and 6 ticks must add exactly 2 form xp. Counting the same swing twice would
        // give 4.
        ticks(6);
        assertEquals(before + 2, kenjutsuForm().xp());
    }

    /** A left click with a sword hits with the attack strength: two clicks in quick succession deal less than two spaced ones. */
    @Test
    void quickSwordClicksDealLessThanSpacedOnes() {
        float quick = twoClicks(2), spaced = twoClicks(15); // the katana is at full strength after 12.5 ticks
        assertTrue(quick > 0 && quick < spaced, quick + " quick, " + spaced + " spaced");
    }

    /** With the katana in hand for a while, the player left-clicks a ninja twice, the gap apart: the health the ninja lost. */
    private static float twoClicks(int gap) {
        NinjaEntity ninja = ninja();
        ninja.m_21557_(true);
        ninja.m_20088_().m_135381_(NinjaEntity.FIRSTSPAWN, false); // no rank comes to change its health
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON_KATANA.get()));
        // Fifteen ticks with the katana in hand before the first click, so the first hit is the
        // same in both calls and only the gap differs.
        ticks(15);
        float before = ninja.m_21223_();
        click(ninja, 0);
        // gap - 1 ticks between the clicks, so a gap of 2 waits 1 tick and a gap of 15 waits 14.
        ticks(gap - 1);
        click(ninja, 0);
        ninja.m_146870_();
        return before - ninja.m_21223_();
    }

    /**
     * Reads the Kenjutsu Form substat progress from the player's variables. Its xp() is the count
     * that the swing test compares.
     */
    private static CombatProficiency.Progress kenjutsuForm() {
        return CombatProficiency.getSubstatProgress(vars(), CombatProficiency.Discipline.KENJUTSU, CombatProficiency.Substat.FORM);
    }

    @Test
    void blockingPlayerCannotSprintOrAttack() {
        NinjaEntity ninja = ninja();
        int block = net.lannedor.ninshuorigins.client.KeyBinding.BLOCK_KEY.getKey().m_84873_();
        host.key(block, true); // the player holds the block key
        try {
            // Sprinting is requested while the block key is held, and one tick later m_20142_ must
            // be false.
            player.m_6858_(true);
            host.tick();
            assertFalse(player.m_20142_());
            float health = ninja.m_21223_();
            click(ninja, 0);
            assertEquals(health, ninja.m_21223_());
        } finally {
            // The key is released in finally so later tests are not left blocking. The same click
            // after release must then do damage.
            host.key(block, false);
            host.tick();
        }
        float health = ninja.m_21223_();
        click(ninja, 0);
        assertTrue(ninja.m_21223_() < health);
        ninja.m_146870_();
    }

    @Test
    void killingANinjaAdvancesTheActiveKillQuest() {
        assertTrue(QuestUtil.addQuest(player, "kill_ninjas_1"));
        NinjaEntity ninja = ninja();
        // 10000 damage is far above a ninja's health. Progress is read at the quest's index in the
        // active list, because the code pairs the two lists by position.
        ninja.m_6469_(player.m_269291_().m_269075_(player), 10000.0F);
        int at = QuestUtil.getActiveQuests(player).indexOf("kill_ninjas_1");
        assertEquals(1, QuestUtil.getQuestProgress(player).get(at));
    }
}
