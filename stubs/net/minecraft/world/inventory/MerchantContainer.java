// Stand-in for Minecraft 1.20.1's MerchantContainer, written from what the merchant menu needs: the two payment slots and
// the result slot, which shows what the payment buys from the merchant's offers.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantContainer implements Container {
    private final Merchant merchant;
    private final NonNullList<ItemStack> itemStacks = NonNullList.m_122780_(3, ItemStack.f_41583_);
    @Nullable
    private MerchantOffer activeOffer;
    private int selectionHint;

    public MerchantContainer(Merchant merchant) { this.merchant = merchant; }

    @Override public int m_6643_() { return itemStacks.size(); }

    @Override public boolean m_7983_() { return itemStacks.stream().allMatch(ItemStack::isEmpty); }

    @Override public ItemStack m_8020_(int slot) { return itemStacks.get(slot); }

    /** removeItem: the result slot gives all it holds; a payment slot that gives something looks for the offer again. */
    @Override public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = itemStacks.get(slot);
        if (slot == 2 && !stack.isEmpty()) return ContainerHelper.m_18969_(itemStacks, slot, stack.m_41613_());
        ItemStack taken = ContainerHelper.m_18969_(itemStacks, slot, count);
        if (!taken.isEmpty() && slot != 2) updateSellItem();
        return taken;
    }

    @Override public ItemStack m_8016_(int slot) {
        ItemStack stack = itemStacks.get(slot);
        itemStacks.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        itemStacks.set(slot, stack);
        if (slot != 2) updateSellItem();
    }

    @Override public boolean m_6542_(Player player) { return merchant.m_7962_() == player; }

    @Override public void m_6596_() { updateSellItem(); }

    /** updateSellItem: the result is what the offer paid by the payment slots (either order) gives, if not used up. */
    public void updateSellItem() {
        activeOffer = null;
        ItemStack a = itemStacks.get(0).isEmpty() ? itemStacks.get(1) : itemStacks.get(0);
        ItemStack b = itemStacks.get(0).isEmpty() ? ItemStack.f_41583_ : itemStacks.get(1);
        MerchantOffers offers = merchant.m_6616_();
        if (a.isEmpty()) m_6836_(2, ItemStack.f_41583_);
        else if (!offers.isEmpty()) {
            MerchantOffer offer = offers.getRecipeFor(a, b, selectionHint);
            if (offer == null || offer.isOutOfStock()) {
                activeOffer = offer;
                offer = offers.getRecipeFor(b, a, selectionHint);
            }
            if (offer != null && !offer.isOutOfStock()) {
                activeOffer = offer;
                m_6836_(2, offer.assemble());
            } else m_6836_(2, ItemStack.f_41583_);
        }
        merchant.m_7713_(m_8020_(2));
    }

    @Nullable
    public MerchantOffer getActiveOffer() { return activeOffer; }

    public void setSelectionHint(int index) {
        selectionHint = index;
        updateSellItem();
    }

    @Override public void m_6211_() { itemStacks.replaceAll(s -> ItemStack.f_41583_); }
}
