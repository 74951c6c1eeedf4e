// Stand-in for Minecraft 1.20.1's EntityType, written from this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Each type keeps a fixed size, category, factory and id string; the id comes from the string
 * given to build, not from a registry as in Minecraft.
 */
public class EntityType<T extends Entity> {
    /** PLAYER, ITEM, ENDERMAN (both names), ARMOR_STAND below */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ =
            new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F, "minecraft:player");
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ =
            new EntityType<>(null, MobCategory.MISC, 0.25F, 0.25F, "minecraft:item");
    public static final EntityType<Entity> f_20566_ = new EntityType<>(null, MobCategory.MONSTER, 0.6F, 2.9F, "minecraft:enderman");
    public static final EntityType<Entity> ENDERMAN = f_20566_;
    /** ARMOR_STAND */
    public static final EntityType<net.minecraft.world.entity.decoration.ArmorStand> f_20529_ =
            new EntityType<>(net.minecraft.world.entity.decoration.ArmorStand::new, MobCategory.MISC, 0.5F, 1.975F, "minecraft:armor_stand");
    /** FALLING_BLOCK */
    public static final EntityType<net.minecraft.world.entity.item.FallingBlockEntity> f_20450_ =
            new EntityType<>(null, MobCategory.MISC, 0.98F, 0.98F, "minecraft:falling_block");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final String id;
    private final String descriptionId;

    EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String id) {
        this.factory = factory;
        this.category = category;
        this.dimensions = EntityDimensions.m_20395_(width, height);
        this.id = id;
        this.descriptionId = "entity." + id.replace(':', '.');
    }

    /** The type's id (given when it was built). */
    public static ResourceLocation m_20613_(EntityType<?> type) { return new ResourceLocation(type.id); }

    public EntityDimensions m_20680_() { return dimensions; }

    public Component m_20676_() { return Component.m_237115_(descriptionId); }

    /** Makes a new entity of this type in the level, or null when the type has no factory. */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    public MobCategory m_20674_() { return category; }

    /**
     * Makes one at the block (centred); a mob is finalized unless Forge's FinalizeSpawn event is cancelled. Then the
     * consumer adjusts it, and it is added to the level.
     */
    public T m_262455_(net.minecraft.server.level.ServerLevel level, net.minecraft.nbt.CompoundTag tag, java.util.function.Consumer<T> consumer,
                       net.minecraft.core.BlockPos pos, MobSpawnType reason, boolean alignPosition, boolean invertY) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        // alignPosition and invertY are ignored here, and the tag never reaches the new entity
        // itself; Minecraft uses them to set the spawn height and load the tag.
        entity.m_20035_(pos, 0.0F, 0.0F);
        if (entity instanceof Mob mob && !net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.MobSpawnEvent.FinalizeSpawn(mob, level)))
            mob.m_6518_(level, level.m_6436_(pos), reason, null, tag);
        if (consumer != null) consumer.accept(entity);
        level.m_7967_(entity);
        return entity;
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Tracking range, update interval and fire immunity are ignored by this stub, while
         * Minecraft's builder stores them.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public Builder<T> m_20716_() { return this; }

        /** Forge's network settings: every entity is tracked to the client each tick here (ServerLevel). */
        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { return this; }
        public Builder<T> setTrackingRange(int range) { return this; }
        public Builder<T> setUpdateInterval(int interval) { return this; }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, id.contains(":") ? id : "minecraft:" + id);
        }
    }
}
