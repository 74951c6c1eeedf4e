/*
 * Lists each decorative block variant with its render offset, its north-facing collision and
 * selection shapes, and the model, texture and animation locations built from an asset stem in the
 * ninshuorigins namespace. The three constructors chain from fewest to most arguments. A single
 * shape is used for both collision and selection, and a variant without an animation path gets the
 * shared decorative animation. Blocks read the variant through the getters, and BlackMarketBlock
 * reads its own shape maps instead of this variant's shapes.
 */
package net.lannedor.ninshuorigins.common.block.decorative;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public enum DecorativeGeoBlockVariant {

    /**
     * The 14 collision boxes span x -16 to 32 and y 0 to 32, reaching past the 0 to 16 single-cell
     * span that STOVE fills. The selection shape repeats those 14 boxes and adds 9 more. This is
     * the only variant with a 0.0 render offset.
     */
    ARMOR_TABLE(
            "armortable",
            0.0D,
            Shapes.m_83124_(
                    Block.m_49796_(-16.0, 14.0, 0.0, 32.0, 16.0, 16.0),
                    Block.m_49796_(-14.5, 6.0, 2.0, 18.0, 8.0, 14.0),
                    Block.m_49796_(-16.0, 0.0, 0.0, -14.0, 14.0, 2.0),
                    Block.m_49796_(-15.5, 0.0, 0.0, -14.5, 16.0, 16.0),
                    Block.m_49796_(18.0, 0.0, 2.0, 20.0, 14.0, 14.0),
                    Block.m_49796_(28.0, 0.0, 2.0, 30.0, 14.0, 14.0),
                    Block.m_49796_(20.0, 0.0, 2.0, 28.0, 14.0, 4.0),
                    Block.m_49796_(16.0, 0.0, 0.0, 18.0, 14.0, 2.0),
                    Block.m_49796_(30.0, 0.0, 0.0, 32.0, 14.0, 2.0),
                    Block.m_49796_(-16.0, 0.0, 14.0, 32.0, 14.0, 16.0),
                    Block.m_49796_(-16.0, 16.0, 14.0, -14.0, 30.0, 16.0),
                    Block.m_49796_(30.0, 16.0, 14.0, 32.0, 30.0, 16.0),
                    Block.m_49796_(-14.0, 16.0, 15.875, 30.0, 30.0, 16.0),
                    Block.m_49796_(-16.0, 30.0, 14.0, 32.0, 32.0, 16.0)
            ).m_83296_(),
            Shapes.m_83124_(
                    Block.m_49796_(-16.0, 14.0, 0.0, 32.0, 16.0, 16.0),
                    Block.m_49796_(-14.5, 6.0, 2.0, 18.0, 8.0, 14.0),
                    Block.m_49796_(-16.0, 0.0, 0.0, -14.0, 14.0, 2.0),
                    Block.m_49796_(-15.5, 0.0, 0.0, -14.5, 16.0, 16.0),
                    Block.m_49796_(18.0, 0.0, 2.0, 20.0, 14.0, 14.0),
                    Block.m_49796_(28.0, 0.0, 2.0, 30.0, 14.0, 14.0),
                    Block.m_49796_(20.0, 0.0, 2.0, 28.0, 14.0, 4.0),
                    Block.m_49796_(16.0, 0.0, 0.0, 18.0, 14.0, 2.0),
                    Block.m_49796_(30.0, 0.0, 0.0, 32.0, 14.0, 2.0),
                    Block.m_49796_(-16.0, 0.0, 14.0, 32.0, 14.0, 16.0),
                    Block.m_49796_(-16.0, 16.0, 14.0, -14.0, 30.0, 16.0),
                    Block.m_49796_(30.0, 16.0, 14.0, 32.0, 30.0, 16.0),
                    Block.m_49796_(-14.0, 16.0, 15.875, 30.0, 30.0, 16.0),
                    Block.m_49796_(-16.0, 30.0, 14.0, 32.0, 32.0, 16.0),
                    Block.m_49796_(-14.0, 8.0, 0.0, 0.0, 14.0, 0.125),
                    Block.m_49796_(20.0, 6.0, 0.0, 28.0, 7.0, 2.0),
                    Block.m_49796_(20.0, 11.0, 0.0, 28.0, 12.0, 2.0),
                    Block.m_49796_(-2.0, 7.625, 3.75, 7.0, 10.125, 11.375),
                    Block.m_49796_(8.375, 8.0, 5.125, 17.25, 13.125, 10.875),
                    Block.m_49796_(-14.5, 15.5, 5.0, 14.0, 17.375, 14.75),
                    Block.m_49796_(7.5, 16.0, 9.75, 17.0, 28.125, 16.0),
                    Block.m_49796_(16.0, 24.0, 13.875, 30.0, 30.0, 14.25),
                    Block.m_49796_(-14.0, 16.0, 15.75, 30.0, 30.0, 16.0)
            ).m_83296_()
    ),

    /**
     * Most variants share a render offset of 1/256, which is 0.00390625.
     */
    BIKOCHU_EGG(
            "bikochuegg",
            1.0D / 256.0D,
            Shapes.m_83110_(
                    Block.m_49796_(3.0, 0.0, 3.0, 13.0, 3.75, 13.0),
                    Block.m_49796_(6.375, 1.375, 6.25, 9.875, 4.75, 10.25)
            ).m_83296_()
    ),

    POT(
            "pot",
            1.0D / 256.0D,
            Shapes.m_83124_(
                    Block.m_49796_(5.375, 0.0, 5.375, 10.625, 5.0, 10.625),
                    Block.m_49796_(4.375, 4.0, 6.53125, 5.375, 5.0, 9.53125),
                    Block.m_49796_(10.625, 4.0, 6.53125, 11.625, 5.0, 9.53125)
            ).m_83296_()
    ),

    PAN(
            "pan",
            1.0D / 256.0D,
            Shapes.m_83110_(
                    Block.m_49796_(5.375, 0.0, 5.375, 10.625, 2.0, 10.625),
                    Block.m_49796_(1.875, 1.0, 7.34375, 5.375, 2.0, 8.71875)
            ).m_83296_()
    ),

    /**
     * This variant has a single box, so the three-argument constructor uses it for both collision
     * and selection.
     */
    WITCHES_POT(
            "witchespot",
            0.05122770749846044D,
            Block.m_49796_(3.5, 0.0, 3.5, 12.5, 8.5, 12.5)
    ),

    RICE_COOKER(
            "ricecooker",
            1.0D / 256.0D,
            Shapes.m_83124_(
                    Block.m_49796_(5.0, 0.0, 10.0, 6.0, 1.0, 11.0),
                    Block.m_49796_(10.0, 0.0, 10.0, 11.0, 1.0, 11.0),
                    Block.m_49796_(10.0, 0.0, 5.0, 11.0, 1.0, 6.0),
                    Block.m_49796_(5.0, 0.0, 5.0, 6.0, 1.0, 6.0),
                    Block.m_49796_(4.0, 1.0, 4.0, 12.0, 8.0, 12.0),
                    Block.m_49796_(6.75, 1.5, 3.0, 9.25, 5.5, 4.0),
                    Block.m_49796_(2.0, 5.875, 6.25, 4.0, 6.875, 9.75),
                    Block.m_49796_(12.0, 5.875, 6.25, 14.0, 6.875, 9.75),
                    Block.m_49796_(3.5, 8.0, 3.75, 12.5, 9.0, 12.25),
                    Block.m_49796_(7.5, 9.0, 7.5, 8.5, 10.0, 8.5),
                    Block.m_49796_(6.5, 10.0, 6.5, 9.5, 11.0, 9.5)
            ).m_83296_()
    ),

    STOVE(
            "stove",
            1.0D / 256.0D,
            Block.m_49796_(0.0, 0.0, 0.0, 16.0, 16.0, 16.0)
    ),

    /**
     * Collision is one box running y 0 to 32, two cells tall, starting at z 1. The selection shape
     * adds two boxes at z 0 to 1, so it reaches the cell edge in front of the collision box.
     */
    FRIDGE(
            "fridge",
            1.0D / 256.0D,
            Block.m_49796_(0.0, 0.0, 1.0, 16.0, 32.0, 16.0),
            Shapes.m_83124_(
                    Block.m_49796_(0.0, 0.0, 1.0, 16.0, 32.0, 16.0),
                    Block.m_49796_(1.5, 10.75, 0.0, 2.5, 20.75, 1.0),
                    Block.m_49796_(1.5, 21.25, 0.0, 2.5, 29.25, 1.0)
            ).m_83296_()
    ),

    /**
     * The one box runs z 0.32813 to 31.32813, so this shape covers two cells along z.
     */
    MEDICAL_BED(
            "medicalbed",
            1.0D / 256.0D,
            Block.m_49796_(0.24219, 0.0, 0.32813, 15.75781, 16.71094, 31.32813)
    ),

    /**
     * Here the collision shape is four boxes, and the selection shape is one plain box from z 0 to
     * 15.
     */
    BLACK_MARKET(
            "blackmarket",
            1.0D / 256.0D,
            Shapes.m_83124_(
                    Block.m_49796_(1.0, 0.0, 1.0, 15.0, 12.75, 15.0),
                    Block.m_49796_(4.015625, 3.75, 0.0, 11.984375, 12.75, 1.0),
                    Block.m_49796_(1.0, 12.75, 1.0, 4.0, 16.0, 15.0),
                    Block.m_49796_(12.0, 12.75, 1.0, 15.0, 16.0, 15.0)
            ).m_83296_(),
            Block.m_49796_(1.0, 0.0, 0.0, 15.0, 16.0, 15.0)
    ),

    /**
     * Each helper call builds a separate shape with identical boxes for collision and selection.
     * This variant and the next pass their own animation paths instead of the shared default.
     */
    BENCH_PRESS_ENDURANCE_TRAINING(
            "benchpressendurancetraining",
            1.0D / 256.0D,
            benchPressShape(),
            benchPressShape(),
            "animations/block/bench_press_endurance_training.animation.json"
    ),

    TAIJUTSU_SPEED_TRAINING(
            "taijutsuspeedtraining",
            1.0D / 256.0D,
            taijutsuSpeedTrainerShape(),
            taijutsuSpeedTrainerShape(),
            "animations/block/taijutsu_speed_training.animation.json"
    );

    /**
     * All six fields are set once in the full constructor. The three resource locations are built
     * there rather than on each getter call.
     */
    private final double renderYOffset;
    private final VoxelShape collisionShapeNorth;
    private final VoxelShape selectionShapeNorth;
    private final ResourceLocation modelResource;
    private final ResourceLocation textureResource;
    private final ResourceLocation animationResource;

    /**
     * A single shape becomes both the collision and the selection shape.
     */
    DecorativeGeoBlockVariant(String assetStem, double renderYOffset, VoxelShape shape) {
        this(assetStem, renderYOffset, shape, shape);
    }

    /**
     * With no animation path given, this constructor falls back to the shared decorative animation
     * file.
     */
    DecorativeGeoBlockVariant(String assetStem, double renderYOffset, VoxelShape collisionShapeNorth, VoxelShape selectionShapeNorth) {
        this(assetStem, renderYOffset, collisionShapeNorth, selectionShapeNorth, "animations/block/decorative_block.animation.json");
    }

    DecorativeGeoBlockVariant(String assetStem, double renderYOffset, VoxelShape collisionShapeNorth, VoxelShape selectionShapeNorth, String animationPath) {
        this.renderYOffset = renderYOffset;
        this.collisionShapeNorth = collisionShapeNorth;
        this.selectionShapeNorth = selectionShapeNorth;
        // The model location is the stem plus ".geo.json", under geo/block/decorative. The stem
        // "pot" gives geo/block/decorative/pot.geo.json.
        this.modelResource = new ResourceLocation("ninshuorigins", "geo/block/decorative/" + assetStem + ".geo.json");
        // The stem is joined directly to "texture.png" with no separator. For example, "pot"
        // becomes textures/block/decorative/pottexture.png.
        this.textureResource = new ResourceLocation("ninshuorigins", "textures/block/decorative/" + assetStem + "texture.png");
        // The animation path is used as given, inside the ninshuorigins namespace.
        this.animationResource = new ResourceLocation("ninshuorigins", animationPath);
    }

    /**
     * Returns the shape for the north-facing orientation. Any rotation to other facings happens in
     * the calling block.
     */
    public VoxelShape getCollisionShapeNorth() {
        return collisionShapeNorth;
    }

    public double getRenderYOffset() {
        return renderYOffset;
    }

    public VoxelShape getSelectionShapeNorth() {
        return selectionShapeNorth;
    }

    public ResourceLocation getModelResource() {
        return modelResource;
    }

    public ResourceLocation getTextureResource() {
        return textureResource;
    }

    public ResourceLocation getAnimationResource() {
        return animationResource;
    }


    /**
     * The boxes reach x -12 to 28 and z up to 32.5, which is well beyond one cell.
     */
    private static VoxelShape benchPressShape() {
        return Shapes.m_83124_(
                Block.m_49796_(2.0, 0.0, 2.5, 14.0, 1.0, 4.5),
                Block.m_49796_(3.5, 1.0, 2.5, 5.5, 8.0, 4.5),
                Block.m_49796_(10.5, 1.0, 2.5, 12.5, 8.0, 4.5),
                Block.m_49796_(3.0, 6.0, 0.5, 13.0, 8.0, 30.5),
                Block.m_49796_(3.5, 8.0, 1.5, 12.5, 10.0, 29.5),
                Block.m_49796_(-12.0, 0.0, 27.0, 28.0, 2.5, 31.0),
                Block.m_49796_(-12.0, 2.0, 27.5, -9.0, 18.5, 31.5),
                Block.m_49796_(25.0, 2.0, 27.5, 28.0, 18.5, 31.5),
                Block.m_49796_(-12.0, 16.75, 25.5, -7.5, 19.0, 32.5),
                Block.m_49796_(23.5, 16.75, 25.5, 28.0, 19.0, 32.5),
                Block.m_49796_(-9.0, 17.5, 26.5, 25.0, 19.25, 29.5)
        ).m_83296_();
    }

    /**
     * The arm boxes run x -5 to 1 and 15 to 21, and the post rises to y 27, so the shape extends
     * past one cell on x and y.
     */
    private static VoxelShape taijutsuSpeedTrainerShape() {
        return Shapes.m_83124_(
                Block.m_49796_(3.5, 0.0, 3.5, 12.5, 2.0, 12.5),
                Block.m_49796_(5.0, 2.0, 5.0, 11.0, 27.0, 11.0),
                Block.m_49796_(-5.0, 18.5, 2.5, 1.0, 28.0, 8.5),
                Block.m_49796_(15.0, 18.5, 2.5, 21.0, 28.0, 8.5),
                Block.m_49796_(-5.0, 7.5, 2.5, 1.0, 17.0, 8.5),
                Block.m_49796_(15.0, 7.5, 2.5, 21.0, 17.0, 8.5)
        ).m_83296_();
    }

}
