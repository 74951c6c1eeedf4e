// Stand-in for Minecraft 1.20.1's Tier, written from this mod's calls.
package net.minecraft.world.item;

public interface Tier {
    /** getUses / getAttackDamageBonus */
    int m_6609_();

    float m_6631_();
}
