/*
 * Describes four katana holder layouts, ground or wall mounted with one or two slots, as enum
 * constants that carry a north-facing collision box and one hit region per slot. The constructor
 * derives the selection shape by adding a fixed-size box around each slot, and builds the model
 * and texture locations from the asset stem. Blocks rotate these north shapes for other facings
 * and call findTargetedSlot with north-frame coordinates in sixteenths of a block. getSlotForBone
 * maps a model bone name to its slot.
 */
package net.lannedor.ninshuorigins.common.block.katanaholder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public enum KatanaHolderVariant {
    /**
     * Arguments are the registry name, the asset stem, the mount type, the wall render offset and
     * the north collision box in sixteenths, then the slot regions as slot index, bone name and
     * centre x, y, z.
     */
    SINGLE_WALL(
            "single_katana_holder_wall",
            "singlekatanaholderwall",
            MountType.WALL,
            0.4375D,
            Block.m_49796_(3.15625D, 0.0D, 12.11774D, 12.84375D, 3.78749D, 16.0D),
            new SlotRegion(0, "bone2", 8.0D, 3.375D, 13.03125D)
    ),
    SINGLE_GROUND(
            "single_katana_holder_ground",
            "singlekatanaholderground",
            MountType.GROUND,
            0.0D,
            Block.m_49796_(2.5D, 0.0D, 6.5D, 13.5D, 3.89507D, 9.5D),
            new SlotRegion(0, "bone2", 8.0D, 3.6875D, 8.0D)
    ),
    DOUBLE_WALL(
            "double_katana_holder_wall",
            "doublekatanaholderwall",
            MountType.WALL,
            0.46875D,
            Block.m_49796_(2.90625D, 0.0D, 10.65784D, 13.09375D, 6.98964D, 16.0D),
            new SlotRegion(0, "bone2", 8.0D, 1.6875D, 12.5625D),
            new SlotRegion(1, "bone3", 8.0D, 6.53125D, 11.71875D)
    ),
    DOUBLE_GROUND(
            "double_katana_holder_ground",
            "doublekatanaholderground",
            MountType.GROUND,
            0.0D,
            Block.m_49796_(3.32031D, 0.0D, 6.21875D, 12.67969D, 7.80347D, 11.28125D),
            new SlotRegion(0, "bone2", 8.0D, 3.75D, 7.96875D),
            new SlotRegion(1, "bone3", 8.0D, 7.4375D, 7.96875D)
    );

    /**
     * Half extents of the box around each slot centre, in sixteenths. The same numbers size the
     * selection boxes and the hit test, and the epsilon lets hits lying exactly on those box faces
     * still count despite floating-point error.
     */
    private static final double HIT_EPSILON = 0.00001D;
    private static final double HIT_HALF_X = 5.5D;
    private static final double HIT_HALF_Y = 1.5D;
    private static final double HIT_HALF_Z = 2.25D;

    private final String registryName;
    private final MountType mountType;
    private final double wallRenderOffset;
    private final VoxelShape collisionShapeNorth;
    private final VoxelShape selectionShapeNorth;
    private final SlotRegion[] slots;
    private final ResourceLocation modelResource;
    private final ResourceLocation textureResource;

    KatanaHolderVariant(String registryName, String assetStem, MountType mountType,
                        double wallRenderOffset, VoxelShape collisionShapeNorth, SlotRegion... slots) {
        this.registryName = registryName;
        this.mountType = mountType;
        this.wallRenderOffset = wallRenderOffset;
        this.collisionShapeNorth = collisionShapeNorth.m_83296_();
        this.slots = slots;
        // Example: the stem singlekatanaholderwall gives
        // geo/block/katana_holder/singlekatanaholderwall.geo.json and
        // textures/block/katana_holder/singlekatanaholderwalltexture.png, with texture appended to
        // the stem without a separator.
        this.modelResource = new ResourceLocation(
                "ninshuorigins",
                "geo/block/katana_holder/" + assetStem + ".geo.json"
        );
        this.textureResource = new ResourceLocation(
                "ninshuorigins",
                "textures/block/katana_holder/" + assetStem + "texture.png"
        );

        VoxelShape selection = collisionShapeNorth;
        // Each slot adds an 11 x 3 x 4.5 box, with y and z clamped to the block and x left as is.
        // For SINGLE_WALL's slot at (8, 3.375, 13.03125) that gives x 2.5–13.5, y 1.875–4.875, z
        // 10.78125–15.28125.
        for (SlotRegion slot : slots) {
            selection = Shapes.m_83110_(
                    selection,
                    Block.m_49796_(
                            slot.x() - HIT_HALF_X,
                            Math.max(0.0D, slot.y() - HIT_HALF_Y),
                            Math.max(0.0D, slot.z() - HIT_HALF_Z),
                            slot.x() + HIT_HALF_X,
                            slot.y() + HIT_HALF_Y,
                            Math.min(16.0D, slot.z() + HIT_HALF_Z)
                    )
            );
        }
        this.selectionShapeNorth = selection.m_83296_();
    }

    public String getRegistryName() {
        return registryName;
    }

    public boolean isWallMounted() {
        return mountType == MountType.WALL;
    }

    public int getSlotCount() {
        return slots.length;
    }

    public double getWallRenderOffset() {
        return wallRenderOffset;
    }

    public VoxelShape getCollisionShapeNorth() {
        return collisionShapeNorth;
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

    /**
     * Returns the slot of the first region with this bone name, or -1 when none matches.
     */
    public int getSlotForBone(String boneName) {
        for (SlotRegion slot : slots) {
            if (slot.boneName().equals(boneName)) {
                return slot.slot();
            }
        }
        return -1;
    }

    public int findTargetedSlot(double modelX, double modelY, double modelZ) {
        SlotRegion closest = null;
        double closestDistance = Double.MAX_VALUE;

        // A slot qualifies only if the point lies inside its box on all three axes. Among
        // qualifying slots the smallest squared distance wins, and ties keep the earlier slot.
        // Example for DOUBLE_GROUND at (8, 5.2, 8): slot 0 has dy 1.45 and qualifies, slot 1 has
        // dy -2.2375 and fails, so the result is 0.
        for (SlotRegion slot : slots) {
            double dx = modelX - slot.x();
            double dy = modelY - slot.y();
            double dz = modelZ - slot.z();

            if (Math.abs(dx) <= HIT_HALF_X + HIT_EPSILON
                    && Math.abs(dy) <= HIT_HALF_Y + HIT_EPSILON
                    && Math.abs(dz) <= HIT_HALF_Z + HIT_EPSILON) {
                double distance = dx * dx + dy * dy + dz * dz;
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closest = slot;
                }
            }
        }

        return closest == null ? -1 : closest.slot();
    }

    /**
     * Visible outside the enum only through isWallMounted.
     */
    private enum MountType {
        GROUND,
        WALL
    }

    private record SlotRegion(int slot, String boneName, double x, double y, double z) {
    }
}
