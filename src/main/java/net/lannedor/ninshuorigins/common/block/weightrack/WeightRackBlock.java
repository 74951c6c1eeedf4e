/*
 * Builds a two-by-two weight rack from four cells sharing one facing, with the lower-left cell as
 * the anchor. Placing the anchor fills in the other three cells. Only the anchor holds a block
 * entity and renders, so every cell resolves its anchor through getAnchorPos before clicks, drops
 * or picked items touch storage. A click is turned into one of fifteen peg slots in the model's
 * north-facing frame. A held weight fills an empty peg and an empty hand empties a full one. Any
 * cell whose structure is incomplete, or whose lower row lost its floor, turns to air on a
 * neighbour update, so losing one cell takes the rest down.
 */
package net.lannedor.ninshuorigins.common.block.weightrack;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.lannedor.ninshuorigins.common.block.entities.WeightRackBlockEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class WeightRackBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * PART tells which of the four cells a state is; isStructureComplete relies on its declaration
     * order matching structurePositions.
     */
    public static final EnumProperty<WeightRackPart> PART = EnumProperty.m_61587_("part", WeightRackPart.class);

    // Slot centers in model-space units (1/16 block), relative to the anchor block.
    private static final double[] COLUMN_CENTERS = {-2.28452, 2.96548, 8.15298, 13.25327, 18.28452};
    /**
     * Rows run top to bottom, so row 0 is the highest pegs, whose centre at 18.68 sits inside the
     * upper cells. Row centres are about 6 apart but each window is only 2.65 wide on either side,
     * so hits in the gaps between rows match no slot. The column windows nearly touch, and
     * nearestIndex settles any overlap.
     */
    private static final double[] ROW_CENTERS = {18.67692, 12.64567, 6.67692};
    private static final double COLUMN_TOLERANCE = 2.55;
    private static final double ROW_TOLERANCE = 2.65;

    private static final VoxelShape LOWER_SELECTION = Shapes.m_83144_();
    private static final VoxelShape UPPER_SELECTION = Block.m_49796_(0, 0, 0, 16, 6, 16);
    /**
     * Collision is inset from the front and back edges, and the upper cells collide only over
     * their bottom 6 pixels, matching their selection height.
     */
    private static final VoxelShape LOWER_COLLISION = Block.m_49796_(0, 0, 1, 16, 16, 15);
    private static final VoxelShape UPPER_COLLISION = Block.m_49796_(0, 0, 2, 16, 6, 14);

    public WeightRackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is a north-facing anchor, which placement then overrides with the real
        // facing.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(PART, WeightRackPart.LOWER_LEFT));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos anchor = context.m_8083_();
        // The rack faces the opposite of the context's horizontal direction, and the right column
        // is taken from that facing, the same way structurePositions and getAnchorPos derive it.
        Direction facing = context.m_8125_().m_122424_();
        Direction rightDirection = facing.m_122428_();
        BlockPos right = anchor.m_121945_(rightDirection);
        BlockPos upperLeft = anchor.m_7494_();
        BlockPos upperRight = right.m_7494_();

        // The anchor cell is the one being placed into. The other three cells must be replaceable
        // and inside the world border and build height, and both lower cells need a floor.
        // Returning null cancels placement.
        if (!canReplace(level, right, context) || !canReplace(level, upperLeft, context)
                || !canReplace(level, upperRight, context)
                || !hasFloor(level, anchor) || !hasFloor(level, right)) {
            return null;
        }

        return this.m_49966_().m_61124_(FACING, facing).m_61124_(PART, WeightRackPart.LOWER_LEFT);
    }

    private static boolean canReplace(Level level, BlockPos pos, BlockPlaceContext context) {
        // The y check is strict, so a cell exactly at the height limit is rejected.
        return pos.m_123342_() < level.m_151558_() && level.m_6857_().m_61937_(pos)
                && level.m_8055_(pos).m_60629_(context);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        Direction rightDirection = state.m_61143_(FACING).m_122428_();
        BlockPos right = pos.m_121945_(rightDirection);
        int placementFlags = 50;

        level.m_7731_(right, state.m_61124_(PART, WeightRackPart.LOWER_RIGHT), placementFlags);
        level.m_7731_(pos.m_7494_(), state.m_61124_(PART, WeightRackPart.UPPER_LEFT), placementFlags);
        level.m_7731_(right.m_7494_(), state.m_61124_(PART, WeightRackPart.UPPER_RIGHT), placementFlags);

        if (!level.f_46443_ && level.m_7702_(pos) instanceof WeightRackBlockEntity rack) {
            rack.loadFromItem(stack);
        }

        // Notify neighbours of every part once the whole structure has been placed.
        for (BlockPos structurePos : structurePositions(pos, state.m_61143_(FACING))) {
            level.m_46672_(structurePos, this);
        }
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        WeightRackPart part = state.m_61143_(PART);
        if (!part.isUpper() && !hasFloor(level, pos)) return false;
        if (part == WeightRackPart.LOWER_LEFT) return true;

        BlockPos anchor = getAnchorPos(pos, state);
        BlockState anchorState = level.m_8055_(anchor);
        return anchorState.m_60713_(this)
                && anchorState.m_61143_(PART) == WeightRackPart.LOWER_LEFT
                && anchorState.m_61143_(FACING) == state.m_61143_(FACING);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        BlockPos anchor = getAnchorPos(pos, state);
        if (!isStructureComplete(level, anchor, state.m_61143_(FACING))) {
            return Blocks.f_50016_.m_49966_();
        }

        // Lower parts break once the block below no longer supports them.
        if (!state.m_61143_(PART).isUpper() && direction == Direction.DOWN && !hasFloor(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Other cells get no block entity, so all rack contents live only at the anchor.
        return state.m_61143_(PART) == WeightRackPart.LOWER_LEFT ? new WeightRackBlockEntity(pos, state) : null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The non-anchor cells draw nothing but keep their shapes, so the anchor's renderer draws
        // the whole rack.
        return state.m_61143_(PART) == WeightRackPart.LOWER_LEFT
                ? RenderShape.ENTITYBLOCK_ANIMATED
                : RenderShape.INVISIBLE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        ItemStack heldStack = player.m_21120_(hand);
        if (!heldStack.m_41619_() && !heldStack.m_150930_(ModItems.WEIGHT.get())) {
            return InteractionResult.PASS;
        }

        BlockPos anchor = getAnchorPos(pos, state);
        BlockState anchorState = level.m_8055_(anchor);
        if (!anchorState.m_60713_(this)) return InteractionResult.PASS;

        int slot = findTargetedSlot(anchorState, anchor, hit);
        if (slot < 0) return InteractionResult.PASS;

        if (!(level.m_7702_(anchor) instanceof WeightRackBlockEntity rack)) {
            return InteractionResult.PASS;
        }

        if (rack.isOccupied(slot) && heldStack.m_150930_(ModItems.WEIGHT.get())) {
            // Occupied pegs intentionally reject replacement: taking one out requires an empty
            // hand, while putting one away is handled only by the empty peg.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Only a one-item copy is stored. The held stack is spent only when the player's ability
        // flag does not exempt it, and the client returns early while the server does the work.
        if (!rack.isOccupied(slot) && heldStack.m_150930_(ModItems.WEIGHT.get())) {
            if (level.f_46443_) return InteractionResult.SUCCESS;
            ItemStack inserted = heldStack.m_41777_();
            inserted.m_41764_(1);
            rack.setStoredItem(slot, inserted);
            if (!player.m_150110_().f_35937_) heldStack.m_41774_(1);
            level.m_5594_(null, anchor, SoundEvents.f_12013_, SoundSource.BLOCKS, 0.65F, 0.85F);
            player.m_21011_(hand, true);
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // An empty off hand removes nothing while the main hand holds an item. The removed weight
        // goes to the inventory, or drops above the anchor's centre if the inventory refuses it.
        if (rack.isOccupied(slot) && heldStack.m_41619_()) {
            if (hand == InteractionHand.OFF_HAND && !player.m_21205_().m_41619_()) return InteractionResult.PASS;
            if (!level.f_46443_) {
                ItemStack removed = rack.removeStoredItem(slot);
                if (!player.m_36356_(removed)) {
                    Containers.m_18992_(level, anchor.m_123341_() + 0.5D, anchor.m_123342_() + 0.75D,
                            anchor.m_123343_() + 0.5D, removed);
                }
                level.m_5594_(null, anchor, SoundEvents.f_12016_, SoundSource.BLOCKS, 0.65F, 0.85F);
                player.m_21011_(hand, true);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        return InteractionResult.PASS;
    }

    private static int findTargetedSlot(BlockState state, BlockPos anchor, BlockHitResult hit) {
        // For example, facing north with a hit 0.25 east and 0.75 up from the anchor gives northX
        // 0.25, so modelX 4 matches column 1 (centre 2.97, off by 1.03). modelY 12 matches row 1
        // (centre 12.65, off by 0.65), giving slot 1*5+1 = 6. Slots span 0 to 14.
        Vec3 location = hit.m_82450_();
        double worldX = location.f_82479_ - anchor.m_123341_();
        double worldY = location.f_82480_ - anchor.m_123342_();
        double worldZ = location.f_82481_ - anchor.m_123343_();
        // Rotate the hit position into the north-facing model frame.
        double northX = switch (state.m_61143_(FACING)) {
            case EAST -> worldZ;
            case SOUTH -> 1.0D - worldX;
            case WEST -> 1.0D - worldZ;
            default -> worldX;
        };
        // modelX runs against northX, so northX 0 maps to 8 and northX 1 maps to -8.
        double modelX = 8.0D - northX * 16.0D;
        double modelY = worldY * 16.0D;
        int column = nearestIndex(modelX, COLUMN_CENTERS, COLUMN_TOLERANCE);
        int row = nearestIndex(modelY, ROW_CENTERS, ROW_TOLERANCE);
        return column < 0 || row < 0 ? -1 : row * 5 + column;
    }

    private static int nearestIndex(double value, double[] centers, double tolerance) {
        // Gives the index of the nearest centre within tolerance, or -1 if none. The strict
        // less-than keeps the earlier index on an exact tie.
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int index = 0; index < centers.length; index++) {
            double distance = Math.abs(value - centers[index]);
            if (distance <= tolerance && distance < bestDistance) {
                best = index;
                bestDistance = distance;
            }
        }
        return best;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The flag is set before super runs, so the later removal check on the anchor already sees
        // it.
        if (!level.f_46443_ && player.m_7500_()) {
            BlockPos anchor = getAnchorPos(pos, state);
            if (level.m_7702_(anchor) instanceof WeightRackBlockEntity rack) {
                // Creative breaking must not drop the rack item.
                rack.suppressNextDrop();
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Drops only when the block really changes to another block, only from the anchor, only on
        // the server, and only when the entity allows it. The rack item carries the entity's data,
        // which placement's loadFromItem reads back.
        if (!state.m_60713_(newState.m_60734_()) && state.m_61143_(PART) == WeightRackPart.LOWER_LEFT
                && !level.f_46443_ && level.m_7702_(pos) instanceof WeightRackBlockEntity rack
                && rack.shouldDropContents()) {
            ItemStack drop = new ItemStack(ModItems.WEIGHT_RACK.get());
            rack.m_187476_(drop);
            Containers.m_18992_(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D,
                    pos.m_123343_() + 0.5D, drop);
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        ItemStack stack = new ItemStack(ModItems.WEIGHT_RACK.get());
        BlockPos anchor = getAnchorPos(pos, state);
        if (level.m_7702_(anchor) instanceof WeightRackBlockEntity rack) {
            rack.m_187476_(stack);
        }
        return stack;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(PART).isUpper() ? UPPER_SELECTION : LOWER_SELECTION;
    }

    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_61143_(PART).isUpper() ? UPPER_SELECTION : LOWER_SELECTION;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(PART).isUpper() ? UPPER_COLLISION : LOWER_COLLISION;
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    /**
     * Pistons cannot move the rack, so they can never separate its four cells.
     */
    public PushReaction getPistonPushReaction(BlockState state) {
        return PushReaction.BLOCK;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, PART);
    }

    public static BlockPos getAnchorPos(BlockPos pos, BlockState state) {
        // An upper cell steps down one, and a right cell steps back opposite the right direction.
        // An upper-right cell therefore moves down and then left to reach the anchor.
        WeightRackPart part = state.m_61143_(PART);
        BlockPos anchor = part.isUpper() ? pos.m_7495_() : pos;
        return part.isRight()
                ? anchor.m_121945_(state.m_61143_(FACING).m_122428_().m_122424_())
                : anchor;
    }

    private boolean isStructureComplete(LevelAccessor level, BlockPos anchor, Direction facing) {
        // Positions are compared in order against WeightRackPart.values(), so the anchor, right,
        // upper-left, upper-right order must match the enum order. Both lower cells must also
        // still have a floor.
        BlockPos[] positions = structurePositions(anchor, facing);
        WeightRackPart[] parts = WeightRackPart.values();
        for (int index = 0; index < positions.length; index++) {
            BlockState found = level.m_8055_(positions[index]);
            if (!found.m_60713_(this) || found.m_61143_(FACING) != facing
                    || found.m_61143_(PART) != parts[index]) {
                return false;
            }
        }
        return hasFloor(level, positions[0]) && hasFloor(level, positions[1]);
    }

    private static BlockPos[] structurePositions(BlockPos anchor, Direction facing) {
        BlockPos right = anchor.m_121945_(facing.m_122428_());
        return new BlockPos[]{anchor, right, anchor.m_7494_(), right.m_7494_()};
    }

    private static boolean hasFloor(LevelReader level, BlockPos pos) {
        // The block below must pass the face check for its upward face.
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }
}
