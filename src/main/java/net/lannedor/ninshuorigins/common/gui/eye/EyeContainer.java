/*
 * Backs the eye screen with a menu that carries one eyeId string and holds no item slots.
 * EyeContainerProvider writes the id into the opening packet, the network constructor reads it
 * back, and both constructors end in the internal one. That constructor binds the menu to the
 * registered eye menu type and window id and keeps the inventory's player. Quick-move never moves
 * items, and the slot map stays empty unless a caller fills it.
 */
package net.lannedor.ninshuorigins.common.gui.eye;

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

public class EyeContainer extends AbstractContainerMenu implements Supplier<Map<Integer, Slot>> {
    /**
     * Static, so this one map is shared by every EyeContainer instance rather than kept per open
     * menu.
     */
    public static final HashMap<String, Object> guiState = new HashMap<>();
    public final Player player;
    private final boolean isLocalWorld;
    private Player_Capability.PlayerVariables playerData;
    private IItemHandler internal;
    private final Map<Integer, Slot> customSlots = new HashMap<>();
    private final String eyeId;

    // Construtor da rede
    public EyeContainer(int windowID, Inventory playerInventory, FriendlyByteBuf packetBuffer) {
        // Must read exactly one string, in step with the single string EyeContainerProvider
        // writes, or the id would be built from the wrong bytes.
        this(windowID, playerInventory, packetBuffer.m_130277_()); // Lê o eyeId do buffer
    }

    // Construtor interno
    public EyeContainer(int windowID, Inventory playerInventory, String eyeId) {
        super(MenuRegistry.EYE_MENU.get(), windowID);
        this.eyeId = eyeId;
        this.f_38843_ = MenuRegistry.EYE_MENU.get();
        this.f_38840_ = windowID;
        // A zero-slot handler; no slots are built from it here.
        this.internal = new ItemStackHandler(0);
        this.player = playerInventory.f_35978_;
        this.isLocalWorld = this.player.m_9236_().f_46443_;
    }

    public String getEyeId() {
        return eyeId;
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
        // Returns the same ItemStack constant for every index and moves nothing, which fits a menu
        // that adds no slots.
        return ItemStack.f_41583_;
    }

    @Override
    public Map<Integer, Slot> get() {
        // Returns the live map, not a copy, so entries a caller puts in show up here and in later
        // calls.
        return customSlots;
    }
}
