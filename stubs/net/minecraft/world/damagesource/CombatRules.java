// Stand-in for Minecraft 1.20.1's CombatRules, for the stand-in's LivingEntity (the mod calls it nowhere): how armor absorbs damage.
package net.minecraft.world.damagesource;

public final class CombatRules {
    private CombatRules() {}

    /** getDamageAfterAbsorb: each point of armor, less as the damage grows past what the toughness holds, takes 4% (between 20% of the armor and 20 points). */
    public static float getDamageAfterAbsorb(float damage, float armor, float toughness) {
        float holds = 2.0F + toughness / 4.0F;
        float points = net.minecraft.util.Mth.m_14036_(armor - damage / holds, armor * 0.2F, 20.0F);
        return damage * (1.0F - points / 25.0F);
    }
}
