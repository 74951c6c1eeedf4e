/*
 * Holds only the player who opened the customization menu and ignores the opening buffer's
 * contents. It always stays valid, and a shift-click moves nothing.
 */
package net.lannedor.ninshuorigins.common.gui.customization;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;

/**
 * Menu behind the customization screen. It has no slots: every change is sent as a
 * CSPacketCustomization.
 */
public class CustomizationContainer extends AbstractContainerMenu {
    public final Player player;

    public CustomizationContainer(int windowID, Inventory playerInventory, FriendlyByteBuf packetBuffer) {
        super(MenuRegistry.CUSTOMIZATION_MENU.get(), windowID);
        this.player = playerInventory.f_35978_;
    }

    /**
     * Always true, since no block or distance is involved, so the menu stays open until the player
     * closes it.
     */
    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /**
     * With no slots there is nothing to move, and returning empty ends the shift-click loop at
     * once.
     */
    @Override
    public ItemStack m_7648_(Player playerIn, int index) {
        return ItemStack.f_41583_;
    }
}
