/*
 * Drives a player-centred earth effect one server tick at a time, on a square of side 2 * radius +
 * 1 around the player. In rising mode it copies the rows under the player upward one row per shift
 * and lifts entities in the player's row, then holds, then clears the raised rows. In sinking mode
 * it deletes the row under the player and lowers entities until depth shifts are done. Each block
 * it places also gets a countdown in timedRemovals. tick is meant to be called once per server
 * tick by a registry that drops the task when tick returns true.
 */
package net.lannedor.ninshuorigins.common.item.release.helpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class MovingEarthTask {

    private final ServerLevel world;
    private final int playerId;
    private final int radius;
    private final int depth;
    private final boolean goingUp;
    /**
     * Not final so cancel can clear it; while it is false, tick returns true at once and does
     * nothing else.
     */
    private boolean mobGriefing;

    /**
     * Counts shifts in either mode; it is compared with totalUpShifts when rising and with
     * totalDownShifts when sinking.
     */
    private int currentLayerShiftCount = 0;
    private final int totalUpShifts;
    private final int totalDownShifts;
    private int tickDelayCounter = 0;
    /**
     * After a shift the delay counter is set to this value and counted down on later ticks, so
     * with 1 a shift happens every second tick: shift on tick 1, wait on tick 2, shift on tick 3.
     */
    private final int delayBetweenLayers = 1;

    private final int holdTicks;
    private int holdTickCounter = 0;
    private boolean isHoldingPhase = false;
    /**
     * The player position saved when the hold begins; the final clear works from here, not from
     * where the player is when the hold ends.
     */
    private BlockPos columnTop;

    /**
     * Maps each position this task placed to the number of performTimedRemovals calls left before
     * it is cleared; putting the same position again resets its count.
     */
    private final Map<BlockPos, Integer> timedRemovals = new HashMap<>();
    private final int removeAfterTicks;

    private boolean shiftsComplete = false;

    public MovingEarthTask(ServerLevel world, ServerPlayer player, int radius, int depth, boolean goingUp, boolean mobGriefing, int holdTicks, int removeAfterTicks) {
        this.world = world;
        this.playerId = player.m_19879_();
        this.radius = radius;
        this.depth = depth;
        this.goingUp = goingUp;
        this.mobGriefing = mobGriefing;
        // Negative hold and removal times are clamped to 0, and a removal time of 0 means placed
        // blocks are never added to timedRemovals.
        this.holdTicks = Math.max(0, holdTicks);
        this.removeAfterTicks = Math.max(0, removeAfterTicks);

        // Rising takes one shift more than the depth, so depth 2 gives 3 upward shifts and 2
        // downward ones; depth 0 still gives one shift either way, because the sinking check runs
        // only after a shift.
        this.totalUpShifts = depth + 1;
        this.totalDownShifts = depth;
    }

    public boolean tick() {
        // A cancelled task stops here without running the remaining timed removals.
        if (!mobGriefing) return true;
        // Once shifting and clearing are done, the task stays alive only to count down its placed
        // blocks, and it ends on the tick the last one is cleared.
        if (shiftsComplete) {
            performTimedRemovals();
            return timedRemovals.isEmpty();
        }

        // The player is looked up by id on every tick until completion, and the task ends if that
        // id no longer yields a ServerPlayer in this level.
        Entity maybePlayer = world.m_6815_(playerId);
        if (!(maybePlayer instanceof ServerPlayer)) return true;
        ServerPlayer player = (ServerPlayer) maybePlayer;

        // The centre follows the player on every tick, so after a lift moves the player up a row,
        // the next shift works one row higher.
        BlockPos centerPos = player.m_20183_();
        int baseX = centerPos.m_123341_();
        int baseY = centerPos.m_123342_();
        int baseZ = centerPos.m_123343_();

        if (isHoldingPhase) {
            // The hold lasts holdTicks ticks after the one that started it; with holdTicks 0, the
            // clear happens on the very next tick.
            if (holdTickCounter > 0) {
                holdTickCounter--;
                performTimedRemovals();
                return false;
            } else {
                // Clears the depth + 1 raised layers, matching totalUpShifts, under where the
                // player stood when the rising ended.
                clearRaisedColumnAbove(columnTop.m_123341_(), columnTop.m_123342_(), columnTop.m_123343_());
                shiftsComplete = true;
                performTimedRemovals();
                return timedRemovals.isEmpty();
            }
        }

        // This is checked before the delay counter, so the hold begins on the tick after the last
        // upward shift: with depth 2, the shifts land on ticks 1, 3 and 5, and the hold starts on
        // tick 6.
        if (!isHoldingPhase && goingUp && currentLayerShiftCount >= totalUpShifts) {
            isHoldingPhase = true;
            holdTickCounter = this.holdTicks;
            columnTop = centerPos;
            performTimedRemovals();
            return false;
        }

        if (!isHoldingPhase) {
            if (tickDelayCounter > 0) {
                tickDelayCounter--;
            } else {
                tickDelayCounter = delayBetweenLayers;

                if (goingUp) {
                    // Works from the lowest source row upward, and sources are never cleared. For
                    // depth 2 and a centre at y 64, rows 61, 62 and 63 are copied into 62, 63 and
                    // 64, so the top copy fills the centre row. A block just copied is read again
                    // as the next source, so a solid block at 61 under air at 62 to 64 fills all
                    // three rows in one shift.
                    for (int dy = depth; dy >= 0; dy--) {
                        int sourceY = baseY - 1 - dy;
                        int targetY = sourceY + 1;

                        for (int dx = -radius; dx <= radius; dx++) {
                            for (int dz = -radius; dz <= radius; dz++) {
                                BlockPos fromPos = new BlockPos(baseX + dx, sourceY, baseZ + dz);
                                BlockPos toPos = new BlockPos(baseX + dx, targetY, baseZ + dz);

                                BlockState stateAtFrom = world.m_8055_(fromPos);
                                BlockState stateAtTo = world.m_8055_(toPos);

                                // Only non-air sources go into air targets, so blocks already
                                // above are never overwritten. Both branches register the new
                                // block for timed removal when removeAfterTicks is positive.
                                if (!stateAtFrom.m_60795_() && stateAtTo.m_60795_()) {
                                    // Listed blocks are not duplicated: a placeholder goes up and
                                    // the source stays in place.
                                    if (isUnmovableOrExpensive(stateAtFrom)) {
                                        world.m_46597_(toPos, Blocks.f_50440_.m_49966_());
                                        if (removeAfterTicks > 0) timedRemovals.put(toPos.m_7949_(), removeAfterTicks);
                                    } else {
                                        BlockState movedState = stateAtFrom;
                                        world.m_46597_(toPos, movedState);
                                        if (removeAfterTicks > 0) timedRemovals.put(toPos.m_7949_(), removeAfterTicks);
                                    }
                                }
                            }
                        }
                    }

                    // The box spans the square's columns and only the centre row, which the copy
                    // has just filled, so entities there are moved up one block onto it.
                    AABB liftArea = new AABB(baseX - radius, baseY, baseZ - radius, baseX + radius + 1, baseY + 1, baseZ + radius + 1);
                    for (Entity e : world.m_45933_(null, liftArea)) {
                        e.m_6021_(e.m_20185_(), e.m_20186_() + 1.0D, e.m_20189_());
                    }

                    currentLayerShiftCount++;

                } else {
                    // Sinking sets every non-empty position in the row just below the centre to
                    // air, then lowers entities in the centre row by one block. The next shift,
                    // centred on the player's new position, removes the next row down.
                    int removeY = baseY - 1;
                    for (int dx = -radius; dx <= radius; dx++) {
                        for (int dz = -radius; dz <= radius; dz++) {
                            BlockPos toRemove = new BlockPos(baseX + dx, removeY, baseZ + dz);
                            if (!world.m_46859_(toRemove)) {
                                world.m_46597_(toRemove, Blocks.f_50016_.m_49966_());
                            }
                        }
                    }

                    AABB sinkArea = new AABB(baseX - radius, baseY, baseZ - radius, baseX + radius + 1, baseY + 1, baseZ + radius + 1);
                    for (Entity e : world.m_45933_(null, sinkArea)) {
                        e.m_6021_(e.m_20185_(), e.m_20186_() - 1.0D, e.m_20189_());
                    }

                    currentLayerShiftCount++;

                    // Sinking has no hold phase, and the blocks it removes are never tracked, so
                    // the task completes once depth rows are gone.
                    if (currentLayerShiftCount >= totalDownShifts) {
                        shiftsComplete = true;
                        performTimedRemovals();
                        return timedRemovals.isEmpty();
                    }
                }
            }
        }

        performTimedRemovals();
        return false;
    }

    /**
     * Called once on every tick that gets past the cancel and missing-player checks, so each
     * stored count drops by one per tick. A block stored with 3 during a shift is at 2 when that
     * tick ends and is cleared two ticks later.
     */
    private void performTimedRemovals() {
        if (timedRemovals.isEmpty()) return;
        Iterator<Map.Entry<BlockPos, Integer>> iter = timedRemovals.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<BlockPos, Integer> entry = iter.next();
            // A count of 1 or less reaches zero on this call; the position is cleared if it is not
            // already empty, and the entry is dropped.
            int ticksLeft = entry.getValue() - 1;
            if (ticksLeft <= 0) {
                BlockPos pos = entry.getKey();
                if (!world.m_46859_(pos)) {
                    world.m_46597_(pos, Blocks.f_50016_.m_49966_());
                }
                iter.remove();
            } else {
                entry.setValue(ticksLeft);
            }
        }
    }

    // Blocks that are replaced by a placeholder instead of being copied upward
    private boolean isUnmovableOrExpensive(BlockState state) {
        // Returns true for the listed blocks and for any state whose fluid matches the FluidTags
        // tag checked below; any other state is copied as it is.
        Block block = state.m_60734_();
        if (block == Blocks.f_50090_ || block == Blocks.f_50721_ || block == Blocks.f_50268_
                || block == Blocks.f_50074_ || block == Blocks.f_50075_ || block == Blocks.f_50060_
                || block == Blocks.f_50330_ || block == Blocks.f_50141_ || block == Blocks.f_50260_
                || block == Blocks.f_50142_ || block == Blocks.f_50081_ || block == Blocks.f_50679_
                || block == Blocks.f_50620_ || block == Blocks.f_50684_ || block == Blocks.f_50623_
                || block == Blocks.f_50623_ || block == Blocks.f_50201_) return true;

        if (block == Blocks.f_50359_ || block == Blocks.f_50360_ || block == Blocks.f_50035_
                || block == Blocks.f_50034_ || block == Blocks.f_50355_ || block == Blocks.f_50357_
                || block == Blocks.f_50356_ || block == Blocks.f_50358_ || block == Blocks.f_50038_
                || block == Blocks.f_50037_) return true;

        if (block == Blocks.f_50111_ || block == Blocks.f_50112_ || block == Blocks.f_50113_
                || block == Blocks.f_50114_ || block == Blocks.f_50115_ || block == Blocks.f_50120_
                || block == Blocks.f_50121_ || block == Blocks.f_50071_ || block == Blocks.f_50070_
                || block == Blocks.f_50196_) return true;

        if (block == Blocks.f_50072_ || block == Blocks.f_50073_) return true;
        if (block == Blocks.f_49992_) return true;
        if (state.m_60819_().m_205070_(FluidTags.f_13131_)) return true;

        if (block == Blocks.f_50087_ || block == Blocks.f_50325_ || block == Blocks.f_50618_
                || block == Blocks.f_50456_ || block == Blocks.f_50457_ || block == Blocks.f_50458_
                || block == Blocks.f_50459_ || block == Blocks.f_50460_ || block == Blocks.f_50461_
                || block == Blocks.f_50462_ || block == Blocks.f_50463_ || block == Blocks.f_50464_
                || block == Blocks.f_50465_ || block == Blocks.f_50466_ || block == Blocks.f_50520_
                || block == Blocks.f_50521_ || block == Blocks.f_50522_ || block == Blocks.f_50523_
                || block == Blocks.f_50524_ || block == Blocks.f_50525_ || block == Blocks.f_50094_
                || block == Blocks.f_50620_ || block == Blocks.f_50619_ || block == Blocks.f_50061_
                || block == Blocks.f_50286_ || block == Blocks.f_50332_) return true;

        return false;
    }

    /**
     * Clears depth + 1 rows, starting just below the given position and going down, setting every
     * non-empty position to air whether this task placed it or not. With depth 2 and a base y of
     * 67, it clears rows 66, 65 and 64 over the whole square.
     */
    private void clearRaisedColumnAbove(int baseX, int baseY, int baseZ) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = 0; dy <= depth; dy++) {
                    BlockPos pos = new BlockPos(baseX + dx, baseY - 1 - dy, baseZ + dz);
                    if (!world.m_46859_(pos)) {
                        world.m_46597_(pos, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }
    }

    /**
     * Takes effect on the next tick, which returns true so the registry drops the task; blocks
     * still counting down in timedRemovals are left in place.
     */
    public void cancel() {
        this.mobGriefing = false;
    }
}
