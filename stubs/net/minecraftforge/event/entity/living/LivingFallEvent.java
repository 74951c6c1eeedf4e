// Stand-in for Minecraft Forge 47's LivingFallEvent, written from this mod's calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/**
 * Keeps no fall distance, unlike Forge's, which also gets and sets one.
 */
@net.minecraftforge.eventbus.api.Cancelable
public class LivingFallEvent extends LivingEvent {
    private float damageMultiplier;

    public LivingFallEvent(LivingEntity entity, float damageMultiplier) { super(entity); this.damageMultiplier = damageMultiplier; }
    public float getDamageMultiplier() { return damageMultiplier; }
    public void setDamageMultiplier(float damageMultiplier) { this.damageMultiplier = damageMultiplier; }
}
