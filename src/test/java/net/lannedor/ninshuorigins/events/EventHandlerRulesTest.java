/*
 * Checks the rules and edge cases the handlers' jobs rest on: Kamui and water replacement when
 * chakra runs low, impervious armor, Sasuke wing flight by curse-mark stage, puddle locks and the
 * forced exit, break speed while blocking, the wand's creative check and toggle, paralysis timing,
 * the speed cap, and which hits and crafts advance quests. The static import brings in host,
 * player and set from EventHandlerJobsTest, so both classes act on one player and restore what
 * they change.
 */
package net.lannedor.ninshuorigins.events;

import static net.lannedor.ninshuorigins.FreshGame.click;
import static net.lannedor.ninshuorigins.FreshGame.ninja;
import static net.lannedor.ninshuorigins.FreshGame.ticks;
import static net.lannedor.ninshuorigins.FreshGame.vars;
import static net.lannedor.ninshuorigins.events.EventHandlerJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.data.Cursemarks;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.clan.AkadoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.WaterReleaseItem.WaterReplacement;
import net.lannedor.ninshuorigins.common.network.CSActivateSasukeWingFlight;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths the event handlers' jobs rest on. */
class EventHandlerRulesTest {

    @Test
    void kamuiEndsAndRestoresMovementWhenChakraRunsOut() {
        set("Chakra", 4);
        set("Kamui_Intangible", true);
        // Nineteen ticks leave the 4 chakra untouched, and the player is still intangible.
        ticks(19);
        assertTrue(player.f_19794_);
        host.tick(); // the 20th tick drains 4: nothing left
        // Once chakra reaches 0, the handler writes Kamui_Intangible false itself and lifts
        // phasing and flight.
        assertEquals(false, vars().getData("Kamui_Intangible", Boolean.class.getName()));
        assertEquals(0, vars().getData("Chakra", Integer.class.getName()));
        assertFalse(player.f_19794_);
        assertFalse(player.m_150110_().f_35936_);
    }

    @Test
    void waterReplacementDrainsFifteenChakraASecond() {
        set("Chakra", 100);
        set("isWaterReplaced", true);
        ticks(20);
        // One drain in 20 ticks: 100 less 15 is 85.
        assertEquals(85, vars().getData("Chakra", Integer.class.getName()));
    }

    /** Steel Release's impervious armor: a ninja's sword or fist takes no health. */
    @Test
    void imperviousArmorTakesNoDamageFromANinjasHit() {
        set("Village", net.lannedor.ninshuorigins.common.data.Village.Enum.SAND.getID());
        set("ImperviousArmor", true);
        // The village is set to Sand, and after a ninja's hit health must still equal m_21233_.
        FreshGame.hitByANinja();
        assertEquals(player.m_21233_(), player.m_21223_());
    }

