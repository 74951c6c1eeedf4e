/*
 * Raises a two-block earth wall in front of a caster over several ticks, holds it, and then ends.
 * The constructor flattens the look direction and plans every block move at once in collectBlocks,
 * sorting them into one fixed order. tick() then places the planned moves in batches every
 * riseEveryTicks ticks through raiseNextBatch. Once any entry is consumed, it hurts and pushes
 * nearby living entities on every tick. After holdTicks ticks of standing it ends. With
 * mobGriefing set, existing earth columns are shifted up and their sources cleared. Without it,
 * new blocks are stacked on top of columns and are removed again when the task ends.
 */
package net.lannedor.ninshuorigins.common.item.release.helpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.release.nature.EarthReleaseItem;

public class EarthRampartTask {

    private final ServerLevel level;
    private final ServerPlayer caster;
    private final BlockPos center;
    private final Vec3 look;

    private final int width;
    private final int height;
    private final int depth;
    private final int holdTicks;
    private final int riseEveryTicks;

    private final ResourceLocation fxId;
    private final boolean mobGriefing;

    /**
     * Planned moves, in the order raiseNextBatch consumes them. placedIndex points at the next
     * unconsumed entry.
     */
    private final List<RampartBlock> blocks = new ArrayList<>();
    /**
     * Neighbouring grid points can resolve to the same column, because the searches scan up to 4
     * blocks around. These sets make sure each cell is claimed as a source or a target only once.
     */
    private final Set<BlockPos> usedSources = new HashSet<>();
    private final Set<BlockPos> usedTargets = new HashSet<>();

    /**
     * Filled only for temporary entries. Insertion order is kept, but cleanup re-sorts the entries
     * by height. The stored state lets cleanup skip cells that have changed since placement.
     */
    private final Map<BlockPos, BlockState> temporaryPlacedBlocks = new LinkedHashMap<>();

    /**
     * Counts ticks while rising, then is reset to 0 so that holdTicks is measured from the moment
     * the wall is complete.
     */
    private int tick;
    private int placedIndex;

    private boolean fullyRaised;
    private boolean cleanedUp;

    public EarthRampartTask(
            ServerLevel level,
            ServerPlayer caster,
            BlockPos center,
            Vec3 look,
            int width,
            int height,
            int depth,
            int holdTicks,
            int riseEveryTicks,
            ResourceLocation fxId,
            boolean mobGriefing
    ) {
        this.level = level;
        this.caster = caster;
        this.center = center.m_7949_();

        // Only the horizontal part of the look is kept. If it is too small to give a direction
        // (looking nearly straight up or down), a vector derived from the caster's m_146908_()
        // value is flattened and used instead.
        Vec3 flatLook = new Vec3(look.f_82479_, 0.0D, look.f_82481_);

        if (flatLook.m_82556_() < 0.001D) {
            flatLook = Vec3.m_82498_(0.0F, caster.m_146908_());
            flatLook = new Vec3(flatLook.f_82479_, 0.0D, flatLook.f_82481_);
        }

        this.look = flatLook.m_82541_();

        this.width = Math.max(1, width);
        this.height = 2;
        this.depth = Math.max(1, depth);

        // Clamping riseEveryTicks to at least 1 keeps tick % riseEveryTicks from dividing by zero.
        this.holdTicks = Math.max(1, holdTicks);
        this.riseEveryTicks = Math.max(1, riseEveryTicks);
        this.fxId = fxId;
        this.mobGriefing = mobGriefing;

        // Planning happens in the constructor, so hasBlocks() is meaningful right after
        // construction and a task with nothing to raise can be dropped.
        collectBlocks();
    }

    public boolean hasBlocks() {
        return !blocks.isEmpty();
    }

