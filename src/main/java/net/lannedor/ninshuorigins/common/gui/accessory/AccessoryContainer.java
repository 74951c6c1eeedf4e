/*
 * Builds the accessory screen's menu: two accessory slots backed by an AccessoryInventory for the
 * opening player, then the 27 main inventory slots and the 9 hotbar slots. Menu slot 0 is the head
 * slot, 1 the robe slot, 2–28 the main inventory and 29–37 the hotbar, and both constructors
 * produce this same order. Each accessory slot applies its own placement and removal rules, while
 * shift-clicking moves nothing.
 */
package net.lannedor.ninshuorigins.common.gui.accessory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.capability.Accessory_Capability;
import net.lannedor.ninshuorigins.common.item.accessory.ChestAccessoryItem;
import net.lannedor.ninshuorigins.common.item.accessory.HeadAccessoryItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.EyeBandageItem;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;

public class AccessoryContainer extends AbstractContainerMenu
{
    private final Player player;
    private final AccessoryInventory accessoryInv;

    // Client-side constructor (from network)
    public AccessoryContainer(int windowID, Inventory playerInventory, FriendlyByteBuf packetBuffer)
    {
        // The buffer is ignored; delegating to the two-argument constructor keeps the slot layout
        // identical on both ends, so slot indices match.
        this(windowID, playerInventory);
    }

    // Server-side constructor
    public AccessoryContainer(int id, Inventory playerInventory)
    {
        super((MenuType) MenuRegistry.ACCESSORY_MENU.get(), id);
        this.player = playerInventory.f_35978_;
        // The inventory reads and writes the player's accessory capability directly, so slot
        // changes land there rather than in a separate store.
        this.accessoryInv = new AccessoryInventory(player);

        // === Accessory Slots ===

        // Head slot (EyeBandaid / HeadAccessory) - top center
        this.m_38897_(new Slot(accessoryInv, Accessory_Capability.AccessorySlot.MASK.getIndex(), 80, 20) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Only HeadAccessoryItem stacks fit, and an EyeBandageItem among them is accepted
                // only when isActive is true for that stack.
                return stack.m_41720_() instanceof HeadAccessoryItem &&
                        (!(stack.m_41720_() instanceof EyeBandageItem) || EyeBandageItem.isActive(stack));
            }

            @Override
            public boolean m_8010_(Player player) {
                // Disable removal while equipment is active
                return !EyeBandageItem.isActive(this.m_7993_());
            }

            @Override
            public ItemStack m_6201_(int amount) {
                ItemStack stack = this.m_7993_();
                if (stack.m_41619_()) return ItemStack.f_41583_;

                // Check if equipment is active (e.g., on (Eye Bandage))
                if (EyeBandageItem.isActive(stack)) {
                    return ItemStack.f_41583_; // Prevent removal while active
                }

                // Splits amount off the stored stack, stores the remainder or the empty stack back
                // and marks the slot changed; taking 1 from a stack of 1 returns that item and
                // leaves the slot empty.
                ItemStack taken = stack.m_41620_(amount);
                this.m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
                this.m_6654_();
                return taken;
            }
        });

        // Robe slot (ChestAccessory) - center
        this.m_38897_(new Slot(accessoryInv, Accessory_Capability.AccessorySlot.ROBE.getIndex(), 80, 50) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Any ChestAccessoryItem fits, and removal below has no active-state check.
                return stack.m_41720_() instanceof ChestAccessoryItem;
            }

            @Override
            public boolean m_8010_(Player player) {
                // Always allow removal
                return true;
            }

            @Override
            public ItemStack m_6201_(int amount) {
                ItemStack stack = this.m_7993_();
                if (stack.m_41619_()) return ItemStack.f_41583_;

                ItemStack taken = stack.m_41620_(amount);
                this.m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
                this.m_6654_();
                return taken;
            }
        });

        // === Player Inventory Slots ===
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                // Container indices 9–35 are the main rows; row 1, column 0 maps to index 18 at x
                // 8, y 102, with 18 pixels between slots.
                this.m_38897_(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }

        // Hotbar
        for (int k = 0; k < 9; ++k) {
            // Indices 0–8 are the hotbar, drawn in one row at y 142.
            this.m_38897_(new Slot(playerInventory, k, 8 + k * 18, 142));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-clicking moves nothing
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true; // Always valid
    }
}
