// Stand-in for Minecraft Forge 47's PlayerInvWrapper, written from this mod's calls.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/** The player's inventory as an item handler: main slots first, then armor (no inserts), then offhand. */
public class PlayerInvWrapper extends ItemStackHandler {
    private final Inventory inventory;

    public PlayerInvWrapper(Inventory inventory) { super(0); this.inventory = inventory; }

    @Override public int getSlots() { return inventory.m_6643_(); }
    @Override public ItemStack getStackInSlot(int slot) { return inventory.m_8020_(slot); }
    @Override public void setStackInSlot(int slot, ItemStack stack) { inventory.m_6836_(slot, stack); }
    @Override public boolean isItemValid(int slot, ItemStack stack) {
        int main = inventory.f_35974_.size();
        return slot < main || slot >= main + inventory.f_35975_.size();
    }
}
