/*
 * Trains on a bench press placed in a BlockWorld. The player lies down by using the bench, clicks
 * against the server's rhythm, and gets up by sneaking. The tests check what a rep costs in
 * stamina and how the streak moves. They also check that power XP arrives on getting up, and that
 * the handler refuses some players, ignores stale clicks and limits the weight.
 */
package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.benchpress.BenchPressTrainingHandler;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.network.C2SBenchPressInputPacket;
import net.lannedor.ninshuorigins.common.network.C2SBenchPressWeightPacket;
import org.junit.jupiter.api.Test;

class BenchPressTrainingTest {
    static final BlockPos BENCH = new BlockPos(40, 64, 40);

    /** The player left-clicks so that the click lands on the server at that offset of the rhythm (a click takes a tick). */
    private static void clickOnBeat(BlockWorld w, int offset) {
        // The rhythm origin is stored in the player's data. The loop ticks until the game time one
        // tick ahead, minus the origin, modulo RHYTHM_TICKS equals the offset; floorMod keeps that
        // value non-negative.
        long origin = (Long) w.vars.getData(BenchPressTrainingHandler.RHYTHM_ORIGIN_KEY, Long.class.getName());
        while (Math.floorMod(w.level.m_46467_() + 1 - origin, BenchPressTrainingHandler.RHYTHM_TICKS) != offset) w.host.tick();
        // The click then takes one tick to arrive, so it lands exactly on that offset.
        FreshGame.click(0);
    }

    @Test
    void aPerfectRepSpendsStaminaAndItsPowerXpIsGrantedWhenThePlayerGetsUp() throws Exception {
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.BENCH_PRESS_ENDURANCE_TRAINING.get(), BENCH);
            w.vars.setData("Stamina", Integer.class.getName(), 50);
            // Power XP is read before training, to compare with the value after getting up.
            int power = CombatProficiency.getSubstatProgress(w.vars, CombatProficiency.Discipline.TAIJUTSU, CombatProficiency.Substat.POWER).xp();

            w.use(BENCH);
            assertTrue(BenchPressTrainingHandler.isTraining(w.vars));
            w.ticks(15); // the bar is picked up
            assertEquals(BenchPressTrainingHandler.PHASE_READY, w.intVar(BenchPressTrainingHandler.PHASE_KEY));
            int stamina = w.intVar("Stamina"); // training holds its regeneration
            clickOnBeat(w, BenchPressTrainingHandler.RHYTHM_TARGET_TICK); // the client's click, on the beat
            // A rep on the target tick costs 2 stamina and starts the streak at 1.
            assertEquals(stamina - 2, w.intVar("Stamina"));
            assertEquals(1, w.intVar(BenchPressTrainingHandler.STREAK_KEY));

            w.sneak(true); // the rep ends, the bar goes back, the player gets up
            w.ticks(40);
            w.sneak(false);
            assertFalse(BenchPressTrainingHandler.isTraining(w.vars));
            // The XP is checked only after the player has got up.
            assertTrue(CombatProficiency.getSubstatProgress(w.vars, CombatProficiency.Discipline.TAIJUTSU, CombatProficiency.Substat.POWER).xp() > power);
        }
    }

    @Test
    void theBenchRefusesAPlayerWithSomethingInHandOrWithNoStaminaLeft() throws Exception {
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.BENCH_PRESS_ENDURANCE_TRAINING.get(), BENCH);
            w.vars.setData("Stamina", Integer.class.getName(), 50);
            // With a weight in the main hand, using the bench leaves the player out of training.
            w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEIGHT.get()));
            w.use(BENCH);
            assertFalse(BenchPressTrainingHandler.isTraining(w.vars));
            w.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            // Zero stamina and a regeneration delay of 20 ticks keep stamina at 0 while use is
            // tried, so empty stamina alone must refuse it.
            w.vars.setData("Stamina", Integer.class.getName(), 0);
            w.vars.setData("StaminaRegenDelay", Integer.class.getName(), 20); // none comes back meanwhile
            w.use(BENCH);
            assertFalse(BenchPressTrainingHandler.isTraining(w.vars));
        }
    }

    @Test
    void aStaleRhythmIsIgnoredAnOffBeatRepIsStrainedAndTheWeightStaysWithinThePlayersPower() throws Exception {
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.BENCH_PRESS_ENDURANCE_TRAINING.get(), BENCH);
            w.vars.setData("Stamina", Integer.class.getName(), 50);
            w.use(BENCH);
            w.ticks(15);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new C2SBenchPressWeightPacket(1)); // 40 kg needs Power 3
            // Tier 1 is refused because the player's power is too low, so the tier stays 0.
            assertEquals(0, w.intVar(BenchPressTrainingHandler.WEIGHT_TIER_KEY));

            int stamina = w.intVar("Stamina"); // training holds its regeneration
            NinshuOrigins.PACKET_HANDLER.sendToServer(new C2SBenchPressInputPacket(-5L)); // timed against another cycle
            // The server drops this input: stamina is the same before and after.
            assertEquals(stamina, w.intVar("Stamina"));
            clickOnBeat(w, 0); // half a cycle off the beat, early
            assertEquals(stamina - 8, w.intVar("Stamina")); // a strained rep costs 8 at 20 kg
            // An off-beat rep resets the streak to 0.
            assertEquals(0, w.intVar(BenchPressTrainingHandler.STREAK_KEY));
            assertEquals(3, w.intVar(BenchPressTrainingHandler.FEEDBACK_KEY));
            // Holding sneak for 40 ticks ends training, as in the first test.
            w.sneak(true);
            w.ticks(40);
            w.sneak(false);
        }
    }

    @Test
    void aRepThePlayerCannotPayForRacksTheBarAndPutsThePlayerBackWhereTheyStood() throws Exception {
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.BENCH_PRESS_ENDURANCE_TRAINING.get(), BENCH);
            Vec3 stood = w.player.m_20182_();
            w.vars.setData("Stamina", Integer.class.getName(), 1);
            w.use(BENCH);
            w.ticks(15);
            w.vars.setData("Stamina", Integer.class.getName(), 1); // whatever came back before training held it
            clickOnBeat(w, BenchPressTrainingHandler.RHYTHM_TARGET_TICK); // costs 2, only 1 left
            // The rep takes the last point of stamina, leaving 0 rather than going below it.
            assertEquals(0, w.intVar("Stamina"));
            assertEquals(0, w.intVar(BenchPressTrainingHandler.STREAK_KEY));
            // Because the rep cannot be paid for, the streak is 0 and the bar goes back instead of
            // being pressed.
            assertEquals(BenchPressTrainingHandler.PHASE_PUTTING_BACK, w.intVar(BenchPressTrainingHandler.PHASE_KEY));
            // Twenty ticks finish putting the bar back and end training.
            w.ticks(20);
            assertFalse(BenchPressTrainingHandler.isTraining(w.vars));
            // A squared distance below 1.0E-6 means the player is within 0.001 block of where it
            // stood before lying down.
            assertTrue(w.player.m_20182_().m_82557_(stood) < 1.0E-6);
        }
    }
}
