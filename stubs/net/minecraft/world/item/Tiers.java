// Stand-in for Minecraft 1.20.1's Tiers, written from this mod's calls.
package net.minecraft.world.item;

/** Vanilla tool tiers: uses and attack damage bonus. */
public enum Tiers implements Tier {
    IRON(250, 2.0F), DIAMOND(1561, 3.0F);

    private final int uses;
    private final float damage;

    Tiers(int uses, float damage) {
        this.uses = uses;
        this.damage = damage;
    }

    @Override public int m_6609_() { return uses; }

    @Override public float m_6631_() { return damage; }
}
