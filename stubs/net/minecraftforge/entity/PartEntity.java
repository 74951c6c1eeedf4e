// Stand-in for Minecraft Forge 47's PartEntity, written from this mod's calls.
package net.minecraftforge.entity;

import net.minecraft.world.entity.Entity;

/** One part of a multipart entity; it lives in its parent's level. */
public abstract class PartEntity<T extends Entity> extends Entity {
    private final T parent;

    public PartEntity(T parent) {
        super(parent.m_6095_(), parent.level());
        this.parent = parent;
    }

    public T getParent() { return parent; }
}
