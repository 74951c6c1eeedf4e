/*
 * Trains on the Taijutsu speed trainer through real client input: a right-click starts the
 * session, strike holds a side key and clicks, and sneaking ends the session. Stamina and the
 * streak are read through BlockWorld.intVar, which gives 0 when unset. Each counted strike costs 2
 * stamina whether it is right or wrong. A right strike adds one to the streak and a wrong one sets
 * it to 0. The server drops a strike that comes fewer than 3 ticks after the last, and a click
 * with no side key held only sends a hint.
 */
package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.taijutsuspeedtraining.TaijutsuSpeedTrainingHandler;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.commands.CommandJobsTest;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.network.CSTaijutsuPacket;
import org.junit.jupiter.api.Test;

class TaijutsuSpeedTrainingTest {
    static final BlockPos TRAINER = new BlockPos(50, 64, 40);

    @Test
    void hittingThePromptedPegSpendsStaminaAndTrainsForm() throws Exception {
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.TAIJUTSU_SPEED_TRAINING.get(), TRAINER);
            w.vars.setData("Stamina", Integer.class.getName(), 50);
            // Form XP before training, compared after the session ends.
            int form = CombatProficiency.getSubstatProgress(w.vars, CombatProficiency.Discipline.TAIJUTSU, CombatProficiency.Substat.FORM).xp();

            w.use(TRAINER);
            assertTrue(TaijutsuSpeedTrainingHandler.isTraining(w.vars));
            int stamina = w.intVar("Stamina"); // training holds its regeneration
            strike(w, true);
            // One right strike costs 2 stamina and starts a streak of 1.
            assertEquals(stamina - 2, w.intVar("Stamina"));
            assertEquals(1, w.intVar(TaijutsuSpeedTrainingHandler.STREAK_KEY));

            w.sneak(true);
            w.ticks(2); // the client's sneaking reaches the server, whose next tick ends the session
            w.sneak(false);
            assertFalse(TaijutsuSpeedTrainingHandler.isTraining(w.vars));
            // Ending the session must have raised form XP.
            assertTrue(CombatProficiency.getSubstatProgress(w.vars, CombatProficiency.Discipline.TAIJUTSU, CombatProficiency.Substat.FORM).xp() > form);
        }
    }

    @Test
    void eachClickIsOneStrikeAndAClickWithNoSideHeldIsNoneButTheHint() throws Exception {
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.TAIJUTSU_SPEED_TRAINING.get(), TRAINER);
            w.vars.setData("Stamina", Integer.class.getName(), 50);
            w.use(TRAINER);
            int stamina = w.intVar("Stamina");
            strike(w, true);
            // The 5-tick gaps keep each strike past the server's minimum spacing.
            w.ticks(5);
            strike(w, true);
            w.ticks(5);
            // A click with no side key held only sends the hint, so the totals below still count
            // two strikes: 4 stamina and a streak of 2.
            assertTrue(CommandJobsTest.told(() -> FreshGame.click(0)).contains("Hold A for left or D for right while clicking."));
            w.ticks(5);
            assertEquals(stamina - 4, w.intVar("Stamina"));
            assertEquals(2, w.intVar(TaijutsuSpeedTrainingHandler.STREAK_KEY));
        }
    }

    /**
     * Strikes the peg the prompt names (right) or the other side of it (wrong): the left or right movement key held, a
     * left click punches, a right click kicks (prompt 0 punch left, 1 punch right, 2 kick left, 3 kick right).
     */
    private static void strike(BlockWorld w, boolean right) throws InterruptedException {
        var options = Minecraft.m_91087_().f_91066_;
        // Even prompts are the left peg, so the first key is held when right matches parity; with
        // prompt 3 and right true, 3 is odd, so the second key is held, and since 3 is not below
        // 2, button 1 kicks.
        int prompt = w.intVar(TaijutsuSpeedTrainingHandler.PROMPT_KEY);
        int side = ((prompt % 2 == 0) == right ? options.f_92086_ : options.f_92088_).getKey().m_84873_();
        Thread.sleep(260); // a key pressed twice within a quarter second dashes (the mod's DashHandler)
        w.host.key(side, true);
        FreshGame.click(prompt < 2 ? 0 : 1);
        w.host.key(side, false);
    }

    @Test
    void aWeaponInHandKeepsThePlayerOffTheTrainer() throws Exception {
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.TAIJUTSU_SPEED_TRAINING.get(), TRAINER);
            w.vars.setData("Stamina", Integer.class.getName(), 50);
            // With a katana in the main hand, the use does not start a session.
            w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON_KATANA.get()));
            w.use(TRAINER);
            assertFalse(TaijutsuSpeedTrainingHandler.isTraining(w.vars));
        }
    }

    @Test
    void aWrongPegCostsStaminaAndTheStreakAQuickSecondStrikeIsSwallowedAndTaijutsuModeStaysLocked() throws Exception {
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.TAIJUTSU_SPEED_TRAINING.get(), TRAINER);
            w.vars.setData("Stamina", Integer.class.getName(), 50);
            w.use(TRAINER);
            int stamina = w.intVar("Stamina"); // training holds its regeneration
            strike(w, true);
            w.ticks(2);
            strike(w, false); // three ticks after the first (each click takes a tick)
            // A right strike and then a wrong one cost 2 + 2 = 4, and the wrong one sets the
            // streak back to 0.
            assertEquals(stamina - 4, w.intVar("Stamina"));
            assertEquals(0, w.intVar(TaijutsuSpeedTrainingHandler.STREAK_KEY));
            w.ticks(1);
            strike(w, true); // two ticks after the last: sent by the client, swallowed by the server (3 ticks apart at least)
            // The swallowed strike spent nothing.
            assertEquals(stamina - 4, w.intVar("Stamina"));

            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSTaijutsuPacket()); // the mode key
            assertEquals(Boolean.TRUE, w.vars.getData("TaijutsuActive", Boolean.class.getName()));
            // After the mode packet, the training session is still running.
            assertTrue(TaijutsuSpeedTrainingHandler.isTraining(w.vars));
        }
    }

    @Test
    void theStrikeThatSpendsTheLastStaminaEndsTheSession() throws Exception {
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.TAIJUTSU_SPEED_TRAINING.get(), TRAINER);
            // With 2 stamina, one strike spends it all, and reaching 0 must end the session.
            w.vars.setData("Stamina", Integer.class.getName(), 2);
            w.use(TRAINER);
            w.vars.setData("Stamina", Integer.class.getName(), 2); // whatever came back before training held it
            strike(w, true);
            assertEquals(0, w.intVar("Stamina"));
            assertFalse(TaijutsuSpeedTrainingHandler.isTraining(w.vars));
        }
    }
}
