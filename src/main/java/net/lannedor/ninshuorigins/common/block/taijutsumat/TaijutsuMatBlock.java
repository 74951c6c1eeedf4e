/*
 * Makes a thin floor mat that records which of its four horizontal neighbours are also mats,
 * packed as a 4-bit mask in CONNECTIONS. The mask is built from scratch on placement by
 * getConnectionMask, then kept current one bit at a time as neighbour updates arrive. Rotation and
 * mirroring remap the bits so that a transformed mat still points at the same physical neighbours.
 * An update from below replaces the mat with Blocks.f_50016_'s default state when m_60710_ fails,
 * which m_7898_ ties to the block underneath.
 */
package net.lannedor.ninshuorigins.common.block.taijutsumat;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TaijutsuMatBlock extends Block {
    // Bit mask of neighbouring mats: NORTH | EAST | SOUTH | WEST
    public static final IntegerProperty CONNECTIONS = IntegerProperty.m_61631_("connections", 0, 15);

    public static final int NORTH = 1;
    public static final int EAST = 2;
    public static final int SOUTH = 4;
    public static final int WEST = 8;

    /**
     * The box spans the full 16 by 16 footprint and is 1 unit tall.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 1, 16);

    public TaijutsuMatBlock() {
        super(Properties.m_60926_(Blocks.f_50350_).m_60955_());
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(CONNECTIONS, 0));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(CONNECTIONS, getConnectionMask(context.m_43725_(), context.m_8083_()));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbourState, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Only an update from below can remove the mat, matching m_7898_, which looks solely at
        // the block beneath.
        if (direction == Direction.DOWN && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }

        // Vertical directions map to 0 and leave the state unchanged.
        int directionMask = getDirectionMask(direction);
        if (directionMask != 0) {
            int current = state.m_61143_(CONNECTIONS);
            // Only the bit for the updating side changes. With current 1 (NORTH), a mat appearing
            // to the east gives 1 | 2 = 3, and removing it again gives 3 & ~2 = 1.
            int updated = neighbourState.m_60713_(this) ? (current | directionMask) : (current & ~directionMask);
            return state.m_61124_(CONNECTIONS, updated);
        }
        return state;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The mat needs the block below to pass m_60783_ for its face toward Direction.UP.
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        int connections = state.m_61143_(CONNECTIONS);

        // Rotate the 4-bit N/E/S/W mask
        return state.m_61124_(CONNECTIONS, switch (rotation) {
            case NONE -> connections;
            // Each bit moves one place up and WEST wraps round to NORTH. For example, NORTH|EAST =
            // 3 becomes 6 = EAST|SOUTH.
            case CLOCKWISE_90 -> ((connections << 1) & 0xF) | ((connections >> 3) & 1);
            // Here the bits move two places with wraparound, so 3 (NORTH|EAST) becomes 12
            // (SOUTH|WEST).
            case CLOCKWISE_180 -> ((connections << 2) & 0xF) | ((connections >> 2) & 3);
            // Each bit moves one place down and NORTH wraps round to WEST, so 3 (NORTH|EAST)
            // becomes 1 | 8 = 9 (NORTH|WEST).
            case COUNTERCLOCKWISE_90 -> ((connections >> 1) & 7) | ((connections & 1) << 3);
        });
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        int connections = state.m_61143_(CONNECTIONS);

        return state.m_61124_(CONNECTIONS, switch (mirror) {
            case NONE -> connections;
            // LEFT_RIGHT exchanges only the NORTH and SOUTH bits, and FRONT_BACK exchanges only
            // EAST and WEST; a mask with both bits of a pair set, or neither, stays the same.
            case LEFT_RIGHT -> swapBits(connections, NORTH, SOUTH);
            case FRONT_BACK -> swapBits(connections, EAST, WEST);
        });
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CONNECTIONS);
    }

    /**
     * Each of the four neighbouring positions adds its bit when it holds this same block, so a mat
     * surrounded on all sides gets 15 and an isolated one gets 0.
     */
    private int getConnectionMask(BlockGetter world, BlockPos pos) {
        int mask = 0;
        if (world.m_8055_(pos.m_122012_()).m_60713_(this)) {
            mask |= NORTH;
        }
        if (world.m_8055_(pos.m_122029_()).m_60713_(this)) {
            mask |= EAST;
        }
        if (world.m_8055_(pos.m_122019_()).m_60713_(this)) {
            mask |= SOUTH;
        }
        if (world.m_8055_(pos.m_122024_()).m_60713_(this)) {
            mask |= WEST;
        }
        return mask;
    }
    private static int getDirectionMask(Direction direction) {
        return switch (direction) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            default -> 0;
        };
    }

    /**
     * Both bits are read before they are cleared, so the swap works even when only one is set. For
     * example, value 1 with a=NORTH and b=SOUTH becomes 4.
     */
    private static int swapBits(int value, int a, int b) {
        boolean hasA = (value & a) != 0;
        boolean hasB = (value & b) != 0;
        value &= ~(a | b);
        if (hasA) {
            value |= b;
        }
        if (hasB) {
            value |= a;
        }
        return value;
    }
}
