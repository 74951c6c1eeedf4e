// Stand-in for Minecraft 1.20.1's MerchantResultSlot, written from what the merchant menu needs: taking the result pays
// the active offer's price out of the payment slots and tells the merchant (no experience or statistics here).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantResultSlot extends Slot {
    private final MerchantContainer slots;
    private final Merchant merchant;

    public MerchantResultSlot(Player player, Merchant merchant, MerchantContainer slots, int slot, int x, int y) {
        super(slots, slot, x, y);
        this.merchant = merchant;
        this.slots = slots;
    }

    @Override
    public boolean m_5857_(ItemStack stack) { return false; }

    /** onTake: the price leaves the payment slots (either order), and the merchant is told of the trade (notifyTrade). */
    @Override
    public void m_142406_(Player player, ItemStack stack) {
        MerchantOffer offer = slots.getActiveOffer();
        if (offer == null) return;
        ItemStack a = slots.m_8020_(0), b = slots.m_8020_(1);
        if (offer.take(a, b) || offer.take(b, a)) {
            merchant.m_6996_(offer);
            slots.m_6836_(0, a);
            slots.m_6836_(1, b);
        }
    }
}
