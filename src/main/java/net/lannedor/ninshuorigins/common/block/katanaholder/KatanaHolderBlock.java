/*
 * Shared base for katana holder blocks whose layout comes from a KatanaHolderVariant. It builds
 * per-facing shape maps from the variant's north shapes and lets players put one compatible item
 * into a slot, or take it out, by clicking on that slot. A click is mapped from world coordinates
 * back into the north-facing model frame, matched to a slot by the variant, and then applied to
 * the KatanaHolderBlockEntity that holds the items. Stored items and sounds change only where
 * f_46443_ is false, while both sides return the same kind of result. When the block at the
 * position becomes a different block, the stored items are dropped.
 */
package net.lannedor.ninshuorigins.common.block.katanaholder;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.lannedor.ninshuorigins.common.block.entities.KatanaHolderBlockEntity;
import net.lannedor.ninshuorigins.common.tags.ModItemTags;

public abstract class KatanaHolderBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    private final KatanaHolderVariant variant;
    /**
     * Both maps are built once per block instance, keyed by the four horizontal directions.
     * Selection shapes include the slot hit boxes and collision shapes do not.
     */
    private final Map<Direction, VoxelShape> collisionShapes;
    private final Map<Direction, VoxelShape> selectionShapes;

    protected KatanaHolderBlock(BlockBehaviour.Properties properties, KatanaHolderVariant variant) {
        super(properties);
        this.variant = variant;
        this.collisionShapes = createRotatedShapes(variant.getCollisionShapeNorth());
        this.selectionShapes = createRotatedShapes(variant.getSelectionShapeNorth());
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    public KatanaHolderVariant getVariant() {
        return variant;
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new KatanaHolderBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        // A negative slot means the hit fell outside every slot region, so the click passes
        // through untouched.
        int slot = findTargetedSlot(state, pos, hit);
        if (slot < 0) {
            return InteractionResult.PASS;
        }

        BlockEntity rawBlockEntity = level.m_7702_(pos);
        if (!(rawBlockEntity instanceof KatanaHolderBlockEntity holder)) {
            return InteractionResult.PASS;
        }

        ItemStack heldStack = player.m_21120_(hand);
        ItemStack storedStack = holder.getStoredItem(slot);

        // For an empty slot, only items in KATANA_HOLDER_COMPATIBLE are accepted, and exactly one
        // is copied in even from a larger stack. For example, a held stack of 3 leaves 2 in hand.
        if (storedStack.m_41619_()) {
            if (!heldStack.m_204117_(ModItemTags.KATANA_HOLDER_COMPATIBLE)) {
                return InteractionResult.PASS;
            }

            if (!level.f_46443_) {
                ItemStack inserted = heldStack.m_41777_();
                inserted.m_41764_(1);
                holder.setStoredItem(slot, inserted);

                // The held stack shrinks only when the player's m_150110_().f_35937_ flag is off.
                if (!player.m_150110_().f_35937_) {
                    heldStack.m_41774_(1);
                }

                level.m_5594_(null, pos, SoundEvents.f_12013_, SoundSource.BLOCKS, 0.65F, 1.0F);
                player.m_21011_(hand, true);
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (heldStack.m_41619_()) {
            // An off-hand click with an empty hand returns PASS while the main hand holds
            // something, so an empty hand takes the item out only when the main hand is empty too.
            if (hand == InteractionHand.OFF_HAND && !player.m_21205_().m_41619_()) {
                return InteractionResult.PASS;
            }

            if (!level.f_46443_) {
                ItemStack removed = holder.removeStoredItem(slot);
                // When m_36356_ reports the stack could not be taken into the inventory, it is
                // dropped at the block centre instead.
                if (!player.m_36356_(removed)) {
                    Containers.m_18992_(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, removed);
                }

                level.m_5594_(null, pos, SoundEvents.f_12016_, SoundSource.BLOCKS, 0.65F, 1.0F);
                player.m_21011_(hand, true);
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        // A filled slot with a compatible item in hand changes nothing, but returns the same
        // m_19078_ result as the branches above rather than PASS.
        if (heldStack.m_204117_(ModItemTags.KATANA_HOLDER_COMPATIBLE)) {
            return InteractionResult.m_19078_(level.f_46443_);
        }

        return InteractionResult.PASS;
    }

    private int findTargetedSlot(BlockState state, BlockPos pos, BlockHitResult hit) {
        Vec3 hitLocation = hit.m_82450_();
        // The hit position is made relative to the block's corner, so each axis runs 0 to 1 across
        // the block.
        double worldX = hitLocation.f_82479_ - pos.m_123341_();
        double worldY = hitLocation.f_82480_ - pos.m_123342_();
        double worldZ = hitLocation.f_82481_ - pos.m_123343_();

        double northX;
        double northZ;
        // Undoes the facing's rotation to land in the north frame the variant's slots use; this is
        // the inverse of rotate90Y's mapping. Example for EAST: local x 0.9, z 0.3 gives northX
        // 0.3, northZ 0.1.
        switch (state.m_61143_(FACING)) {
            case EAST -> {
                northX = worldZ;
                northZ = 1.0D - worldX;
            }
            case SOUTH -> {
                northX = 1.0D - worldX;
                northZ = 1.0D - worldZ;
            }
            case WEST -> {
                northX = 1.0D - worldZ;
                northZ = worldX;
            }
            default -> {
                northX = worldX;
                northZ = worldZ;
            }
        }

        // Scaled by 16 into the sixteenth-of-a-block units of the slot coordinates; y needs no
        // rotation about the vertical axis.
        return variant.findTargetedSlot(northX * 16.0D, worldY * 16.0D, northZ * 16.0D);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos,
                        BlockState newState, boolean moved) {
        // Contents drop only when the new state belongs to a different block, so a state change on
        // the same block keeps the items. The drop happens before the super call.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity rawBlockEntity = level.m_7702_(pos);
            if (!level.f_46443_ && rawBlockEntity instanceof KatanaHolderBlockEntity holder) {
                holder.dropAllContents();
            }
        }

        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @SuppressWarnings("deprecation")
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level,
                              BlockPos pos, CollisionContext context) {
        // The outline uses the selection shape, so the slot hit boxes, which can reach beyond the
        // collision body, can be targeted.
        return selectionShapes.get(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter level,
                              BlockPos pos) {
        return selectionShapes.get(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level,
                              BlockPos pos, CollisionContext context) {
        // Collision uses the plain body without the slot boxes.
        return collisionShapes.get(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level,
                              BlockPos pos) {
        return Shapes.m_83040_();
    }

    private static Map<Direction, VoxelShape> createRotatedShapes(VoxelShape north) {
        // Each facing is built from the previous one, one quarter turn per step. Only NORTH, EAST,
        // SOUTH and WEST keys exist, so a lookup with any other direction gives null.
        EnumMap<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        VoxelShape east = rotate90Y(north);
        VoxelShape south = rotate90Y(east);
        VoxelShape west = rotate90Y(south);

        shapes.put(Direction.NORTH, north);
        shapes.put(Direction.EAST, east);
        shapes.put(Direction.SOUTH, south);
        shapes.put(Direction.WEST, west);
        return shapes;
    }

    private static VoxelShape rotate90Y(VoxelShape shape) {
        VoxelShape[] rotated = new VoxelShape[]{Shapes.m_83040_()};

        // x becomes 1 - z and z becomes x, with the bounds scaled back by 16; the array lets the
        // lambda replace the accumulated shape box by box, and the final shape goes through
        // m_83296_.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(
                rotated[0],
                Block.m_49796_(
                        (1.0D - maxZ) * 16.0D,
                        minY * 16.0D,
                        minX * 16.0D,
                        (1.0D - minZ) * 16.0D,
                        maxY * 16.0D,
                        maxX * 16.0D
                )
        ));

        return rotated[0].m_83296_();
    }
}
