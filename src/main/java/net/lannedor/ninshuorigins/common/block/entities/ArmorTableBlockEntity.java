/*
 * Block entity that keeps the armor table's stacks in one fixed-size list and acts as both the
 * container and the menu provider for ArmorTableMenu. Writes through setItem, removeItem, clear
 * and direct slot edits end in m_6596_, which raises contentVersion before the base dirty marking.
 * Loading from a tag also raises it. A reader that remembers the last value of getContentVersion
 * can compare it later to see whether the contents changed.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.lannedor.ninshuorigins.common.gui.armortable.ArmorTableMenu;
import net.lannedor.ninshuorigins.common.recipe.ArmorTableRecipe;

/**
 * The armor table's store: 25 material slots then 9 tool slots, the layout ArmorTableRecipe reads.
 * Every change bumps a content version, so an open ArmorTableMenu knows to recompute its result.
 */
public class ArmorTableBlockEntity extends DecorativeGeoBlockEntity implements Container, MenuProvider {
    /**
     * With 25 material and 9 tool slots the list has 34 entries: indices 0 to 24 hold materials
     * and 25 to 33 hold tools.
     */
    private static final int SIZE = ArmorTableRecipe.MATERIAL_SLOT_COUNT + ArmorTableRecipe.TOOL_SLOT_COUNT;

    /**
     * Empty slots hold the empty stack, never null, so every slot read returns a usable stack.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);
    /**
     * Not saved; it starts at 0 in each new instance and only ever increases.
     */
    private long contentVersion;

    public ArmorTableBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public long getContentVersion() {
        return contentVersion;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.ninshuorigins.armor_table");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new ArmorTableMenu(id, inv, this);
    }

    @Override public int m_6643_() { return SIZE; }

    @Override
    public boolean m_7983_() {
        // Returns false at the first non-empty stack, so it returns true only when all 34 slots
        // are empty.
        for (ItemStack stack : items) if (!stack.m_41619_()) return false;
        return true;
    }

    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        // Splits up to count items off the slot. The entity is marked changed only if something
        // was taken, so asking an empty slot leaves the version unchanged.
        ItemStack taken = ContainerHelper.m_18969_(items, slot, count);
        if (!taken.m_41619_()) this.m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        // Takes the whole stack out and leaves the slot empty; this path does not call m_6596_.
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Stores the given stack object itself, so later edits to that stack change the slot's
        // contents.
        items.set(slot, stack);
        this.m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Uses Container's shared validity check for block-entity containers, based on this entity
        // and the player.
        return Container.m_272074_(this, player);
    }

    @Override
    public void m_6211_() {
        // NonNullList.clear keeps all 34 entries and resets each one to the empty stack.
        items.clear();
        this.m_6596_();
    }

    /**
     * Slots and recipes change stacks in place and then call this, so the version moves with every
     * change of contents.
     */
    @Override
    public void m_6596_() {
        // The version is raised before the base call, so it already holds the new value while the
        // base dirty marking runs.
        contentVersion++;
        super.m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Writes the stacks in ContainerHelper's item format alongside the base data.
        ContainerHelper.m_18973_(tag, items);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clearing first means slots missing from the tag load as empty instead of keeping stacks
        // from before.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        // A load counts as a change of contents, so a holder of the old version sees a newer one.
        contentVersion++;
    }
}
