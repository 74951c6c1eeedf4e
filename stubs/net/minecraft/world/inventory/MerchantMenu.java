// Stand-in for Minecraft 1.20.1's MerchantMenu, written from what Merchant.openTradingScreen opens: two payment slots, the
// result slot and the player's inventory, over the merchant's offers (on the client, the offers the server sent).
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.ClientSideMerchant;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final MerchantContainer tradeContainer;

    /** The client's menu, whose offers come from the server. */
    public MerchantMenu(int containerId, Inventory inventory) { this(containerId, inventory, new ClientSideMerchant(inventory.f_35978_)); }

    public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
        super(MenuType.MERCHANT, containerId);
        this.trader = trader;
        this.tradeContainer = new MerchantContainer(trader);
        m_38897_(new Slot(tradeContainer, 0, 136, 37));
        m_38897_(new Slot(tradeContainer, 1, 162, 37));
        m_38897_(new MerchantResultSlot(inventory.f_35978_, trader, tradeContainer, 2, 220, 37));
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col + row * 9 + 9, 108 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 108 + col * 18, 142));
    }

    @Override
    public void m_6199_(net.minecraft.world.Container container) {
        tradeContainer.updateSellItem();
        super.m_6199_(container);
    }

    /** setSelectionHint: the offer chosen on the screen is looked for first. */
    public void setSelectionHint(int index) { tradeContainer.setSelectionHint(index); }

    @Override
    public boolean m_6875_(Player player) { return trader.m_7962_() == player; }

    /** quickMoveStack: the result goes into the inventory (hotbar end first), payments to the inventory, inventory and hotbar to each other. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.hasItem()) return ItemStack.f_41583_;
        ItemStack stack = slot.getItem(), before = stack.copy();
        if (index == 2) {
            if (!m_38903_(stack, 3, 39, true)) return ItemStack.f_41583_;
        } else if (index >= 3 && index < 30) {
            if (!m_38903_(stack, 30, 39, false)) return ItemStack.f_41583_;
        } else if (index >= 30 && index < 39) {
            if (!m_38903_(stack, 3, 30, false)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 3, 39, false)) return ItemStack.f_41583_;
        if (stack.isEmpty()) slot.set(ItemStack.f_41583_); else slot.m_6654_();
        if (stack.m_41613_() == before.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        return before;
    }

    /** removed: the merchant has no trading partner any more, and the server's player gets the payments back. */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        trader.m_7189_(null);
        if (!trader.m_183595_() && player instanceof ServerPlayer) {
            for (int i = 0; i < 2; i++) {
                ItemStack stack = tradeContainer.m_8016_(i);
                player.m_150109_().m_36054_(stack);
                if (!stack.isEmpty()) player.m_36176_(stack, false);
            }
        }
    }

    /**
     * tryMoveItems: the chosen offer's price moves from the inventory into the emptied payment slots (what they held
     * goes back to the inventory first).
     */
    public void tryMoveItems(int index) {
        if (index < 0 || index >= getOffers().size()) return;
        for (int i = 0; i < 2; i++) {
            ItemStack stack = tradeContainer.m_8020_(i);
            if (stack.isEmpty()) continue;
            if (!m_38903_(stack, 3, 39, true)) return;
            tradeContainer.m_6836_(i, stack);
        }
        if (tradeContainer.m_8020_(0).isEmpty() && tradeContainer.m_8020_(1).isEmpty()) {
            moveFromInventoryToPaymentSlot(0, getOffers().get(index).getCostA());
            moveFromInventoryToPaymentSlot(1, getOffers().get(index).getCostB());
        }
    }

    private void moveFromInventoryToPaymentSlot(int paymentSlot, ItemStack cost) {
        if (cost.isEmpty()) return;
        for (int i = 3; i < 39; i++) {
            ItemStack stack = f_38839_.get(i).getItem();
            if (stack.isEmpty() || !ItemStack.m_150942_(cost, stack)) continue;
            ItemStack paid = tradeContainer.m_8020_(paymentSlot);
            int has = paid.isEmpty() ? 0 : paid.m_41613_();
            int k = Math.min(cost.m_41741_() - has, stack.m_41613_());
            ItemStack moved = stack.copy();
            stack.m_41774_(k);
            moved.setCount(has + k);
            tradeContainer.m_6836_(paymentSlot, moved);
            if (has + k >= cost.m_41741_()) break;
        }
    }

    /** setOffers (the client's, as the server sent them), getOffers */
    public void setOffers(MerchantOffers offers) { trader.m_6255_(offers); }

    public MerchantOffers getOffers() { return trader.m_6616_(); }
}
