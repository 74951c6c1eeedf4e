// Stand-in for Minecraft 1.20.1's Inventory, written from this mod's calls.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), 4 armour slots, 1 offhand slot; slot numbers run through all three. */
public class Inventory implements Container {
    /** items, armor, offhand */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** selected hotbar slot */
    public int f_35977_;
    /** player */
    public final Player f_35978_;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    /** Merges the stack into matching stacks, then into a free slot; the stack shrinks by what went in. True only when all went in. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack here = f_35974_.get(i);
            if (!here.m_41619_() && ItemStack.m_150942_(here, stack)) {
                int moved = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
                if (moved > 0) {
                    here.m_41769_(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        int free;
        while (!stack.m_41619_() && (free = m_36062_()) != -1) {
            int moved = Math.min(stack.m_41613_(), stack.m_41741_());
            ItemStack part = stack.m_41777_();
            part.m_41764_(moved);
            f_35974_.set(free, part);
            stack.m_41774_(moved);
        }
        return stack.m_41619_();
    }

    public boolean m_36063_(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments)
            for (ItemStack here : list)
                if (!here.m_41619_() && ItemStack.m_150942_(here, stack)) return true;
        return false;
    }

    public void m_36057_(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++)
                if (list.get(i) == stack) { list.set(i, ItemStack.f_41583_); return; }
    }

    /** Removes up to maxCount matching items (all of them when maxCount is negative; 0 only counts) and returns how many. */
    public int m_36022_(Predicate<ItemStack> filter, int maxCount, Container craftSlots) {
        // The craftSlots argument is ignored and the open menu's carried stack is left out here,
        // whereas Minecraft also clears or counts both.
        int count = 0;
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack here : list) {
                if (here.m_41619_() || !filter.test(here)) continue;
                int take = maxCount < 0 ? here.m_41613_() : Math.min(maxCount - count, here.m_41613_());
                count += maxCount == 0 ? here.m_41613_() : take;
                if (maxCount != 0) here.m_41774_(take);
                if (maxCount > 0 && count >= maxCount) return count;
            }
        }
        return count;
    }

    private NonNullList<ItemStack> listFor(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list;
            slot -= list.size();
        }
        return null;
    }

    private int indexIn(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return slot;
            slot -= list.size();
        }
        return -1;
    }

    @Override public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }

    @Override public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }

    @Override public ItemStack m_8020_(int slot) {
        NonNullList<ItemStack> list = listFor(slot);
        return list == null ? ItemStack.f_41583_ : list.get(indexIn(slot));
    }

    @Override public ItemStack m_7407_(int slot, int count) {
        ItemStack here = m_8020_(slot);
        if (here.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = here.m_41777_();
        taken.m_41764_(Math.min(count, here.m_41613_()));
        here.m_41774_(taken.m_41613_());
        return taken;
    }

    @Override public ItemStack m_8016_(int slot) {
        ItemStack here = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return here;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        NonNullList<ItemStack> list = listFor(slot);
        if (list != null) list.set(indexIn(slot), stack);
    }

    /**
     * Minecraft counts each change here; this stub keeps no count.
     */
    @Override public void m_6596_() {}

    /**
     * Always true here, whereas Minecraft refuses a removed player or one more than eight blocks
     * away.
     */
    @Override public boolean m_6542_(Player player) { return true; }

    @Override public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) list.clear();
    }
}
