// Stand-in for Minecraft Forge 47's EntityEvent, written from this mod's calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;

public class EntityEvent extends net.minecraftforge.eventbus.api.Event {
    private final Entity entity;
    public EntityEvent(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }

    /** Posted when an entity's size is worked out; the new size is what the entity takes. */
    public static class Size extends EntityEvent {
        private final EntityDimensions originalSize;
        private EntityDimensions newSize;

        public Size(Entity entity, Pose pose, EntityDimensions size) { super(entity); this.originalSize = size; this.newSize = size; }
        public EntityDimensions getOriginalSize() { return originalSize; }
        public EntityDimensions getNewSize() { return newSize; }
        public void setNewSize(EntityDimensions size, boolean updateEyeHeight) { this.newSize = size; }
    }
}
