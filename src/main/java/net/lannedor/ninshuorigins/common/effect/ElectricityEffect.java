package net.lannedor.ninshuorigins.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Harmful effect whose two attribute modifiers and per-tick hook make up its passive part; the
 * damage, sparks and movement come from ElectricityEffectHandler.
 */
public class ElectricityEffect extends MobEffect {
    public ElectricityEffect() {
        super(MobEffectCategory.HARMFUL, 0x9BE7FF);

        // Reducir movimiento y velocidad de ataque (strings de UUID deben ser únicos y fijos).
        this.m_19472_(Attributes.f_22279_, "8d7c0d1d-9dfd-4df3-a7f4-2d31d6d7a111", -0.30, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22283_, "0c3a96f1-df34-4b2f-9d7f-7367a1a7b222", -0.20, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /** El efecto se aplica en cada tick. */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True for every duration and amplifier, so the per-tick hook runs on every tick.
        return true;
    }

}
