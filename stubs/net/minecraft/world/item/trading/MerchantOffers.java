// Stand-in for Minecraft 1.20.1's MerchantOffers, written from this mod's calls.
package net.minecraft.world.item.trading;

import java.util.ArrayList;
import javax.annotation.Nullable;
import net.minecraft.world.item.ItemStack;

/** A merchant's list of offers. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
    /** getRecipeFor: the chosen offer (index above 0) if the stacks pay it, else the first offer they pay. */
    @Nullable
    public MerchantOffer getRecipeFor(ItemStack a, ItemStack b, int index) {
        if (index > 0 && index < size()) return get(index).satisfiedBy(a, b) ? get(index) : null;
        for (MerchantOffer offer : this) if (offer.satisfiedBy(a, b)) return offer;
        return null;
    }
}
