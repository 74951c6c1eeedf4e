// Stand-in for Minecraft 1.20.1's MobEffect, written from this mod's calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), uuid, amount, operation));
        return this;
    }

    /** Whether the per-tick hook runs at this remaining duration. */
    public boolean m_6584_(int duration, int amplifier) { return false; }

    /** Adds this effect's modifiers to the entity, scaled by amplifier + 1 (the effect's start). */
    public void applyModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            instance.m_22130_(m);
            instance.m_22125_(new AttributeModifier(m.m_22209_(), m.m_22209_().toString(), m.m_22218_() * (amplifier + 1), m.m_22217_()));
        });
    }

    /** Takes this effect's modifiers off the entity again (the effect's end). */
    public void removeModifiers(LivingEntity entity) {
        modifiers.forEach((attribute, m) -> entity.m_21051_(attribute).m_22130_(m));
    }
}
