// Stand-in for Minecraft 1.20.1's BlockState, written from this mod's calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with one value per property; states are shared, so == compares them. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        this.block = block;
        this.values = values;
        this.definition = definition;
    }

    private BlockBehaviour.Properties props() { return ((BlockBehaviour) block).properties; }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_60795_() { return props().isAir; }

    public boolean isAir() { return m_60795_(); }

    public float m_60800_(BlockGetter level, BlockPos pos) { return props().destroyTime; }

    /** Replaceable blocks (air, liquids, fire) give way to a placed block. */
    public boolean m_60629_(BlockPlaceContext context) { return props().replaceable; }

    /** canBeReplaced() */
    public boolean m_247087_() { return props().replaceable; }

    public boolean canBeReplaced() { return m_247087_(); }

    /** hasBlockEntity / getRenderShape / getSoundType / requiresCorrectToolForDrops */
    public boolean m_155947_() { return block instanceof EntityBlock; }

    public RenderShape m_60799_() { return block.m_7514_(this); }

    public SoundType m_60827_() { return props().soundType; }

    public boolean m_60834_() { return props().requiresCorrectTool; }

    /** isSolid: blocks movement and is not replaceable. */
    public boolean m_280555_() { return props().hasCollision && !props().replaceable; }

    /** is(tag): per the tag files, by the block's registered id. */
    public boolean m_204336_(TagKey<Block> tag) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id != null && tag.contains(id);
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) { return block.m_7898_(this, level, pos); }

    /** Plain rule: a solid block that blocks movement has sturdy faces. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        return !props().replaceable && props().hasCollision;
    }

    /** isSolidRender; plain rule: a full block that blocks movement. */
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return !props().replaceable && props().hasCollision; }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.m_5939_(this, level, pos, new CollisionContext() { });
    }

    public FluidState m_60819_() { return props().fluid; }

    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Comparable<?> old = values.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        if (old.equals(value)) return this;
        if (!property.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return definition.state(next);
    }

    /** rotate: the block turns its own state. */
    public BlockState m_60717_(net.minecraft.world.level.block.Rotation rotation) { return block.m_6843_(this, rotation); }

    /**
     * Property values are printed as a map in braces, while the game lists them in square
     * brackets.
     */
    @Override public String toString() { return "Block{" + block + "}" + (values.isEmpty() ? "" : values.toString()); }
}
