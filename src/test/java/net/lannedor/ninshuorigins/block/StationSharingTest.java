/*
 * Checks that the bench, the speed trainer and the medical bed each take one player at a time. The
 * host player takes each station in turn, and a second player joined through the host is refused
 * by calling each handler's start method directly. The host leaves the bench and the trainer by
 * sneaking before moving on, while the bed rest is still going at the end. The second player is
 * moved far away in the finally, since close does not touch it.
 */
package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.benchpress.BenchPressTrainingHandler;
import net.lannedor.ninshuorigins.common.block.decorative.MedicalBedRestHandler;
import net.lannedor.ninshuorigins.common.block.taijutsuspeedtraining.TaijutsuSpeedTrainingHandler;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** The bench, the speed trainer and the medical bed each take one player at a time. */
class StationSharingTest {

    @Test
    void aSecondPlayerIsTurnedAwayFromABenchATrainerAndABedInUse() throws Exception {
        BlockPos bench = new BlockPos(40, 64, 140), trainer = new BlockPos(50, 64, 140), bed = new BlockPos(60, 64, 140);
        // Declared outside the try so the finally can still reach it.
        ServerPlayer other = null;
        try (BlockWorld w = new BlockWorld()) {
            other = w.host.join("BenchMate");
            // Both players get 50 stamina, so a refusal comes from the station being taken, not
            // from a lack of stamina.
            CapabilityUtils.getPlayerVariables(other).setData("Stamina", Integer.class.getName(), 50);
            w.vars.setData("Stamina", Integer.class.getName(), 50);
            for (BlockPos pos : new BlockPos[] {bench, trainer, bed}) {
                w.standAndPlace(pos == bench ? ModBlocks.BENCH_PRESS_ENDURANCE_TRAINING.get() : pos == trainer ? ModBlocks.TAIJUTSU_SPEED_TRAINING.get() : ModBlocks.MEDICAL_BED.get(), pos);
            }
            w.stand(bench);
            w.use(bench);
            // The second player is put next to the station before trying it.
            other.m_6034_(bench.m_123341_() - 1.5, bench.m_123342_(), bench.m_123343_() + 0.5);
            assertFalse(BenchPressTrainingHandler.startTraining(other, bench));
            w.sneak(true);
            w.ticks(40); // the bar goes back and the player gets up
            w.sneak(false);

            w.stand(trainer);
            w.use(trainer);
            other.m_6034_(trainer.m_123341_() - 1.5, trainer.m_123342_(), trainer.m_123343_() + 0.5);
            assertFalse(TaijutsuSpeedTrainingHandler.startTraining(other, trainer));
            w.sneak(true);
            w.ticks(2);
            w.sneak(false);

            w.stand(bed);
            w.use(bed);
            other.m_6034_(bed.m_123341_() - 1.5, bed.m_123342_(), bed.m_123343_() + 0.5);
            // The bed is tried by its head half.
            assertFalse(MedicalBedRestHandler.startRest(other, bed.m_122012_()));
            // The first player still rests, and the refused player has no training session of
            // either kind.
            assertTrue(MedicalBedRestHandler.isResting(w.player));
            assertFalse(BenchPressTrainingHandler.isTraining(CapabilityUtils.getPlayerVariables(other)));
            assertFalse(TaijutsuSpeedTrainingHandler.isTraining(CapabilityUtils.getPlayerVariables(other)));
        } finally {
            if (other != null) other.m_6021_(10000, 0, 10000); // out of every other test's way
        }
    }
}
