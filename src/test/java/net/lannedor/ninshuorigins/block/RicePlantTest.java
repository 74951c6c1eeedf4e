package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.entities.RicePlantBlockEntity;
import net.lannedor.ninshuorigins.common.block.riceplant.RicePlantBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class RicePlantTest {

    @Test
    void plantedRiceAgesOnRandomTicksThroughItsFourStagesAndStopsWhenGrown() throws Exception {
        BlockPos pos = new BlockPos(40, 64, 120);
        RandomSource random = RandomSource.m_216335_(11L);
        try (BlockWorld w = new BlockWorld()) {
            w.stand(pos);
            RicePlantBlock rice = (RicePlantBlock) ModBlocks.RICE_PLANT.get();
            assertEquals(0, rice.m_52305_(w.place(rice, pos)));
            Set<Integer> stages = new LinkedHashSet<>();
            for (int i = 0; i < 2000 && rice.m_52305_(w.level.m_8055_(pos)) < 7; i++) {
                BlockState s = w.level.m_8055_(pos);
                rice.m_213898_(s, w.level, pos, random);
                stages.add(((RicePlantBlockEntity) w.level.m_7702_(pos)).getVisualStage());
            }
            assertEquals(List.of(0, 1, 2, 3), List.copyOf(stages));
            for (int i = 0; i < 200; i++) rice.m_213898_(w.level.m_8055_(pos), w.level, pos, random);
            assertEquals(7, rice.m_52305_(w.level.m_8055_(pos)));
            w.level.m_46961_(pos, false);
        }
    }
}
