/*
 * Builds the container menu for an armor table block entity. In order, it holds 25 crafting-grid
 * slots and 9 tool slots backed by the block entity, one output slot, and the player's 27
 * inventory and 9 hotbar slots. It keeps a sorted list of armor-table recipes from the world's
 * recipe manager and reloads it at most once per game tick. The selected recipe is an index into
 * that list and is shared through a data slot. Input changes, recipe reloads and selection changes
 * lead to updateResult, which uses the selected recipe if it matches and otherwise the first
 * matching one, then puts its output in the result container. Taking from the output slot runs the
 * crafting callbacks and lets the recipe consume its inputs.
 */
package net.lannedor.ninshuorigins.common.gui.armortable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ForgeEventFactory;
import net.lannedor.ninshuorigins.common.block.entities.ArmorTableBlockEntity;
import net.lannedor.ninshuorigins.common.recipe.ArmorTableRecipe;
import net.lannedor.ninshuorigins.common.recipe.ModRecipes;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;

public class ArmorTableMenu extends AbstractContainerMenu {
    /**
     * Column x and row y positions for the 5x5 grid; index 2 of each gives the middle slot at (59,
     * 69).
     */
    private static final int[] CRAFTING_SLOT_X = {21, 40, 59, 78, 96};
    private static final int[] CRAFTING_SLOT_Y = {31, 50, 69, 87, 106};
    /**
     * These positions are listed per tool slot in row-major order of the 3x3 tool area, not per
     * column; local slot 4, the middle, sits at (204, 113).
     */
    private static final int[] TOOL_SLOT_X = {168, 204, 240, 168, 204, 240, 168, 204, 240};
    private static final int[] TOOL_SLOT_Y = {90, 85, 90, 117, 113, 117, 145, 141, 145};
    public static final int RESULT_X = 153;
    public static final int RESULT_Y = 45;
    public static final int INVENTORY_X = 67;
    public static final int INVENTORY_Y = 172;
    public static final int HOTBAR_Y = 223;
    public static final int PLAYER_SLOT_SPACING = 17;
    /**
     * The 25 grid slots and 9 tool slots are added first, so the output slot is menu slot 34, and
     * the 35 table slots, the output included, end right before the player inventory starts.
     */
    public static final int RESULT_MENU_SLOT = 34;
    public static final int TABLE_SLOT_COUNT = 35;

    private final ArmorTableBlockEntity blockEntity;
    private final Inventory playerInventory;
    private final ResultContainer resultContainer = new ResultContainer();
    private final List<ArmorTableRecipe> recipes;

    @Nullable
    private ArmorTableRecipe currentRecipe;
    /**
     * Index into recipes, or -1 for no selection; refreshRecipes remaps it by recipe id when the
     * list is reloaded.
     */
    private int selectedRecipe = -1;
    /**
     * Block entity content version recorded by the last updateResult, compared in m_38946_ to
     * notice input changes made outside this menu.
     */
    private long observedContentVersion = Long.MIN_VALUE;
    /**
     * Game time of the last recipe reload; starting at Long.MIN_VALUE makes the first
     * refreshRecipes call reload.
     */
    private long lastRecipeRefreshTick = Long.MIN_VALUE;

    public ArmorTableMenu(int id, Inventory playerInventory, FriendlyByteBuf buffer) {
        // Builds the menu from a buffer that carries the table's block position, resolved in the
        // player's level.
        this(id, playerInventory, getBlockEntity(playerInventory, buffer));
    }

