// Stand-in for Minecraft Forge 47's SlotItemHandler, written from this mod's calls.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A menu slot showing one slot of an item handler. */
public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(new SimpleContainer(0), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override public boolean m_5857_(ItemStack stack) { return !stack.m_41619_() && itemHandler.isItemValid(index, stack); }
    @Override public ItemStack m_7993_() { return itemHandler.getStackInSlot(index); }
    @Override public void m_5852_(ItemStack stack) { ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack); m_6654_(); }
    /** Sets the stack when the menu is filled from the other side. */
    public void initialize(ItemStack stack) { ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack); m_6654_(); }
    @Override public void m_6654_() { }
    @Override public int m_6641_() { return itemHandler.getSlotLimit(index); }
    @Override public boolean m_8010_(Player player) { return !itemHandler.extractItem(index, 1, true).m_41619_(); }
    @Override public ItemStack m_6201_(int amount) { return itemHandler.extractItem(index, amount, false); }
}
