/*
 * Builds an empty menu for the story screen: it holds no slots, is backed by an item handler of
 * size zero, and exposes a slot map through get() that nothing in this class fills. Both
 * constructors end in the two-argument one, so the packet buffer is never read. The static
 * guiState map belongs to the class, not to any open menu.
 */
package net.lannedor.ninshuorigins.common.gui.story;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;

public class StoryModeContainer extends AbstractContainerMenu implements Supplier<Map<Integer, Slot>>
{

    /**
     * Static, so every instance in the same process reads and writes this one map.
     */
    public static final HashMap<String, Object> guiState = new HashMap<>();
    public final Player player;
    private final boolean isLocalWorld;
    private Player_Capability.PlayerVariables playerData;
    private IItemHandler internal;
    private final Map<Integer, Slot> customSlots = new HashMap<>();

    public StoryModeContainer(int windowID, Inventory playerInventory, FriendlyByteBuf packetBuffer)
    {
        this(windowID, playerInventory);
    }

    public StoryModeContainer(int windowID, Inventory playerInventory)
    {
        super((MenuType) MenuRegistry.STORYMODE_MENU.get(), windowID);
        // Assigns the same menu type and window id that were just passed to super straight into
        // the inherited fields.
        super.f_38843_ = (MenuType) MenuRegistry.STORYMODE_MENU.get();
        super.f_38840_ = windowID;
        // Zero capacity, so this menu cannot store any item.
        internal = new ItemStackHandler(0);

        player = playerInventory.f_35978_;
        // Records once, at construction, whether the player's level is the client side.
        isLocalWorld = player.m_9236_().f_46443_;

    }

    @Override
    public void m_6877_(@Nonnull Player playerIn)
    {
        super.m_6877_(playerIn);

    }

    @Override
    public boolean m_6875_(Player player) {
        // Returning true keeps the menu valid for any player, with no distance or state check.
        return true;
    }

    @Override
    public ItemStack m_7648_(Player playerIn, int index) {
        // Hands back the empty stack for every index, so shift-clicking moves nothing.
        return ItemStack.f_41583_;
    }

    @Override
    public Map<Integer, Slot> get() {
        return customSlots;
    }
}
