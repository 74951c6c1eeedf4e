/*
 * Defines a hive block that remembers the player who placed it and, through m_213898_, spawns bees
 * owned by that player around itself. The owner UUID is kept in the KamizuruHiveBlockEntity made
 * by m_142194_. m_6402_ writes it and m_213898_ reads it, so a hive with no stored owner never
 * spawns anything. Spawning is held back by a random roll and capped by counting live bees of the
 * same owner near the hive. The outline is one north-facing compound shape, turned in quarter
 * turns at class load to give the other three facings.
 */
package net.lannedor.ninshuorigins.common.block.kamizuruhive;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.lannedor.ninshuorigins.common.block.entities.KamizuruHiveBlockEntity;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.BeeEntity;

public class KamizuruHiveBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    // Bee spawning logic
    private static final int SPAWN_CHECK_RADIUS = 10;
    /**
     * Cap on live, owner-matching bees inside the check box; once this many are found, no bee
     * spawns.
     */
    private static final int MAX_BEES_NEARBY = 5;
    private static final int SPAWN_CHANCE = 4; // 1 in N chance per tick
    /**
     * Upper bound per successful roll; the actual count is the smaller of this and the room left
     * under MAX_BEES_NEARBY.
     */
    private static final int SWARM_COUNT = 1;
    /**
     * Scales the horizontal jitter: each offset is (r - 0.5) * SPAWN_RADIUS * 1.25, so the spread
     * is 2.5 blocks wide.
     */
    private static final int SPAWN_RADIUS = 2;

    /**
     * Pieces of the north-facing outline, in sixteenths of a block. The back piece sits against
     * the z = 0 edge, and the others run from z 5.5 or 6.5 to the far edge.
     */
    private static final VoxelShape PART_BACK_NORTH = Block.m_49796_(3.5D, 0.0D, 0.0D, 12.5D, 7.5D, 7.0D);
    private static final VoxelShape PART_CENTER_NORTH = Block.m_49796_(0.0D, 0.0D, 6.5D, 16.0D, 10.0D, 16.0D);
    private static final VoxelShape PART_TOP_NORTH = Block.m_49796_(0.0D, 10.0D, 5.5D, 16.0D, 12.0D, 16.0D);
    private static final VoxelShape PART_BOTTOM_NORTH = Block.m_49796_(1.0D, 0.0D, 5.5D, 15.0D, 2.0D, 16.0D);

    private static final VoxelShape SHAPE_NORTH = Shapes.m_83124_(
            PART_BACK_NORTH,
            PART_CENTER_NORTH,
            PART_TOP_NORTH,
            PART_BOTTOM_NORTH
    );

    /**
     * Each facing is the previous one turned a quarter turn, so these must stay in this order and
     * after SHAPE_NORTH, because static initializers run top to bottom. Example: the back piece at
     * x 3.5–12.5, z 0–7 becomes x 9–16, z 3.5–12.5 in SHAPE_EAST.
     */
    private static final VoxelShape SHAPE_EAST = rotate90Y(SHAPE_NORTH);
    private static final VoxelShape SHAPE_SOUTH = rotate90Y(SHAPE_EAST);
    private static final VoxelShape SHAPE_WEST = rotate90Y(SHAPE_SOUTH);

    public KamizuruHiveBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new KamizuruHiveBlockEntity(pos, state);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return true;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                        @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);

        // The owner is written only when f_46443_ is false and the placer is a Player. Any other
        // placer, including a null one, leaves the owner unset here.
        if (!level.f_46443_ && placer instanceof Player player) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof KamizuruHiveBlockEntity hive) {
                hive.setOwnerUUID(player.m_20148_());
            }
        }
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.m_213898_(state, level, pos, random);

        BlockEntity be = level.m_7702_(pos);
        // Without a hive block entity at this position there is no owner to read, so the call ends
        // here.
        if (!(be instanceof KamizuruHiveBlockEntity hive)) {
            return;
        }

        UUID ownerUUID = hive.getOwnerUUID();
        if (ownerUUID == null) {
            return;
        }

        // The owner is looked up through the server's player list on every call. If that gives
        // null, or m_6084_ fails on the player, nothing spawns.
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerUUID);
        if (owner == null || !owner.m_6084_()) {
            return;
        }

        // Continues only when the roll is 0. For a bound of 4 this lets about one call in four go
        // on, before any entity search is made.
        if (random.m_188503_(SPAWN_CHANCE) != 0) {
            return;
        }

        AABB area = new AABB(pos).m_82400_(SPAWN_CHECK_RADIUS);

        // Counts only live bees whose m_21805_ equals this hive's owner, so bees of other players
        // or ownerless bees in range do not use up the cap.
        List<BeeEntity> bees = level.m_6443_(
                BeeEntity.class,
                area,
                bee -> bee.m_6084_()
                        && bee.m_21805_() != null
                        && bee.m_21805_().equals(ownerUUID)
        );

        int beesNearby = bees.size();
        if (beesNearby >= MAX_BEES_NEARBY) {
            return;
        }

        // With SWARM_COUNT at 1 this is 1 whenever fewer than MAX_BEES_NEARBY were found; for
        // example, 3 nearby gives min(1, 2) = 1.
        int amountToSpawn = Math.min(SWARM_COUNT, MAX_BEES_NEARBY - beesNearby);

        for (int i = 0; i < amountToSpawn; i++) {
            BeeEntity bee = new BeeEntity(ModEntities.BEE.get(), level);

            // Offsets are taken around the block centre: a roll of 0.9 gives (0.9 - 0.5) * 2.5 =
            // 1.0 block. The bee starts one block above the hive's base with a random yaw.
            double ox = (random.m_188500_() - 0.5D) * (SPAWN_RADIUS * 1.25D);
            double oz = (random.m_188500_() - 0.5D) * (SPAWN_RADIUS * 1.25D);

            bee.m_7678_(
                    pos.m_123341_() + 0.5D + ox,
                    pos.m_123342_() + 1.0D,
                    pos.m_123343_() + 0.5D + oz,
                    random.m_188501_() * 360.0F,
                    0.0F
            );

            // The owner and the m_7105_ flag are set before m_7967_ adds the bee to the level.
            bee.m_21816_(ownerUUID);
            bee.m_7105_(true);
            level.m_7967_(bee);
        }
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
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

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState state, BlockGetter level,
                              BlockPos pos, CollisionContext context) {
        // The default arm only matters for a FACING value outside the four horizontal ones, which
        // then gets the north outline.
        return switch (state.m_61143_(FACING)) {
            case NORTH -> SHAPE_NORTH;
            case EAST -> SHAPE_EAST;
            case SOUTH -> SHAPE_SOUTH;
            case WEST -> SHAPE_WEST;
            default -> SHAPE_NORTH;
        };
    }

    // Helper method to rotate VoxelShape 90 degrees Y
    private static VoxelShape rotate90Y(VoxelShape shape) {
        // A single-element array lets the lambda, which may capture only effectively final locals,
        // replace the accumulated shape for each box that m_83286_ reports.
        VoxelShape[] out = new VoxelShape[]{Shapes.m_83040_()};

        // The callback bounds treat a full block as 1, hence the multiply by 16 back into m_49796_
        // units. x becomes 1 - z and z becomes x, a clockwise quarter turn seen from above that
        // takes the north edge to the east edge.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> {
            // Rotate 90 degrees around Y:
            // new_x = 1 - old_z, new_z = old_x
            VoxelShape part = Block.m_49796_(
                    (1.0D - maxZ) * 16.0D,
                    minY * 16.0D,
                    minX * 16.0D,
                    (1.0D - minZ) * 16.0D,
                    maxY * 16.0D,
                    maxX * 16.0D
            );
            out[0] = Shapes.m_83110_(out[0], part);
        });

        return out[0];
    }
}