    /**
     * Returns true when the task is finished.
     */
    public boolean tick() {
        tick++;

        // A caster that fails m_6084_ ends the task at once, even in the middle of rising, after
        // temporary blocks are cleaned up.
        if (!caster.m_6084_()) {
            cleanupTemporaryBlocks();
            return true;
        }

        if (!fullyRaised) {
            // With riseEveryTicks 3, batches run on ticks 3, 6, 9 and so on.
            if (tick % riseEveryTicks == 0) {
                raiseNextBatch();
            }

            hurtAndPushEntities();

            // placedIndex also advances past skipped entries, so fullyRaised is set on the tick
            // the last entry is consumed. Resetting tick means that with holdTicks 40 the task
            // ends 40 ticks later.
            if (placedIndex >= blocks.size()) {
                fullyRaised = true;
                tick = 0;
            }

            return false;
        }

        hurtAndPushEntities();

        if (tick >= holdTicks) {
            cleanupTemporaryBlocks();
            return true;
        }

        return false;
    }

    /**
     * Covers a width-by-depth grid of ground points around center, then orders all planned entries
     * globally.
     */
    private void collectBlocks() {
        Vec3 forward = look;
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_).m_82541_();

        // Integer halving widens even sizes. For example, width 4 gives w from -2 to 2, which is
        // five columns.
        int halfWidth = width / 2;
        int halfDepth = depth / 2;

        for (int w = -halfWidth; w <= halfWidth; w++) {
            for (int d = -halfDepth; d <= halfDepth; d++) {
                // right is forward turned a quarter turn in the horizontal plane. Each point is
                // offset from the middle of center's block and converted back to a BlockPos at
                // center's Y.
                Vec3 offset = right.m_82490_(w).m_82549_(forward.m_82490_(d));

                BlockPos groundPos = BlockPos.m_274561_(
                        center.m_123341_() + 0.5D + offset.f_82479_,
                        center.m_123342_(),
                        center.m_123343_() + 0.5D + offset.f_82481_
                );

                if (mobGriefing) {
                    pushWholeConnectedColumnUp(groundPos);
                } else {
                    buildTemporaryColumnOnTop(groundPos);
                }
            }
        }

