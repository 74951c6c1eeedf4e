package net.lannedor.ninshuorigins.common.gui.atm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.geckolib.currency.YenItem;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * ATM menu without slots. The balance is the player's "Ryo" variable; deposit turns every coin in
 * the inventory into balance, withdraw pays an amount out in coins. One data slot carries the
 * balance to the screen.
 */
public class ATMMenu extends AbstractContainerMenu {
    private final Player player;
    private final BlockPos pos;
    /** On the server read from the player each time; on the client the last synced value. */
    private int clientBalance;

    public ATMMenu(int id, Inventory playerInventory, FriendlyByteBuf buffer) {
        this(id, playerInventory, buffer.m_130135_());
    }

    public ATMMenu(int id, Inventory playerInventory, BlockPos pos) {
        super(MenuRegistry.ATM_MENU.get(), id);
        this.player = playerInventory.f_35978_;
        this.pos = pos;
        this.m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return getBalance();
            }

            @Override
            public void m_6422_(int value) {
                clientBalance = value;
            }
        });
    }

    public int getBalance() {
        if (player.m_9236_().f_46443_) return clientBalance;
        Object ryo = CapabilityUtils.getPlayerVariables(player).getData("Ryo", Integer.class.getName());
        return ryo instanceof Integer i ? i : 0;
    }

    /**
     * Every coin stack in the inventory is removed and its value (coin value times count) added to
     * the balance, capped at Integer.MAX_VALUE.
     */
    public void deposit(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        long total = 0;
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (stack.m_41720_() instanceof YenItem) {
                total += YenItem.getStackValue(stack);
                inventory.m_6836_(slot, ItemStack.f_41583_);
            }
        }
        if (total <= 0) {
            player.m_5661_(Component.m_237113_("§cYou have no money to deposit."), true);
            return;
        }
        setBalance(player, (int) Math.min(Integer.MAX_VALUE, getBalance() + total));
        player.m_5661_(Component.m_237113_("§aDeposited " + total + " Ryo."), true);
    }

    /**
     * Pays the amount out in the largest coins first (50, 20, 10, 5, 1); what does not fit in the
     * inventory drops at the player's feet.
     */
    public void withdraw(ServerPlayer player, int amount) {
        int balance = getBalance();
        if (amount > balance) {
            player.m_5661_(Component.m_237113_("§cNot enough Ryo in your account."), true);
            return;
        }
        setBalance(player, balance - amount);

        int left = amount;
        for (Item coin : new Item[] {ModItems.YEN_FIFTY.get(), ModItems.YEN_TWENTY.get(),
                ModItems.YEN_TEN.get(), ModItems.YEN_FIVE.get(), ModItems.RYO.get()}) {
            int value = ((YenItem) coin).getValue();
            int count = left / value;
            left -= count * value;
            while (count > 0) {
                int give = Math.min(count, 64);
                count -= give;
                ItemStack stack = new ItemStack(coin, give);
                if (!player.m_150109_().m_36054_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
        }
        player.m_5661_(Component.m_237113_("§aWithdrew " + amount + " Ryo."), true);
    }

    private static void setBalance(ServerPlayer player, int value) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        vars.setData("Ryo", Integer.class.getName(), value);
        vars.sync(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }
}
