// Stand-in for Minecraft 1.20.1's MerchantOffer, written from this mod's calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade: what it costs, what it gives, how often it may be used. */
public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;

    public MerchantOffer(ItemStack baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, ItemStack.f_41583_, result, 0, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    /** getCostA: the base price (no demand or special price is kept here), getCostB, getResult, assemble */
    public ItemStack getCostA() { return baseCostA.copy(); }

    public ItemStack getCostB() { return costB; }

    public ItemStack getResult() { return result; }

    public ItemStack assemble() { return result.copy(); }

    /** increaseUses, isOutOfStock */
    public void increaseUses() { ++uses; }

    public boolean isOutOfStock() { return uses >= maxUses; }

    /** satisfiedBy: the two stacks pay the price (each the cost's item, with its tag when it has one, and enough of it). */
    public boolean satisfiedBy(ItemStack a, ItemStack b) {
        return isRequiredItem(a, getCostA()) && a.m_41613_() >= getCostA().m_41613_() && isRequiredItem(b, costB) && b.m_41613_() >= costB.m_41613_();
    }

    private static boolean isRequiredItem(ItemStack given, ItemStack cost) {
        if (cost.isEmpty()) return given.isEmpty();
        return ItemStack.m_41656_(given, cost) && (!cost.m_41782_() || ItemStack.m_150942_(given, cost));
    }

    /** take: the price leaves the two stacks when they pay it. */
    public boolean take(ItemStack a, ItemStack b) {
        if (!satisfiedBy(a, b)) return false;
        a.m_41774_(getCostA().m_41613_());
        if (!costB.isEmpty()) b.m_41774_(costB.m_41613_());
        return true;
    }

    /** The copy a client gets (the offers packet). */
    public MerchantOffer copy() { return new MerchantOffer(baseCostA.copy(), costB.copy(), result.copy(), uses, maxUses, xp, priceMultiplier); }
}
