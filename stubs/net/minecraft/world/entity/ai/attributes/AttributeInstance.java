// Stand-in for Minecraft 1.20.1's AttributeInstance, written from this mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Base value plus modifiers: additions, then the sum of base multipliers, then each total multiplier. A change marks it dirty until sent. */
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private boolean dirty;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double m_22115_() { return baseValue; }
    public void m_22100_(double value) {
        if (value != baseValue) dirty = true;
        this.baseValue = value;
    }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        dirty = true;
    }

    public void m_22125_(AttributeModifier modifier) { m_22118_(modifier); }

    public void m_22120_(UUID id) { if (modifiers.remove(id) != null) dirty = true; }
    public void m_22130_(AttributeModifier modifier) { m_22120_(modifier.m_22209_()); }

    /** What the server sends a client's copy once it changed (ClientboundUpdateAttributesPacket): the base value and the modifiers. */
    public void sendTo(AttributeInstance client) {
        if (!dirty) return;
        client.baseValue = baseValue;
        client.modifiers.clear();
        client.modifiers.putAll(modifiers);
        dirty = false;
    }

    public double m_22135_() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) value += m.m_22218_();
        double result = value;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * m.m_22218_();
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1.0 + m.m_22218_();
        return result;
    }
}
