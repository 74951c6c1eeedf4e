/*
 * Lays out the wallet menu: twelve coin slots over the wallet item's own handler, then 27 main
 * inventory slots and 9 hotbar slots. The client constructor reads the wallet stack from the
 * packet buffer and forwards it to the main constructor, so both sides add slots in the same
 * order: wallet 0 to 11, inventory 9 to 35, then hotbar 0 to 8.
 */
package net.lannedor.ninshuorigins.common.gui.wallet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.FrogWalletItem;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;

public class FrogWalletContainer extends AbstractContainerMenu
{
    private final IItemHandler walletInventory;
    private final Player player;

    // Costruttore client-side: legge lo stack del portafoglio dal buffer
    public FrogWalletContainer(int windowID, Inventory playerInventory, FriendlyByteBuf buffer) {
        this(windowID, playerInventory, buffer.m_130267_());
    }

    // Costruttore principale (server-side)
    public FrogWalletContainer(int windowID, Inventory playerInventory, ItemStack walletStack) {
        super((MenuType) MenuRegistry.FROGWALLET_MENU.get(), windowID);
        this.player = playerInventory.f_35978_;
        this.walletInventory = FrogWalletItem.getInventory(walletStack);

        // Slot wallet (RYO)
        int startX = 60;
        int startY = 90;
        int slotSize = 16;

        for (int row = 0; row < 2; row++) {
            // Only the second row drops 9 extra pixels, putting it at y 90 + 16 + 9 = 115.
            int yOffset = row == 1 ? 9 : 0;

            for (int col = 0; col < 6; col++) {
                int minus = 1;
                if (col >= 4) {
                    minus = 2;
                }
                // Widens the gap column by column, and minus rises to 2 from column 4 on. Column 1
                // gives 5, column 3 gives 15 - 2 = 13, and column 4 gives 20 - 2 = 18, so its x is
                // 60 + 64 + 18 = 142.
                int xOffset = col >= 1 ? (col * 5) + (-1 * (col - minus)) : 0;

                // The index col + row * 6 runs from 0 to 11, so the wallet handler must have at
                // least twelve slots.
                this.m_38897_(new RyoSlot(
                        walletInventory,
                        col + (row * 6),
                        startX + col * slotSize + xOffset,
                        startY + row * slotSize + yOffset
                ));
            }
        }

        // Inventario giocatore
        int playerInvY = 150;

        // 3 righe × 9 colonne (slot 9-35)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Adding 9 skips the hotbar indexes, and slots are spaced 22 pixels apart.
                this.m_38897_(new Slot(
                        playerInventory,
                        col + row * 9 + 9,
                        20 + col * 22,
                        playerInvY + row * 22
                ));
            }
        }

        // Hotbar (slot 0-8)
        int hotbarY = playerInvY + 68;
        // hotbarY is 150 + 68 = 218, below the last main row, which starts at 194.
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(
                    playerInventory,
                    col,
                    20 + col * 22,
                    hotbarY
            ));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player playerIn, int index) {
        // Returns the empty stack for every index, so shift-clicking moves nothing.
        return ItemStack.f_41583_;
    }
}
