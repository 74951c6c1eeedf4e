// Stand-in for Minecraft 1.20.1's ContainerHelper, written from this mod's calls.
package net.minecraft.world;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** Saves and loads a list of stacks as an "Items" list of {Slot, id, Count, tag}. */
public class ContainerHelper {
    /** removeItem: splits up to count off the stack in that slot. */
    public static ItemStack m_18969_(List<ItemStack> items, int slot, int count) {
        if (slot < 0 || slot >= items.size() || items.get(slot).isEmpty() || count <= 0) return ItemStack.f_41583_;
        return items.get(slot).m_41620_(count);
    }

    /** takeItem: the stack in that slot, which is left empty. */
    public static ItemStack m_18966_(List<ItemStack> items, int slot) { return items.set(slot, ItemStack.f_41583_); }

    /** saveAllItems */
    public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) { return m_18976_(tag, items, true); }

    public static CompoundTag m_18976_(CompoundTag tag, NonNullList<ItemStack> items, boolean alwaysPutTag) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty()) {
                CompoundTag e = new CompoundTag();
                e.m_128344_("Slot", (byte) i);
                s.save(e);
                list.add(e);
            }
        }
        if (!list.isEmpty() || alwaysPutTag) tag.m_128365_("Items", list);
        return tag;
    }

    /** loadAllItems */
    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = tag.m_128437_("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            int slot = e.m_128445_("Slot") & 255;
            if (slot < items.size()) items.set(slot, ItemStack.of(e));
        }
    }
}
