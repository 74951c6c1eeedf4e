/*
 * Checks that a placed rice plant passes through all four visual stages in order as it grows. The
 * world is ticked one tick at a time at a raised random tick rate, and the block entity's visual
 * stage is recorded after each tick until rice.m_52305_ reads 7. The LinkedHashSet keeps only the
 * first time each stage is seen, in order. A skipped stage, or a stage first seen out of order,
 * therefore fails the list compare.
 */
package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.entities.RicePlantBlockEntity;
import net.lannedor.ninshuorigins.common.block.riceplant.RicePlantBlock;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class RicePlantTest {

    @Test
    void plantedRiceGrowsOverTicksThroughItsFourStagesOnceRandomTicksAreRaised() throws Exception {
        BlockPos pos = new BlockPos(40, 64, 120);
        try (BlockWorld w = new BlockWorld()) {
            w.stand(pos);
            RicePlantBlock rice = (RicePlantBlock) ModBlocks.RICE_PLANT.get();
            assertEquals(0, rice.m_52305_(w.place(rice, pos)));
            Set<Integer> stages = new LinkedHashSet<>();
            w.host.run("/gamerule randomTickSpeed 4096"); // about one random tick per block each tick
            try {
                // The 2000-tick cap ends the loop if growth stalls; the assertion of 7 then fails.
                for (int i = 0; i < 2000 && rice.m_52305_(w.level.m_8055_(pos)) < 7; i++) {
                    w.ticks(1);
                    stages.add(((RicePlantBlockEntity) w.level.m_7702_(pos)).getVisualStage());
                }
            } finally {
                w.host.run("/gamerule randomTickSpeed 3");
            }
            assertEquals(List.of(0, 1, 2, 3), List.copyOf(stages));
            assertEquals(7, rice.m_52305_(w.level.m_8055_(pos)));
            // Broken by hand here: like any set or broken block, it is outside what close clears.
            w.level.m_46961_(pos, false);
        }
    }
}
