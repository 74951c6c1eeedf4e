// Stand-in for Minecraft 1.20.1's DamageSource, written from this mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }

    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    /** The entity that caused the damage (the attacker, or a projectile's owner). */
    public Entity m_7639_() { return causingEntity; }

    /** The entity that hit (the attacker itself, or the projectile). */
    public Entity m_7640_() { return directEntity; }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); }

    public boolean m_269533_(net.minecraft.tags.TagKey<DamageType> tag) { return type.m_203656_(tag); }

    public String m_19385_() { return type.m_203334_().msgId(); }
}