    @Test
    void sasukeWingFlightLiftsOnlyAtStageTwoAndAnEndRequestWinsOverHeldKeys() {
        set("Cursemark_Active", true);
        set("Cursemark_Type", Cursemarks.Enum.SASUKE.getID());
        set("Cursemark_Stage", 1);
        player.m_6853_(false);
        try {
            // The packet takes eight booleans, and here only the fifth is set. At stage 1,
            // vertical motion must stay at exactly 0.0.
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSActivateSasukeWingFlight(false, false, false, false, true, false, false, false));
            ticks(2);
            assertEquals(0.0, player.m_20184_().f_82480_, "no wings before stage 2");

            set("Cursemark_Stage", 2);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSActivateSasukeWingFlight(false, false, false, false, true, false, false, false));
            ticks(2);
            assertTrue(player.m_20184_().f_82480_ > 0.05, "wing lift: " + player.m_20184_());
            // This packet adds the first and last flags while the fifth stays set; per the test's
            // name, the end request must win.
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSActivateSasukeWingFlight(true, false, false, false, true, false, false, true));
            ticks(2);
            // After the cut, vertical motion only decays: 0.02 × 0.98 × 0.98 = 0.019208.
            assertEquals(0.02 * 0.98F * 0.98F, player.m_20184_().f_82480_, 1e-9, "the climb is cut and not taken up again (it only fades)");
        } finally {
            set("Cursemark_Active", false);
            set("Cursemark_Stage", 0);
            player.m_6853_(true);
            // The stage and flags are reset, m_6853_ is set back to true, one tick runs and motion
            // is zeroed, so the next test starts from rest.
            host.tick();
            player.m_20334_(0, 0, 0);
        }
    }

    @Test
    void puddleLocksActionsAndTargetingButTheExitCanBeHit() {
        NinjaEntity ninja = ninja();
        ninja.m_21557_(true);
        set("Chakra", 1000);
        try {
            WaterReplacement.beginEnterPuddle(player);
            ticks(44);
            // The target is set directly and must still read null.
            ninja.m_6710_(player);
            assertNull(ninja.m_5448_(), "mobs cannot target a puddle");
            float ninjaHealth = ninja.m_21223_();
            click(ninja, 0);
            assertEquals(ninjaHealth, ninja.m_21223_());
            // A stack of one TEN_JP is right-clicked on the ninja, and its count must stay at one.
            ItemStack jp = new ItemStack(ModItems.TEN_JP.get());
            player.m_21008_(InteractionHand.MAIN_HAND, jp);
            click(ninja, 1);
            assertEquals(1, jp.m_41613_(), "nothing is used");

            // Once the exit has begun, attacks are still blocked but incoming damage is accepted.
            // The health is put back afterwards.
            WaterReplacement.beginExitPuddle(player);
            click(ninja, 0);
            assertEquals(ninjaHealth, ninja.m_21223_(), "no attacks until fully out");
            float health = player.m_21223_();
            assertTrue(player.m_6469_(player.m_269291_().m_269264_(), 1.0F), "the exit can be hit");
            player.m_21153_(health);
        } finally {
            // forceCancel ends the puddle from whatever stage the test reached.
            WaterReplacement.forceCancel(player);
            ninja.m_146870_();
        }
    }

    @Test
    void puddleStartsItsExitWhenChakraCannotBePaid() {
        set("Chakra", 1000);
        WaterReplacement.beginEnterPuddle(player);
        ticks(44);
        try {
            // Chakra is set to 0 before every tick, for up to 10 ticks, and the loop stops as soon
            // as the exit has begun.
            for (int i = 0; i < 10 && !WaterReplacement.isExitingPuddle(player); i++) {
                set("Chakra", 0); // none left when the drain comes
                host.tick();
            }
            assertTrue(WaterReplacement.isExitingPuddle(player));
        } finally {
            WaterReplacement.forceCancel(player);
        }
    }

    @Test
    void blockingStopsBlockBreakingProgress() {
        set("isBlocking", true);
        try {
            // Posts a BreakSpeed event at 1.5 straight to the Forge bus, with no block being
            // mined. While isBlocking is true, its new speed must come back as 0.
            PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(player, 1.5F);
            MinecraftForge.EVENT_BUS.post(speed);
            assertEquals(0.0F, speed.getNewSpeed());
        } finally {
            set("isBlocking", false);
        }
    }

    @Test
    void predatorWandIsCreativeOnlyAndHittingThePreyAgainClearsIt() {
        NinjaEntity prey = ninja(), predator = ninja();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PREDATOR_MARKING_WAND.get()));
        try {
            predator.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 2);
            predator.m_21557_(true); // its own target goals stay out of the way
            click(prey, 1);
            // While not creative, clicking the prey stores no prey tag.
            assertFalse(player.getPersistentData().m_128441_("ninshuorigins:predator_wand_prey"), "refused: not creative");

            player.m_150110_().f_35937_ = true;
            click(prey, 1);
            // Clicking the same prey a second time clears the choice, so the click on the predator
            // only picks a prey and sets no target.
            click(prey, 1);
            click(predator, 1);
            assertNull(predator.m_5448_(), "the second hit on the prey cancelled the selection; this hit only picks a prey");
        } finally {
            // The tag is removed in finally so a later wand test starts with no prey chosen.
            player.getPersistentData().m_128473_("ninshuorigins:predator_wand_prey");
        }
    }

    @Test
    void paralyzedPlayerIsFrozenEveryTickUntilItsTimeIsUp() {
        NinjaEntity ninja = ninja();
        var data = player.getPersistentData();
        // The tag holds the m_46467_ value plus 3, so the paralysis covers the next three ticks.
        data.m_128356_(AkadoReleaseItem.ParalyzingChakraField.PARALYZED_UNTIL_TAG, player.m_9236_().m_46467_() + 3);
        try {
            player.m_20334_(0.5, 0, 0.5);
            host.tick();
            assertEquals(Vec3.f_82478_, player.m_20184_());
            float health = ninja.m_21223_();
            click(ninja, 0);
            assertEquals(health, ninja.m_21223_());
            ticks(2);
            player.m_20334_(0.5, 0, 0.5);
            host.tick();
            // Three ticks in, a push survives the tick scaled by 0.91: 0.5 becomes 0.455 on x and
            // z.
            assertEquals(new Vec3(0.5, 0, 0.5).m_82490_(0.91F), player.m_20184_(), "the paralysis has worn off (the motion only fades in the air)");
            click(ninja, 0);
            assertTrue(ninja.m_21223_() < health);
        } finally {
            data.m_128473_(AkadoReleaseItem.ParalyzingChakraField.PARALYZED_UNTIL_TAG);
            player.m_20334_(0, 0, 0);
            ninja.m_146870_();
        }
    }

    @Test
    void speedStatRaisesWalkingSpeedUpToItsCap() {
        set("SpeedStat", 72_000);
        host.tick();
        // From the base of 0.13, 72,000 gives ×1.3 = 0.169, and 1,000,000 stops at the ×1.6 cap,
        // 0.208.
        assertEquals(0.13 * 1.3, player.m_21051_(Attributes.f_22279_).m_22115_(), 1e-6);
        set("SpeedStat", 1_000_000);
        host.tick();
        assertEquals(0.13 * 1.6, player.m_21051_(Attributes.f_22279_).m_22115_(), 1e-6);
    }

    @Test
    void swordQuestCountsOnlyLandedSwordHitsAndCraftingQuestOnlyKunaiOrShuriken() {
        assertTrue(QuestUtil.addQuest(player, "swordswing"));
        assertTrue(QuestUtil.addQuest(player, "craftkos"));
        NinjaEntity ninja = ninja();
        ninja.m_6469_(player.m_269291_().m_269075_(player), 1.0F); // bare hand
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON_DARUISWORD.get()));
        ticks(10); // each hit lands after the one before's damage cooldown
        // With the sword in hand, a hit whose source is not m_269075_ of the player does not
        // count.
        ninja.m_6469_(player.m_269291_().m_269264_(), 1.0F); // not a melee hit
        assertEquals(0, progress("swordswing"));
        ticks(10);
        ninja.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        assertEquals(1, progress("swordswing"));

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, new ItemStack(ModItems.RYO.get(), 4), null));
        assertEquals(0, progress("craftkos"));
        // Four kunai in one craft event add 1, so progress counts events, not items, and ryo add
        // nothing.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, new ItemStack(ModItems.WEAPON_KUNAI.get(), 4), null));
        assertEquals(1, progress("craftkos"));
    }

    static int progress(String quest) {
        // Reads progress at the quest's index in the active list. A quest that is not active gives
        // -1, and get then throws.
        return QuestUtil.getQuestProgress(player).get(QuestUtil.getActiveQuests(player).indexOf(quest));
    }
}
