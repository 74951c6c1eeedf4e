// Stand-in for Minecraft 1.20.1's BlockBehaviour, written from this mod's calls.
package net.minecraft.world.level.block.state;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import java.util.function.ToIntFunction;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); }

    /** getVisualShape: as the collision shape; getOcclusionShape / getBlockSupportShape: occlusion is not rebuilt. */
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return m_5939_(state, level, pos, context); }

    /**
     * Every block has an empty occlusion shape here, while the game uses the block's outline
     * shape.
     */
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); }

    public VoxelShape m_7947_(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); }

    /** propagatesSkylightDown / getShadeBrightness / useShapeForLightOcclusion: light is not rebuilt. */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return !properties.canOcclude; }

    /**
     * This is always 1 here, while the game returns 0.2 for a block whose collision shape is a
     * full cube.
     */
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return 1.0F; }

    public boolean m_7923_(BlockState state) { return false; }

    /** isRandomlyTicking */
    public boolean m_6724_(BlockState state) { return properties.isRandomlyTicking; }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** use: nothing happens on a right click. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** attack / entityInside / randomTick: nothing by default. */
    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) {
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** onRemove: a block that had a block entity loses it when another block takes its place. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }

    /** getDestroyProgress: the share of the block one tick breaks (none for an unbreakable one; no block here needs a tool for its drops). */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float time = state.m_60800_(level, pos);
        // This always divides by 30, while the game divides by 100 when the player cannot harvest
        // the block, so mining with the wrong tool is not slowed here.
        return time == -1.0F ? 0.0F : player.getDigSpeed(state, pos) / time / 30.0F;
    }

    /** getDrops: loot tables are not rebuilt, so nothing drops by default. */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) { return List.of(); }

    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }

    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }

    public static class Properties {
        boolean isAir;
        boolean replaceable;
        boolean hasCollision = true;
        boolean canOcclude = true;
        float destroyTime;
        boolean requiresCorrectTool;
        boolean isRandomlyTicking;
        /**
         * The default here is the grass sound type, while the game's default is stone.
         */
        SoundType soundType = SoundType.f_56740_;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        FluidState fluid = net.minecraft.world.level.material.Fluids.f_76191_.m_76145_();

        public static Properties m_284310_() { return new Properties(); }

        /** Copies the settings of another block. */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties, p = new Properties();
            p.isAir = from.isAir;
            p.replaceable = from.replaceable;
            p.hasCollision = from.hasCollision;
            p.canOcclude = from.canOcclude;
            p.destroyTime = from.destroyTime;
            p.fluid = from.fluid;
            p.requiresCorrectTool = from.requiresCorrectTool;
            p.isRandomlyTicking = from.isRandomlyTicking;
            p.soundType = from.soundType;
            p.lightEmission = from.lightEmission;
            return p;
        }

        public Properties m_60955_() { canOcclude = false; return this; }

        /** noCollission */
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }

        /** strength: how long breaking takes (-1: unbreakable) */
        public Properties m_60978_(float strength) { destroyTime = strength; return this; }

        /** sound / lightLevel */
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }

        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }

        /** instabreak */
        public Properties m_60966_() { destroyTime = 0.0F; return this; }

        /** randomTicks */
        public Properties m_60977_() { isRandomlyTicking = true; return this; }

        /** noLootTable: loot is not rebuilt, so nothing changes. */
        public Properties m_222994_() { return this; }

        /** The stand-in's own setup of Minecraft's built-in air, liquid and fire blocks. */
        public Properties standInKind(boolean air, boolean replaceable, boolean collision, FluidState fluid, float destroyTime) {
            this.isAir = air;
            this.replaceable = replaceable;
            this.hasCollision = collision;
            this.fluid = fluid;
            this.destroyTime = destroyTime;
            return this;
        }
    }
}