    public ArmorTableMenu(int id, Inventory playerInventory, ArmorTableBlockEntity blockEntity) {
        super(MenuRegistry.ARMOR_TABLE_MENU.get(), id);
        this.blockEntity = blockEntity;
        this.playerInventory = playerInventory;
        this.recipes = new ArrayList<>(playerInventory.f_35978_.m_9236_()
                .m_7465_()
                .m_44013_(ModRecipes.ARMOR_TABLE_TYPE.get()));
        // Sorting by id string gives the same order for the same recipe set, so refreshRecipes can
        // compare lists position by position.
        this.recipes.sort(Comparator.comparing(recipe -> recipe.m_6423_().toString()));

        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < 5; column++) {
                // Container slot = column + row * 5, e.g. row 2, column 3 gives slot 13 at (78,
                // 69).
                int slot = column + row * 5;
                this.m_38897_(new TableInputSlot(blockEntity, slot, CRAFTING_SLOT_X[column], CRAFTING_SLOT_Y[row]));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                int localSlot = column + row * 3;
                // Tool slots follow the grid in the block entity, so local slot 5 (row 1, column
                // 2) maps to container slot 30 at (240, 117).
                int slot = 25 + localSlot;
                this.m_38897_(new TableInputSlot(blockEntity, slot, TOOL_SLOT_X[localSlot], TOOL_SLOT_Y[localSlot]));
            }
        }

        this.m_38897_(new ArmorResultSlot(resultContainer, 0, RESULT_X, RESULT_Y));

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Player inventory indices 9 to 35 fill the three main rows; row 1, column 0 is
                // index 18 at (67, 172 + 17 = 189).
                this.m_38897_(new Slot(playerInventory, column + row * 9 + 9,
                        INVENTORY_X + column * PLAYER_SLOT_SPACING,
                        INVENTORY_Y + row * PLAYER_SLOT_SPACING));
            }
        }
        // Hotbar indices 0 to 8 sit on their own row; column 4 is at x 67 + 4 * 17 = 135.
        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(playerInventory, column,
                    INVENTORY_X + column * PLAYER_SLOT_SPACING, HOTBAR_Y));
        }

        this.m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return selectedRecipe;
            }

            @Override
            public void m_6422_(int value) {
                // Values outside the current list, e.g. 7 with five recipes, clear the selection
                // to -1, and the output is rebuilt right away.
                selectedRecipe = value >= 0 && value < recipes.size() ? value : -1;
                updateResult();
            }
        });
        // Computes the initial output and records the first content version.
        this.updateResult();
    }

    private static ArmorTableBlockEntity getBlockEntity(Inventory inventory, FriendlyByteBuf buffer) {
        // Throws on a null buffer or when the position does not hold an armor table, so the menu
        // is never built without a block entity.
        if (buffer == null) {
            throw new IllegalStateException("Armor Table menu buffer is null");
        }
        BlockPos pos = buffer.m_130135_();
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof ArmorTableBlockEntity armorTable) {
            return armorTable;
        }
        throw new IllegalStateException("Block entity at " + pos + " is not an Armor Table");
    }

    public ArmorTableBlockEntity getBlockEntity() {
        return this.blockEntity;
    }

    public List<ArmorTableRecipe> getRecipes() {
        if (this.refreshRecipes()) {
            this.updateResult();
        }
        // Returns an unmodifiable copy so callers cannot change the list that selectedRecipe
        // indexes.
        return List.copyOf(this.recipes);
    }

    public int getSelectedRecipeIndex() {
        if (this.refreshRecipes()) {
            this.updateResult();
        }
        return this.selectedRecipe;
    }

    @Nullable
    public ArmorTableRecipe getSelectedRecipe() {
        if (this.refreshRecipes()) {
            this.updateResult();
        }
        return this.selectedRecipe >= 0 && this.selectedRecipe < this.recipes.size()
                ? this.recipes.get(this.selectedRecipe) : null;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Reloads first so the incoming id indexes the current list; an id outside it leaves the
        // selection unchanged and returns false.
        if (this.refreshRecipes()) {
            this.updateResult();
        }
        if (id >= 0 && id < this.recipes.size()) {
            this.selectedRecipe = id;
            this.updateResult();
            return true;
        }
        return false;
    }

    @Override
    public void m_6199_(Container container) {
        // The reload's result is ignored here because the output is rebuilt in either case.
        this.refreshRecipes();
        this.updateResult();
        super.m_6199_(container);
    }

    @Override
    public void m_38946_() {
        // Rebuilds only when the recipe list changed or the block entity's content version moved
        // since the last updateResult, which picks up input changes not made through this menu's
        // slots.
        if (this.refreshRecipes() || this.observedContentVersion != this.blockEntity.getContentVersion()) {
            this.updateResult();
        }
        super.m_38946_();
    }

    // Reloads the recipe list at most once per game tick; returns true if the list changed.
    private boolean refreshRecipes() {
        long gameTime = this.playerInventory.f_35978_.m_9236_().m_46467_();
        if (this.lastRecipeRefreshTick == gameTime) {
            return false;
        }
        this.lastRecipeRefreshTick = gameTime;

        List<ArmorTableRecipe> fresh = new ArrayList<>(this.playerInventory.f_35978_.m_9236_()
                .m_7465_()
                .m_44013_(ModRecipes.ARMOR_TABLE_TYPE.get()));
        fresh.sort(Comparator.comparing(recipe -> recipe.m_6423_().toString()));
        // Lists count as equal only if they have the same size and each position holds the same
        // recipe object; a reload that returns new objects counts as a change even with the same
        // ids.
        if (fresh.size() == this.recipes.size()) {
            boolean identical = true;
            for (int index = 0; index < fresh.size(); index++) {
                if (fresh.get(index) != this.recipes.get(index)) {
                    identical = false;
                    break;
                }
            }
            if (identical) {
                return false;
            }
        }

        // Remaps the selection by id: with b selected at index 1 of [a, b, c] and a new list [a,
        // a2, b, c], selectedRecipe becomes 2; if b is gone it stays -1.
        ResourceLocation selectedId = this.selectedRecipe >= 0 && this.selectedRecipe < this.recipes.size()
                ? this.recipes.get(this.selectedRecipe).m_6423_() : null;
        this.recipes.clear();
        this.recipes.addAll(fresh);
        this.selectedRecipe = -1;
        if (selectedId != null) {
            for (int index = 0; index < this.recipes.size(); index++) {
                if (this.recipes.get(index).m_6423_().equals(selectedId)) {
                    this.selectedRecipe = index;
                    break;
                }
            }
        }
        return true;
    }

    private void updateResult() {
        // Recording the version here is what lets m_38946_ skip rebuilding until the inputs change
        // again.
        this.observedContentVersion = this.blockEntity.getContentVersion();
        this.currentRecipe = null;
        if (this.selectedRecipe >= 0 && this.selectedRecipe < this.recipes.size()) {
            ArmorTableRecipe selected = this.recipes.get(this.selectedRecipe);
            if (selected.m_5818_(this.blockEntity, this.playerInventory.f_35978_.m_9236_())) {
                this.currentRecipe = selected;
            }
        }
        // Fall back to the first recipe that matches the current inputs.
        if (this.currentRecipe == null) {
            for (ArmorTableRecipe recipe : this.recipes) {
                if (recipe.m_5818_(this.blockEntity, this.playerInventory.f_35978_.m_9236_())) {
                    this.currentRecipe = recipe;
                    break;
                }
            }
        }

        // With no matching recipe the output slot gets the empty stack; otherwise the output is
        // built from the current inputs.
        ItemStack output = this.currentRecipe == null ? ItemStack.f_41583_
                : this.currentRecipe.m_5874_(this.blockEntity,
                        this.playerInventory.f_35978_.m_9236_().m_9598_());
        // The recipe is stored on the result container along with the output; ArmorResultSlot
        // stores it again right before passing the input snapshot to m_58395_.
        this.resultContainer.m_6029_(this.currentRecipe);
        this.resultContainer.m_6836_(0, output);
    }

    private boolean isRecipeTool(ItemStack stack) {
        // Checks the tool ingredients of every loaded recipe, not only the selected one, so a
        // stack counts as a tool if any recipe lists it as one.
        for (ArmorTableRecipe recipe : this.recipes) {
            for (ArmorTableRecipe.ToolRequirement tool : recipe.tools()) {
                if (tool.ingredient().test(stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (this.refreshRecipes()) {
            this.updateResult();
        }
        // Out-of-range indices and empty slots move nothing and return the empty stack.
        if (index < 0 || index >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack source = slot.m_7993_();
        ItemStack original = source.m_41777_();
        ItemStack takenStack = source;

        if (index == RESULT_MENU_SLOT) {
            // For the output slot the copy is what gets passed to m_142406_, since the move drains
            // source; ArmorResultSlot then uses that copy as the crafted stack instead of
            // assembling the recipe again.
            takenStack = original;
            // Output goes to slots 35 onward, the player inventory and hotbar, with the last
            // argument true.
            if (!this.m_38903_(source, TABLE_SLOT_COUNT, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
            slot.m_40234_(source, original);
        } else if (index < TABLE_SLOT_COUNT) {
            // Table slots empty into the same player range as the output does.
            if (!this.m_38903_(source, TABLE_SLOT_COUNT, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Tools go to the tool slots first, everything else to the crafting grid.
            boolean moved;
            if (this.isRecipeTool(source)) {
                // Tool slots are menu slots 25 to 33; if none takes the stack, the grid, slots 0
                // to 24, is tried next.
                moved = this.m_38903_(source, 25, RESULT_MENU_SLOT, false);
                if (!moved) {
                    moved = this.m_38903_(source, 0, 25, false);
                }
            } else {
                moved = this.m_38903_(source, 0, 25, false);
            }
            if (!moved) {
                return ItemStack.f_41583_;
            }
        }
        if (source.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // An unchanged count means nothing moved, so no take callback runs.
        if (source.m_41613_() == original.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(player, takenStack);
        return original;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Whether the player may keep using the menu is left to the block entity.
        return this.blockEntity.m_6542_(player);
    }

    private final class TableInputSlot extends Slot {
        private TableInputSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public void m_6654_() {
            super.m_6654_();
            // Notifies the menu after each change so the output is recomputed at once rather than
            // on the next broadcast.
            ArmorTableMenu.this.m_6199_(ArmorTableMenu.this.blockEntity);
        }
    }

    private final class ArmorResultSlot extends Slot {
        private ArmorResultSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // The output slot never accepts inserted items.
            return false;
        }

        @Override
        public boolean m_8010_(Player player) {
            // Pickup is allowed only while the chosen recipe still matches the inputs in the
            // player's level.
            return ArmorTableMenu.this.currentRecipe != null
                    && ArmorTableMenu.this.currentRecipe.m_5818_(
                            ArmorTableMenu.this.blockEntity, player.m_9236_());
        }

        @Override
        public void m_142406_(Player player, ItemStack stack) {
            ArmorTableRecipe craftedRecipe = ArmorTableMenu.this.currentRecipe;
            // The match is checked again because the inputs may have changed since the output was
            // computed; on a mismatch only the base take logic and a result rebuild run.
            if (craftedRecipe != null && craftedRecipe.m_5818_(
                    ArmorTableMenu.this.blockEntity, player.m_9236_())) {
                // Two snapshots of the inputs are taken before consume runs: a list for m_58395_
                // and a SimpleContainer for the Forge crafting event. The list is only given a
                // starting capacity, and add fills it.
                List<ItemStack> inputSnapshot = new ArrayList<>(ArmorTableMenu.this.blockEntity.m_6643_());
                SimpleContainer eventInput = new SimpleContainer(ArmorTableMenu.this.blockEntity.m_6643_());
                for (int slot = 0; slot < ArmorTableMenu.this.blockEntity.m_6643_(); slot++) {
                    ItemStack input = ArmorTableMenu.this.blockEntity.m_8020_(slot).m_41777_();
                    inputSnapshot.add(input.m_41777_());
                    eventInput.m_6836_(slot, input);
                }
                // A non-empty taken stack, such as the copy from shift-clicking, is used as is; an
                // empty one is rebuilt from the recipe.
                ItemStack crafted = stack.m_41619_() ? craftedRecipe.m_5874_(
                        ArmorTableMenu.this.blockEntity, player.m_9236_().m_9598_()) : stack.m_41777_();
                crafted.m_41678_(player.m_9236_(), player, crafted.m_41613_());
                ForgeEventFactory.firePlayerCraftingEvent(player, crafted, eventInput);
                ArmorTableMenu.this.resultContainer.m_6029_(craftedRecipe);
                ArmorTableMenu.this.resultContainer.m_58395_(player, inputSnapshot);
                // Inputs are consumed last, after the event and the recipe bookkeeping have
                // received the snapshots.
                craftedRecipe.consume(ArmorTableMenu.this.blockEntity, player);
            }
            super.m_142406_(player, stack);
            // Rebuilds the output from the remaining inputs, so the next craft shows or the slot
            // empties.
            ArmorTableMenu.this.updateResult();
        }
    }
}
