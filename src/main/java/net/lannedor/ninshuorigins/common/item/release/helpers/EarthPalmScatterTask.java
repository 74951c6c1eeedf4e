/*
 * Launches terrain blocks away from a center point in staggered batches. The constructor copies
 * the given positions and sorts them in ascending order of the value pos.m_123331_(center)
 * returns. Each tick() call then works through at most batchSize of them in that order, using an
 * iterator that carries over between calls. The caller keeps calling tick() until it returns true.
 */
package net.lannedor.ninshuorigins.common.item.release.helpers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class EarthPalmScatterTask {

    private final ServerLevel serverLevel;
    private final List<BlockPos> blockPositions;
    private final BlockPos center;
    private final float strength;
    private final Iterator<BlockPos> iterator;
    private int currentStep = 0;
    private final int batchSize = 12;

    public EarthPalmScatterTask(ServerLevel serverLevel, List<BlockPos> blockPositions, BlockPos center, float strength) {
        this.serverLevel = serverLevel;
        this.center = center;
        this.strength = strength;
        // The list is copied so the sort and the long-lived iterator never touch the caller's
        // list.
        this.blockPositions = new ArrayList<>(blockPositions);
        this.blockPositions.sort(Comparator.comparingDouble((BlockPos pos) ->
                pos.m_123331_(center)
        ));
        this.iterator = this.blockPositions.iterator();
    }

    /**
     * Procesa un lote de bloques del terreno por cada llamada, simulando una explosión escalonada.
     *
     * @return true si todos los bloques han sido procesados.
     */
    public boolean tick() {
        int processed = 0;

        while (this.iterator.hasNext() && processed < batchSize) {
            BlockPos pos = this.iterator.next();
            BlockState state = this.serverLevel.m_8055_(pos);

            // Only positions whose state passes both checks are launched. Skipped positions still
            // count toward the 12 per call.
            if (!state.m_60795_() && state.m_60800_(this.serverLevel, pos) >= 0) {
                FallingBlockEntity fbe = FallingBlockEntity.m_201971_(this.serverLevel, pos, state);
                fbe.f_31942_ = 1;
                fbe.m_272001_();

                // The vector built from pos and center is scaled by 0.7 + 0.15 * strength, and 0.6
                // + 0.1 * strength is added to its Y. For example, strength 2 gives 1.0 and 0.8.
                Vec3 direction = Vec3.m_82512_(pos).m_82546_(Vec3.m_82512_(this.center)).m_82541_();
                Vec3 velocity = direction.m_82490_(0.7 + (strength * 0.15))
                        .m_82520_(0, 0.6 + (strength * 0.1), 0);

                fbe.m_20256_(velocity);
                this.serverLevel.m_46597_(pos, Blocks.f_50016_.m_49966_());
            }

            processed++;
        }
        currentStep++;
        // For example, 30 positions report done on the third call (12, 12, 6). An empty list
        // reports done on the first call.
        return !this.iterator.hasNext();
    }
}
