/*
 * Block whose state holds only a horizontal facing, set when it is placed and kept in step with
 * structure rotation and mirroring. The constructor builds two EnumMaps, collision and selection,
 * and the shape getters only look up the current facing, so no rotation happens per query. The
 * block itself draws no baked model; its block entity does all drawing.
 */
package net.lannedor.ninshuorigins.common.block.decorative;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.lannedor.ninshuorigins.common.block.entities.DecorativeGeoBlockEntity;

/**
 * Horizontal GeckoLib block drawn by a DecorativeGeoBlockEntity. The variant supplies north-facing
 * shapes, which are turned once per block instance for the other three facings.
 */
public class DecorativeGeoBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    private final DecorativeGeoBlockVariant variant;
    /**
     * Keyed by NORTH, EAST, SOUTH and WEST only; FACING holds nothing else, so lookups never
     * return null.
     */
    private final Map<Direction, VoxelShape> collisionShapes;
    private final Map<Direction, VoxelShape> selectionShapes;

    public DecorativeGeoBlock(BlockBehaviour.Properties properties, DecorativeGeoBlockVariant variant) {
        super(properties);
        this.variant = variant;
        // The variant's north shapes are read once here; a null variant fails at this point with a
        // NullPointerException.
        this.collisionShapes = createRotatedShapes(variant.getCollisionShapeNorth());
        this.selectionShapes = createRotatedShapes(variant.getSelectionShapeNorth());
        // The default state faces north, the key of the unrotated shapes.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    public DecorativeGeoBlockVariant getVariant() {
        return this.variant;
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // The front faces the player who places it.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed block gets its own block entity, which does the drawing.
        return new DecorativeGeoBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED skips any baked block model, leaving rendering to the block entity
        // renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Example: a north-facing block rotated by CLOCKWISE_90 ends facing east, and its shapes
        // come from the east entry.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is turned into a change of the current facing and applied to the state, so
        // FACING stays horizontal and the shape maps still cover it.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Declares FACING; without it every state call that sets FACING would throw, since the
        // state would have no such property.
        builder.m_61104_(FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline players aim at uses the selection map.
        return this.selectionShapes.get(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        // The three-argument shape query also uses the selection shape.
        return this.selectionShapes.get(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision reads its own map, so what stops entities can differ from the outline.
        return this.collisionShapes.get(state.m_61143_(FACING));
    }

    /**
     * Builds the four horizontal shapes from the north one, each a quarter turn clockwise from the
     * last.
     */
    protected static Map<Direction, VoxelShape> createRotatedShapes(VoxelShape north) {
        EnumMap<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        // Each step turns the previous result, so west is north turned three times.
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
        // A one-element array, because the lambda below can only capture effectively final locals
        // yet must replace the running union; it starts as the empty shape.
        VoxelShape[] rotated = new VoxelShape[]{Shapes.m_83040_()};

        // Each box is turned and unioned into the result, with coordinates scaled from 0..1 to the
        // 0..16 units the box factory takes. Example: a north box spanning x 0..0.5 and z 0..0.25
        // becomes x 12..16 and z 0..8 in sixteenths, so a box hugging the north edge moves to the
        // east edge; y is unchanged.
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

        // This final call on the accumulated shape runs once per rotation, at construction, not
        // per shape query.
        return rotated[0].m_83296_();
    }
}
