/*
 * Backs the main menu screen with a menu bound to the registered main menu type that holds no item
 * slots. The network constructor discards its packet buffer and defers to the main constructor, so
 * opening this menu needs no extra data. The inventory's player is kept for the menu's lifetime.
 * Quick-move never moves items, and the slot map stays empty unless a caller fills it.
 */
package net.lannedor.ninshuorigins.common.gui.mainmenu;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;

public class MainMenuContainer extends AbstractContainerMenu implements Supplier<Map<Integer, Slot>> {

    /**
     * Static, so one map is shared by every MainMenuContainer instance, not held per open menu.
     */
    public static final HashMap<String, Object> guiState = new HashMap<>();
    public final Player player;
    private final boolean isLocalWorld;
    private Player_Capability.PlayerVariables playerData;
    private IItemHandler internal;
    private final Map<Integer, Slot> customSlots = new HashMap<>();

    // Construtor de rede
    public MainMenuContainer(int windowID, Inventory playerInventory, FriendlyByteBuf packetBuffer) {
        // The buffer is never read, so any bytes the opener wrote are ignored.
        this(windowID, playerInventory);
    }

    // Construtor principal
    public MainMenuContainer(int windowID, Inventory playerInventory) {
        super(MenuRegistry.MAIN_MENU.get(), windowID);
        this.f_38843_ = MenuRegistry.MAIN_MENU.get();
        this.f_38840_ = windowID;
        this.internal = new ItemStackHandler(0);
        this.player = playerInventory.f_35978_;
        this.isLocalWorld = this.player.m_9236_().f_46443_;
    }

    @Override
    public void m_6877_(@Nonnull Player playerIn) {
        super.m_6877_(playerIn);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Returns true for any player, with no check on distance or state.
        return true;
    }

    @Override
    public ItemStack m_7648_(Player playerIn, int index) {
        // Returns the same ItemStack constant for every index and moves nothing.
        return ItemStack.f_41583_;
    }

    // Sem slots customizados!
    @Override
    public Map<Integer, Slot> get() {
        // Returns the live map itself, so anything a caller adds stays in this menu's map.
        return customSlots;
    }
}
