/*
 * Builds a replacement player inventory screen on top of InventoryMenu. It holds a 2x2 crafting
 * grid, mask and robe accessory slots, armor, the main inventory, the hotbar, the offhand and a
 * column of release slots. The constructor adds slots in a fixed order, which gives these indices:
 * 0 is the result, 1-4 the grid, 5 the mask, 6 the robe, 7-10 armor, 11-37 the main inventory,
 * 38-46 the hotbar, 47 the offhand, and 48 onward the releases. Shift-click routing and the armor
 * index lookup both hard-code this order. Accessory slots read and write the accessory capability
 * through a nested item handler, and release slots write through to the release capability.
 * Crafting results are computed on the server and pushed to the client.
 */
package net.lannedor.ninshuorigins.common.gui.release;

import com.mojang.datafixers.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.lannedor.ninshuorigins.common.capability.Accessory_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.gui.SimpleCraftingContainer;
import net.lannedor.ninshuorigins.common.item.accessory.ChestAccessoryItem;
import net.lannedor.ninshuorigins.common.item.accessory.HeadAccessoryItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.EyeBandageItem;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class ReleasesContainer extends InventoryMenu {
    /**
     * Indexed by EquipmentSlot.m_20749_ when an armor slot picks its empty-slot icon.
     */
    private static final ResourceLocation[] ARMOR_SLOT_TEXTURES = {InventoryMenu.f_39696_, InventoryMenu.f_39695_, InventoryMenu.f_39694_, InventoryMenu.f_39693_};
    private static final EquipmentSlot[] VALID_EQUIPMENT_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    // Accessoire UI
    private static final ResourceLocation[] ACCESSORY_SLOT_TEXTURES = {
            InventoryMenu.f_39693_,
            InventoryMenu.f_39694_
    };

    // === Layout ===
    private static final int SLOT_SPACING_X = 27;
    private static final int SLOT_SPACING_Y = 27;
    private static final int CRAFT_RESULT_X = 365;
    private static final int CRAFT_RESULT_Y = 60;
    private static final int CRAFT_START_X  = 307;
    private static final int CRAFT_START_Y  = 49;
    private static final int CRAFT_X_SPACING = 19;
    private static final int CRAFT_Y_SPACING = 18;
    private static final int ACCESSORY_START_X = 158;
    private static final int ACCESSORY_START_Y = 85;
    private static final int ACCESSORY_X_SPACING = 37;
    private static final int ARMOR_START_X = 158;
    private static final int ARMOR_START_Y = 55;
    private static final int ARMOR_Y_SPACING = 37;
    private static final int INV_START_X = 100;
    private static final int INV_START_Y = 125;
    private static final int INV_X_SPACING = 27;
    private static final int INV_Y_SPACING = 27;
    private static final int HOTBAR_START_X = 116;
    private static final int HOTBAR_START_Y = 218;
    private static final int HOTBAR_X_SPACING = 26;
    private static final int OFFHAND_X = 116;
    private static final int OFFHAND_Y = 75;

    /**
     * Release slots form one vertical column. Slot i sits at y = 38 + i * 26, so slot 2 is at y =
     * 90.
     */
    private static final int RELEASE_START_X = 412;
    private static final int RELEASE_START_Y = 38;
    private static final int RELEASE_Y_SPACING = 26;

    public final Player player;
    private final boolean isLocalWorld;
    /**
     * A 2-wide, 2-tall grid; grid index col + row * 2 maps to menu slots 1-4.
     */
    private final CraftingContainer craftMatrix = new SimpleCraftingContainer(this, 2, 2) {};
    private final ResultContainer craftResult = new ResultContainer();
    
    /**
     * Sized to the release capability's slot count and seeded from it in the constructor; the
     * release slots sit on this handler.
     */
    private IItemHandler internal;
    private Release_Capability.Releases releases;
    /**
     * Maps each release index to the menu slot added for it.
     */
    private final Map<Integer, Slot> customSlots = new HashMap<>();

    /**
     * Stays -1 until the constructor adds the accessory slots; quick-move checks for >= 0 before
     * using it.
     */
    private int maskSlotIndex = -1;
    private int robeSlotIndex = -1;

    /**
     * Network-side constructor; the buffer is not read, so both sides build the same layout.
     */
    public ReleasesContainer(final int windowID, final Inventory playerInventory, final FriendlyByteBuf packetBuffer) {
        this(windowID, playerInventory);
    }

    public ReleasesContainer(final int windowID, final Inventory playerInventory) {
        // The second argument is the level's client-side flag.
        super(playerInventory, playerInventory.f_35978_.m_9236_().f_46443_, playerInventory.f_35978_);
        // Replaces the menu type and window id set by the parent with this menu's own.
        f_38843_ = MenuRegistry.RELEASE_MENU.get();
        f_38840_ = windowID;
        // Empties the lists the parent constructor filled, including the slot list f_38839_, so
        // the slots added below are numbered from 0.
        this.f_150394_.clear();
        this.f_38841_.clear();
        this.f_38839_.clear();

        this.player = playerInventory.f_35978_;
        this.isLocalWorld = player.m_9236_().f_46443_;

        // Crafting result
        m_38897_(new ResultSlot(this.player, this.craftMatrix, this.craftResult, 0, CRAFT_RESULT_X, CRAFT_RESULT_Y));

        // Capability Releases
        this.releases = player.getCapability(Release_Capability.RELEASES, null).orElse(new Release_Capability.Releases());
        // If the player has no release capability, a fresh Releases object is used, and its slot
        // count sizes this handler.
        this.internal = new ItemStackHandler(releases.getMaxSlots());

        // 2x2 crafting
        for (int row = 0; row < 2; ++row) {
            for (int col = 0; col < 2; ++col) {
                // For example, row 1, col 0 is grid index 2, drawn at (307, 67), and becomes menu
                // slot 3.
                m_38897_(new Slot(this.craftMatrix, col + row * 2, CRAFT_START_X + col * CRAFT_X_SPACING, CRAFT_START_Y + row * CRAFT_Y_SPACING));
            }
        }

        // === Accessory slots backed by the accessory capability ===
        Accessory_Capability.Accessories accessories = CapabilityUtils.getAccessories(player);
        // One handler backs both accessory slots, so every write goes straight into the
        // capability.
        AccessoryCapItemHandler accHandler = new AccessoryCapItemHandler(player, accessories);

        // MASK  (158,85)
        this.maskSlotIndex = m_38897_(new SlotItemHandler(accHandler, AccessoryCapItemHandler.SLOT_MASK, ACCESSORY_START_X, ACCESSORY_START_Y) {
            @Override
            public boolean m_8010_(@Nonnull Player playerIn) {
                // An active eye bandage cannot be taken out of the mask slot.
                return !net.lannedor.ninshuorigins.common.item.geckolib.armor.EyeBandageItem.isActive(this.m_7993_()) && super.m_8010_(playerIn);
            }
            @OnlyIn(Dist.CLIENT)
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                // Empty-slot icon from the block atlas, chosen by the MASK slot's index.
                return Pair.of(InventoryMenu.f_39692_, ACCESSORY_SLOT_TEXTURES[Accessory_Capability.AccessorySlot.MASK.getIndex()]);
            }
        }).f_40219_;

        // ROBE (195,85)
        this.robeSlotIndex = m_38897_(new SlotItemHandler(accHandler, AccessoryCapItemHandler.SLOT_ROBE, 195, ACCESSORY_START_Y) {
            @OnlyIn(Dist.CLIENT)
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                return Pair.of(InventoryMenu.f_39692_, ACCESSORY_SLOT_TEXTURES[Accessory_Capability.AccessorySlot.ROBE.getIndex()]);
            }

        }).f_40219_;

        // === Armor ===
        for (int k = 0; k < 4; ++k) {
            final EquipmentSlot equipmentSlot = VALID_EQUIPMENT_SLOTS[k];
            // Inventory index 36 + (3 - k) puts HEAD (k = 0) at inventory 39 and menu slot 7, and
            // FEET at 36 and menu slot 10. The slots run horizontally from x = 158 in steps of 37.
            m_38897_(new Slot(playerInventory, 36 + (3 - k), ARMOR_START_X + k * ARMOR_Y_SPACING, ARMOR_START_Y) {
                @Override
                public void m_5852_(@Nonnull final ItemStack stack) {
                    final ItemStack old = this.m_7993_();
                    super.m_5852_(stack);
                    // Reports the equipment change to the player with both the previous and the
                    // new stack, after the slot has been updated.
                    ReleasesContainer.this.player.m_238392_(equipmentSlot, old, stack);
                }

                // Armor slots hold a single item.
                public int m_6641_() {
                    return 1;
                }

                public boolean m_5857_(@Nonnull final ItemStack stack) {
                    // Only items that can be equipped in this equipment slot may be placed here.
                    return stack.canEquip(equipmentSlot, ReleasesContainer.this.player);
                }

                @Override
                public boolean m_8010_(@Nonnull final Player playerIn) {
                    final ItemStack itemstack = this.m_7993_();
                    // An item with a binding curse can be removed only in creative mode. An empty
                    // slot always passes this check.
                    return (itemstack.m_41619_() || playerIn.m_7500_() || !EnchantmentHelper.m_44920_(itemstack)) && super.m_8010_(playerIn);
                }

                @OnlyIn(Dist.CLIENT)
                @Override
                public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                    return Pair.of(InventoryMenu.f_39692_, ReleasesContainer.ARMOR_SLOT_TEXTURES[equipmentSlot.m_20749_()]);
                }
            });
        }

        // Main inventory
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Rows map to inventory indices 9-35, because index 0-8 is the hotbar.
                m_38897_(new Slot(playerInventory, col + (row + 1) * 9, INV_START_X + col * INV_X_SPACING, INV_START_Y + row * INV_Y_SPACING));
            }
        }
        // Hotbar
        for (int col = 0; col < 9; ++col) {
            m_38897_(new Slot(playerInventory, col, HOTBAR_START_X + col * HOTBAR_X_SPACING, HOTBAR_START_Y));
        }
        // Offhand
        m_38897_(new Slot(playerInventory, 40, OFFHAND_X, OFFHAND_Y) {
            @OnlyIn(Dist.CLIENT)
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                // Shows the vanilla shield icon while the offhand slot is empty.
                return Pair.of(InventoryMenu.f_39692_, InventoryMenu.f_39697_);
            }
        });

        // === Release slots ===
        for (int i = 0; i < releases.getMaxSlots(); i++) {
            // Copies each capability stack into the handler so the slot starts with the stored
            // release.
            this.internal.insertItem(i, releases.getStackAtIndex(i), false);
            // Effectively final copy of the loop index, captured by the anonymous slot.
            int finalI = i;
            customSlots.put(i, m_38897_(new SlotItemHandler(internal, finalI, RELEASE_START_X, RELEASE_START_Y + i * RELEASE_Y_SPACING) {
                @Override
                public boolean m_5857_(@Nonnull final ItemStack stack) {
                    // Only Release_Base items are accepted.
                    return stack.m_41720_() instanceof Release_Base;
                }

                @Override
                public void initialize(ItemStack stack) {
                    // Ignores the stack passed in and loads the capability's stack at this index.
                    ItemStack capStack = releases.getStackAtIndex(finalI);
                    super.initialize(capStack);
                }

                @Override
                public void m_5852_(@Nonnull ItemStack stack) {
                    // Writes to the capability before the handler, so the stored releases always
                    // follow slot changes.
                    releases.setStackAtIndex(stack, finalI);
                    super.m_5852_(stack);
                }
            }));
        }
    }

    // ======= Crafting result update =======
    @Override
    public void m_6199_(@Nonnull final Container inventoryIn) {
        // Runs only on the server; the client gets the result through the packet sent below.
        if (!this.player.m_9236_().f_46443_) {
            ServerPlayer playerMP = (ServerPlayer) this.player;
            ItemStack stack = ItemStack.f_41583_;
            MinecraftServer server = this.player.m_9236_().m_7654_();
            // With no server, the method returns early and the result slot is not updated.
            if (server == null) {
                return;
            }
            // Looks up the first crafting recipe that matches the current 2x2 grid.
            Optional<CraftingRecipe> recipe = server.m_129894_().m_44015_(RecipeType.f_44107_, ReleasesContainer.this.craftMatrix, this.player.m_9236_());
            if (recipe.isPresent()) {
                CraftingRecipe craftingRecipe = recipe.get();
                // The result is produced only when the result container accepts the recipe for
                // this player; otherwise the result stays EMPTY.
                if (this.craftResult.m_40135_(this.player.m_9236_(), playerMP, craftingRecipe)) {
                    stack = craftingRecipe.m_5874_(ReleasesContainer.this.craftMatrix, this.player.m_9236_().m_9598_());
                }
            }
            // Stores the result, records it as the client's known value so normal sync does not
            // resend it, then sends it directly with a new state id.
            this.craftResult.m_6836_(0, stack);
            m_150404_(0, stack);
            playerMP.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(this.f_38840_, this.m_182425_(), 0, stack));
        }
    }

    @Override
    public void m_6877_(@Nonnull final Player playerIn) {
        super.m_6877_(playerIn);
        // Clears the result so it cannot be taken after the menu closes.
        this.craftResult.m_6211_();
        if (!playerIn.m_9236_().f_46443_) {
            // On the server, returns the grid's items to the player.
            this.m_150411_(playerIn, this.craftMatrix);
        }
    }

    @Override
    public boolean m_6875_(@Nonnull final Player playerIn) {
        // Never closes itself because of distance or other validity checks.
        return true;
    }

    @Override
    public void m_182406_(int slotId, int stateId, @Nonnull ItemStack stack) {
        // A slot id beyond this menu's slot list is dropped instead of being passed to the parent.
        if (this.f_38839_.size() <= slotId) {
            return;
        }
        super.m_182406_(slotId, stateId, stack);
    }

    // ======= Container slot index of each armor slot =======
    private int getArmorContainerSlotIndex(EquipmentSlot slot) {
        // These values must match the order in which the constructor added the armor slots (menu
        // slots 7-10).
        int slotIndex;
        switch (slot) {
            case HEAD -> slotIndex = 7;
            case CHEST -> slotIndex = 8;
            case LEGS -> slotIndex = 9;
            case FEET -> slotIndex = 10;
            default -> slotIndex = -1;
        }
        return slotIndex;
    }

    // ======= shift-click: accessories go to their own slot first =======
    @Nonnull
    @Override
    public ItemStack m_7648_(@Nonnull final Player playerIn, final int index) {
        ItemStack ret = ItemStack.f_41583_;
        final Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        final ItemStack stack = slot.m_7993_();
        ret = stack.m_41777_();

        // The equipment slot the item would naturally go to. This decides the armor and offhand
        // routing below.
        EquipmentSlot eq = Mob.m_147233_(stack);

        // Accessories are first tried in their own slot, and only if that slot is empty. If the
        // move fails, normal routing continues.
        if (stack.m_41720_() instanceof HeadAccessoryItem && maskSlotIndex >= 0) {
            Slot mask = f_38839_.get(maskSlotIndex);
            if (!mask.m_6657_() && m_38903_(stack, maskSlotIndex, maskSlotIndex + 1, false)) {
                // The move has already shrunk the live stack, so this only marks the source slot
                // changed.
                slot.m_6654_();
                return ret;
            }
        } else if (stack.m_41720_() instanceof ChestAccessoryItem && robeSlotIndex >= 0) {
            Slot robe = f_38839_.get(robeSlotIndex);
            if (!robe.m_6657_() && m_38903_(stack, robeSlotIndex, robeSlotIndex + 1, false)) {
                slot.m_6654_();
                return ret;
            }
        }
        // From the result slot, the stack fills the inventory from the end (index 46 down), and
        // onQuickCraft then gets the original and remaining counts.
        if (index == 0) {
            if (!this.m_38903_(stack, 11, 47, true)) {
                return ItemStack.f_41583_;
            }
            slot.m_40234_(stack, ret);
        } else if (index >= 1 && index < 5) {
            if (!this.m_38903_(stack, 11, 47, false)) {
                return ItemStack.f_41583_;
            }
        } else if ((index < 5 || index > 10) && index != 47 && index < 48) {
            if (index >= 11 && index < 47) {
                if (eq.m_20743_() == EquipmentSlot.Type.ARMOR) {
                    // For example, a chestplate at index 20 goes to menu slot 8 if it is empty;
                    // otherwise it moves to the hotbar.
                    int armorSlot = this.getArmorContainerSlotIndex(eq);
                    if (armorSlot >= 0 && !this.f_38839_.get(armorSlot).m_6657_()) {
                        if (!this.m_38903_(stack, armorSlot, armorSlot + 1, false)) {
                            return ItemStack.f_41583_;
                        }
                    } else if (index < 38) {
                        if (!this.m_38903_(stack, 38, 47, false)) {
                            return ItemStack.f_41583_;
                        }
                    } else if (!this.m_38903_(stack, 11, 38, false)) {
                        return ItemStack.f_41583_;
                    }
                } else if (eq == EquipmentSlot.OFFHAND && !this.f_38839_.get(47).m_6657_()) {
                    if (!this.m_38903_(stack, 47, 48, false)) {
                        return ItemStack.f_41583_;
                    }
                } else if (index < 38) {
                    if (!this.m_38903_(stack, 38, 47, false)) {
                        return ItemStack.f_41583_;
                    }
                } else if (!this.m_38903_(stack, 11, 38, false)) {
                    return ItemStack.f_41583_;
                }
            } else {
                return ItemStack.f_41583_;
            }
        } else {
            // Accessory, armor, offhand and release slots empty into the inventory range 11-46.
            if (!this.m_38903_(stack, 11, 47, false)) {
                return ItemStack.f_41583_;
            }
        }

        // An emptied source slot gets an explicit EMPTY so its setter side effects, such as the
        // capability write for releases, run.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // If nothing moved, EMPTY is returned, which stops the caller from repeating the
        // quick-move.
        if (stack.m_41613_() == ret.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(playerIn, stack);
        if (index == 0) {
            // For the result slot, whatever did not fit in the inventory is dropped.
            playerIn.m_36176_(stack, false);
        }
        return ret;
    }

    // ======= Recipe book API =======
    @Nonnull
    @Override
    public RecipeBookType m_5867_() {
        return RecipeBookType.CRAFTING;
    }

    @Override
    public void m_5816_(@Nonnull final StackedContents itemHelperIn) {
        // Feeds the grid contents to the recipe book's ingredient counter.
        this.craftMatrix.m_5809_(itemHelperIn);
    }

    @Override
    public void m_6650_() {
        // Empties both the grid and the result when the recipe book clears crafting content.
        this.craftMatrix.m_6211_();
        this.craftResult.m_6211_();
    }

    @Override
    public boolean m_6032_(final Recipe<? super CraftingContainer> recipeIn) {
        // Tests the recipe against the grid in the player's level.
        return recipeIn.m_5818_(this.craftMatrix, this.player.m_9236_());
    }

    /**
     * Result slot index
     */
    @Override
    public int m_6636_() {
        return 0;
    }

    /**
     * Width of the crafting grid
     */
    @Override
    public int m_6635_() {
        return this.craftMatrix.m_39347_();
    }

    @Override
    public int m_6656_() {
        // Returns the grid's other dimension; both are 2 for this grid.
        return this.craftMatrix.m_39346_();
    }

    /**
     * Number of crafting slots (result and grid)
     */
    @Override
    public int m_6653_() {
        // Covers menu indices 0-4.
        return 5;
    }

    // IItemHandler sur 2 slots (MASK=0, ROBE=1).
    private static final class AccessoryCapItemHandler implements IItemHandler, IItemHandlerModifiable {
        public static final int SLOT_MASK = 0;
        public static final int SLOT_ROBE = 1;

        private final Player player;
        private final Accessory_Capability.Accessories acc;

        private AccessoryCapItemHandler(Player player, Accessory_Capability.Accessories acc) {
            this.player = player;
            this.acc = acc;
        }

        @Override
        public int getSlots() {
            return 2;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return switch (slot) {
                case SLOT_MASK -> acc.getStackAtIndex(Accessory_Capability.AccessorySlot.MASK);
                case SLOT_ROBE -> acc.getStackAtIndex(Accessory_Capability.AccessorySlot.ROBE);
                default -> ItemStack.f_41583_;
            };
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            // empêche de remplacer le bandage actif
            if (slot == SLOT_MASK && EyeBandageItem.isActive(getStackInSlot(slot))) return;
            switch (slot) {
                case SLOT_MASK -> acc.setStackAtIndex(stack, Accessory_Capability.AccessorySlot.MASK);
                case SLOT_ROBE -> acc.setStackAtIndex(stack, Accessory_Capability.AccessorySlot.ROBE);
                default -> {
                    return;
                }
            }
            // synchronise les accessoires
            acc.sync(player);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // Rejects empty or invalid stacks, and any insertion into an occupied slot, by
            // returning the input unchanged.
            if (stack.m_41619_() || !isItemValid(slot, stack)) return stack;
            if (!getStackInSlot(slot).m_41619_()) return stack;

            // Places a single item and returns the rest. For example, inserting 3 masks stores 1
            // and returns a stack of 2.
            ItemStack one = stack.m_41777_();
            one.m_41764_(1);
            if (!simulate) setStackInSlot(slot, one);
            ItemStack remainder = stack.m_41777_();
            remainder.m_41774_(1);
            return remainder;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // The amount only needs to be positive; the whole stored item is removed because each
            // slot holds at most one.
            if (amount <= 0) return ItemStack.f_41583_;
            ItemStack cur = getStackInSlot(slot);
            if (cur.m_41619_()) return ItemStack.f_41583_;
            // An active bandage cannot be extracted.
            if (slot == SLOT_MASK && EyeBandageItem.isActive(cur)) return ItemStack.f_41583_;
            // A real extraction clears the slot through setStackInSlot, which also syncs the
            // capability.
            if (!simulate) setStackInSlot(slot, ItemStack.f_41583_);
            return cur.m_41777_();
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return switch (slot) {
                // The mask slot takes head accessories, but an eye bandage is accepted only when
                // it is active.
                case SLOT_MASK -> stack.m_41720_() instanceof HeadAccessoryItem
                        && (!(stack.m_41720_() instanceof EyeBandageItem) || EyeBandageItem.isActive(stack));
                case SLOT_ROBE -> stack.m_41720_() instanceof ChestAccessoryItem;
                default -> false;
            };
        }
    }
}
