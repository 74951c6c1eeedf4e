// Stand-in for Minecraft 1.20.1's ResultSlot, written from this mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The crafting result slot: nothing can be placed in it. */
public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean m_5857_(ItemStack stack) { return false; }

    /** onTake: Forge's ItemCraftedEvent, then each ingredient in the grid is used up by one. */
    @Override
    public void m_142406_(Player player, ItemStack stack) {
        net.minecraftforge.event.ForgeEventFactory.firePlayerCraftingEvent(player, stack, craftSlots);
        for (int i = 0; i < craftSlots.m_6643_(); i++) if (!craftSlots.m_8020_(i).m_41619_()) craftSlots.m_7407_(i, 1);
        super.m_142406_(player, stack);
    }
}