        // Moves (priority 0) come first, with sources sorted from highest to lowest. This way the
        // top of a column is moved before the cells below it are written into its old space. Fill
        // and temporary entries (priority 1) follow in order of rising target Y, so each stack is
        // built from the bottom up. Ties are broken by x and then z to keep the order fixed.
        blocks.sort((a, b) -> {
            int p = Integer.compare(a.priority, b.priority);
            if (p != 0) {
                return p;
            }

            if (a.priority == 0) {
                int y = Integer.compare(b.source.m_123342_(), a.source.m_123342_());
                if (y != 0) {
                    return y;
                }
            } else {
                int y = Integer.compare(a.target.m_123342_(), b.target.m_123342_());
                if (y != 0) {
                    return y;
                }
            }

            int x = Integer.compare(a.target.m_123341_(), b.target.m_123341_());
            if (x != 0) {
                return x;
            }

            return Integer.compare(a.target.m_123343_(), b.target.m_123343_());
        });
    }

    private void pushWholeConnectedColumnUp(BlockPos groundPos) {
        // The base is the given point or the first earth cell found from one block above down to 4
        // below.
        BlockPos base = findColumnBase(groundPos, 4);

        if (base == null) {
            return;
        }

        List<BlockPos> column = collectConnectedEarthColumn(base, 96);

        if (column.isEmpty()) {
            return;
        }

        BlockState fillState = chooseRampartState(level.m_8055_(base));

        // The loop walks from the top of the column down. Each cell is paired with a target height
        // rows higher and kept only if every check passes. The source and target claims are made
        // only after the earlier checks have succeeded.
        for (int i = column.size() - 1; i >= 0; i--) {
            BlockPos source = column.get(i);
            BlockState sourceState = level.m_8055_(source);
            BlockState placedState = chooseRampartState(sourceState);

            BlockPos target = source.m_6630_(height);

            if (EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, source, sourceState)
                    && canPlaceOrMoveInto(target, source)
                    && usedSources.add(source.m_7949_())
                    && usedTargets.add(target.m_7949_())) {
                blocks.add(new RampartBlock(source, target, placedState, 0, true, false));
            }
        }

        // The cells the moved column vacates at its base are filled with the base's rampart
        // material. For example, a column at y 60–63 moves to 62–65, and 60 and 61 are filled.
        for (int y = 0; y < height; y++) {
            BlockPos target = base.m_6630_(y);

            if (isInBuildHeight(target) && usedTargets.add(target.m_7949_())) {
                blocks.add(new RampartBlock(base, target, fillState, 1, false, false));
            }
        }
    }

    /**
     * Leaves terrain in place. It stacks height new cells on top of the connected earth run above
     * the source and marks them temporary so cleanup can remove them.
     */
    private void buildTemporaryColumnOnTop(BlockPos groundPos) {
        BlockPos source = findSurfaceSourceAround(groundPos, 4);

        if (source == null) {
            return;
        }

        BlockState sourceState = level.m_8055_(source);

        if (!EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, source, sourceState)) {
            return;
        }

        BlockState placedState = chooseRampartState(sourceState);
        BlockPos basePos = findTopOfColumn(source, 96);

        // For example, if the run tops out at y 64, blocks go at 65 and 66.
        for (int y = 1; y <= height; y++) {
            BlockPos target = basePos.m_6630_(y);

            if (canPlaceRampartAt(target) && usedTargets.add(target.m_7949_())) {
                blocks.add(new RampartBlock(source, target, placedState, 1, false, true));
            }
        }
    }

    /**
     * A few source blocks map to a matching material; the first and third checks each fold two
     * blocks into one. Any other source gives the f_50652_ default state.
     */
    private BlockState chooseRampartState(BlockState sourceState) {
        if (sourceState.m_60713_(Blocks.f_152550_) || sourceState.m_60713_(Blocks.f_152551_)) {
            return Blocks.f_152551_.m_49966_();
        }

        if (sourceState.m_60713_(Blocks.f_50134_)) {
            return Blocks.f_50134_.m_49966_();
        }

        if (sourceState.m_60713_(Blocks.f_50137_) || sourceState.m_60713_(Blocks.f_152597_)) {
            return Blocks.f_50137_.m_49966_();
        }

        if (sourceState.m_60713_(Blocks.f_50334_)) {
            return Blocks.f_50334_.m_49966_();
        }

        if (sourceState.m_60713_(Blocks.f_50228_)) {
            return Blocks.f_50228_.m_49966_();
        }

        if (sourceState.m_60713_(Blocks.f_50122_)) {
            return Blocks.f_50122_.m_49966_();
        }

        if (sourceState.m_60713_(Blocks.f_152496_)) {
            return Blocks.f_152496_.m_49966_();
        }

        return Blocks.f_50652_.m_49966_();
    }

    private BlockPos findColumnBase(BlockPos groundPos, int range) {
        BlockState exact = level.m_8055_(groundPos);

        if (EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, groundPos, exact)) {
            return groundPos.m_7949_();
        }

        // The search checks dy = 1, 0, -1, …, -range (six cells for range 4) and returns the first
        // match, so a cell one block above is preferred over the ones below.
        for (int dy = 1; dy >= -range; dy--) {
            BlockPos check = groundPos.m_7918_(0, dy, 0);
            BlockState state = level.m_8055_(check);

            if (EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, check, state)) {
                return check.m_7949_();
            }
        }

        return null;
    }

    /**
     * Includes base itself and stops at the first non-earth cell, giving up to maxScanUp + 1
     * cells. The result is empty only when base fails the check.
     */
    private List<BlockPos> collectConnectedEarthColumn(BlockPos base, int maxScanUp) {
        List<BlockPos> column = new ArrayList<>();

        for (int y = 0; y <= maxScanUp; y++) {
            BlockPos check = base.m_6630_(y);
            BlockState state = level.m_8055_(check);

            if (!EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, check, state)) {
                break;
            }

            column.add(check.m_7949_());
        }

        return column;
    }

    /**
     * Returns base unchanged when the cell above it is not earth.
     */
    private BlockPos findTopOfColumn(BlockPos base, int maxScanUp) {
        BlockPos top = base;

        for (int y = 1; y <= maxScanUp; y++) {
            BlockPos check = base.m_6630_(y);
            BlockState state = level.m_8055_(check);

            if (!EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, check, state)) {
                break;
            }

            top = check.m_7949_();
        }

        return top.m_7949_();
    }

    private BlockPos findSurfaceSourceAround(BlockPos groundPos, int range) {
        BlockState exact = level.m_8055_(groundPos);

        if (EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, groundPos, exact)) {
            return groundPos.m_7949_();
        }

        for (int y = 1; y >= -range; y--) {
            BlockPos check = groundPos.m_7918_(0, y, 0);
            BlockState state = level.m_8055_(check);

            if (EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, check, state)) {
                return check.m_7949_();
            }
        }

        // Each ring scans the full square, including cells already covered by smaller rings, and
        // checks six heights per column. For range 4 the worst case is (9 + 25 + 49 + 81) × 6 =
        // 984 state reads.
        for (int r = 1; r <= range; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    for (int dy = 1; dy >= -range; dy--) {
                        BlockPos check = groundPos.m_7918_(dx, dy, dz);
                        BlockState state = level.m_8055_(check);

                        if (EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, check, state)) {
                            return check.m_7949_();
                        }
                    }
                }
            }
        }

        return null;
    }

    private boolean isInBuildHeight(BlockPos pos) {
        // Strict on both sides, so a position equal to either level bound is rejected.
        return pos.m_123342_() < level.m_151558_() && pos.m_123342_() > level.m_141937_();
    }

    private boolean canPlaceRampartAt(BlockPos pos) {
        if (!isInBuildHeight(pos)) {
            return false;
        }

        if (usedTargets.contains(pos)) {
            return false;
        }

        BlockState state = level.m_8055_(pos);

        // These are the same four replaceable-state conditions that raiseNextBatch checks again at
        // placement time.
        return state.m_60795_()
                || state.m_247087_()
                || state.m_60734_() == Blocks.f_49990_
                || state.m_60734_() == Blocks.f_49991_;
    }

    private boolean canPlaceOrMoveInto(BlockPos target, BlockPos source) {
        if (!isInBuildHeight(target)) {
            return false;
        }

        if (usedTargets.contains(target)) {
            return false;
        }

        BlockState targetState = level.m_8055_(target);

        if (targetState.m_60795_()
                || targetState.m_247087_()
                || targetState.m_60734_() == Blocks.f_49990_
                || targetState.m_60734_() == Blocks.f_49991_) {
            return true;
        }

        // An earth target is also accepted if it lies above its source. Within a column, the
        // targets still hold earth at planning time, but the top-first order vacates them before
        // they are written.
        return EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, target, targetState)
                && target.m_123342_() > source.m_123342_();
    }

    private void raiseNextBatch() {
        // For example, width 5, depth 3 and height 2 give 60 entries per batch. A 1×1 wall gives
        // 4, which is raised to the floor of 16.
        int amountPerTick = Math.max(16, width * depth * height * 2);

        for (int i = 0; i < amountPerTick && placedIndex < blocks.size(); i++) {
            RampartBlock b = blocks.get(placedIndex++);

            BlockState currentSource = level.m_8055_(b.source);

            // The world is checked again at placement time, because terrain may have changed since
            // planning. Skipped entries still advance placedIndex and are never retried.
            // Fill entries (neither consumeSource nor temporary) read from a base that a move may
            // already have cleared, so only their target is checked.
            if ((b.consumeSource || b.temporary)
                    && !EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, b.source, currentSource)) {
                continue;
            }

            BlockState currentTarget = level.m_8055_(b.target);

            boolean targetIsOkay = currentTarget.m_60795_()
                    || currentTarget.m_247087_()
                    || currentTarget.m_60734_() == Blocks.f_49990_
                    || currentTarget.m_60734_() == Blocks.f_49991_
                    || (mobGriefing && EarthReleaseItem.EarthThrowingStonesJutsu.isSafeEarthBlock(level, b.target, currentTarget));

            if (!targetIsOkay) {
                continue;
            }

            // The source is cleared before the target is written, so the moved cell never exists
            // twice.
            if (b.consumeSource) {
                level.m_7731_(b.source, Blocks.f_50016_.m_49966_(), 3);
            }

            level.m_7731_(b.target, b.state, 3);

            // Only temporary entries are recorded, together with the exact state written, for
            // comparison during cleanup.
            if (b.temporary) {
                temporaryPlacedBlocks.put(b.target.m_7949_(), b.state);
            }

            level.m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, b.state),
                    b.target.m_123341_() + 0.5D,
                    b.target.m_123342_() + 0.5D,
                    b.target.m_123343_() + 0.5D,
                    8,
                    0.35D,
                    0.35D,
                    0.35D,
                    0.04D
            );

            spawnPositionFx(b.target);
        }

        // The sound plays once per batch, even when every entry in it was skipped.
        level.m_5594_(
                null,
                center,
                SoundEvents.f_12447_,
                SoundSource.PLAYERS,
                0.8F,
                0.75F
        );
    }

    /**
     * Reached both from the caster's death and from the end of the hold. The cleanedUp flag makes
     * a second call do nothing. With mobGriefing, the moved terrain is left as it is.
     */
    private void cleanupTemporaryBlocks() {
        if (cleanedUp) {
            return;
        }

        cleanedUp = true;

        if (mobGriefing) {
            return;
        }

        List<Map.Entry<BlockPos, BlockState>> entries = new ArrayList<>(temporaryPlacedBlocks.entrySet());

        // Highest cells are removed first, so each stack is taken down from the top.
        entries.sort((a, b) -> Integer.compare(b.getKey().m_123342_(), a.getKey().m_123342_()));

        for (Map.Entry<BlockPos, BlockState> entry : entries) {
            BlockPos pos = entry.getKey();
            BlockState expectedState = entry.getValue();

            BlockState currentState = level.m_8055_(pos);

            // A cell whose state no longer equals what was placed is left alone.
            if (!currentState.equals(expectedState)) {
                continue;
            }

            level.m_46796_(
                    2001,
                    pos,
                    Block.m_49956_(currentState)
            );

            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }

        temporaryPlacedBlocks.clear();
    }

    private void hurtAndPushEntities() {
        // Stays inactive until the first entry is consumed, even if that entry was skipped.
        if (placedIndex <= 0) {
            return;
        }

        // The box is axis-aligned around center and does not rotate with the look direction.
        AABB box = new AABB(center)
                .m_82377_(width + 1.0D, height + 8.0D, depth + 2.0D);

        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                box,
                e -> e.m_6084_()
                        && e != caster
                        && !(e instanceof ArmorStand)
                        && SquadCombatRules.canDamage(caster, e)
        );

        // Example: look (1, 0, 0) gives (1, 0.55, 0), which is normalised and scaled to about
        // 0.482 on x. The upward part passed on is a fixed 0.45 instead.
        Vec3 push = new Vec3(look.f_82479_, 0.55D, look.f_82481_).m_82541_().m_82490_(0.55D);

        for (LivingEntity target : targets) {
            // These two fields are zeroed before every hit. Each entity in the box therefore takes
            // 2.0F on every tick the task runs.
            target.f_20916_ = 0;
            target.f_19802_ = 0;

            target.m_6469_(level.m_269111_().m_269075_(caster), 2.0F);

            target.m_5997_(push.f_82479_, 0.45D, push.f_82481_);
            // Applied for 30 ticks at amplifier 1 and renewed every tick, so it lasts as long as
            // the entity stays in the box.
            target.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_,
                    30,
                    1
            ));

            target.f_19864_ = true;
        }
    }

    private void spawnPositionFx(BlockPos pos) {
        // Sent only to clients tracking the chunk containing pos, carrying fxId and the block's
        // position.
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(pos)),
                new SCPacketSpawnFX(fxId, Vec3.m_82512_(pos), new UUID(0L, 0L))
        );
    }

    /**
     * One planned placement. Priority 0 is a moved cell and 1 is a fill or temporary cell.
     * consumeSource clears the source when placed, and temporary records the target for cleanup.
     */
    private static class RampartBlock {
        final BlockPos source;
        final BlockPos target;
        final BlockState state;
        final int priority;
        final boolean consumeSource;
        final boolean temporary;

        RampartBlock(BlockPos source, BlockPos target, BlockState state, int priority, boolean consumeSource, boolean temporary) {
            this.source = source.m_7949_();
            this.target = target.m_7949_();
            this.state = state;
            this.priority = priority;
            this.consumeSource = consumeSource;
            this.temporary = temporary;
        }
    }
}
