// Stand-in for Minecraft 1.20.1's AbstractContainerMenu, written from this mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A menu: its slots, the stack on the cursor, and the ints it keeps in step. */
public abstract class AbstractContainerMenu {
    /** lastSlots, slots, remoteSlots (the mod clears and refills them) */
    public final NonNullList<ItemStack> f_38841_ = NonNullList.m_122779_();
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final NonNullList<ItemStack> f_150394_ = NonNullList.m_122779_();
    public final NonNullList<Slot> slots = f_38839_; // readable name, the same list
    /** menuType, containerId (the mod sets both) */
    @Nullable
    public MenuType<?> f_38843_;
    public int f_38840_;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private int stateId;
    /** remoteCarried, remoteDataSlots: what the client is known to hold; synchronizer: the server player's, none on the client */
    private ItemStack remoteCarried = ItemStack.f_41583_;
    private final List<Integer> remoteDataSlots = new ArrayList<>();
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> type, int containerId) {
        this.f_38843_ = type;
        this.f_38840_ = containerId;
    }

    /** addSlot: the slot gets the next menu index. */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        slot.index = slot.f_40219_;
        f_38839_.add(slot);
        f_38841_.add(ItemStack.f_41583_);
        f_150394_.add(ItemStack.f_41583_);
        return slot;
    }

    /** addDataSlot / addDataSlots */
    protected DataSlot m_38895_(DataSlot slot) {
        dataSlots.add(slot);
        remoteDataSlots.add(0);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.forContainer(data, i));
    }

    /** stillValid / quickMoveStack */
    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    /**
     * broadcastChanges: remembers what each slot holds now; what differs from the client's copy (slots, the
     * carried stack, data slots) is sent to it.
     */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).getItem();
            if (i >= f_38841_.size()) f_38841_.add(now.copy());
            else if (!ItemStack.m_41728_(f_38841_.get(i), now)) f_38841_.set(i, now.copy());
            if (!ItemStack.m_41728_(f_150394_.get(i), now)) {
                ItemStack sent = now.copy();
                f_150394_.set(i, sent);
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, sent);
            }
        }
        if (!ItemStack.m_41728_(remoteCarried, carried)) {
            remoteCarried = carried.copy();
            if (synchronizer != null) synchronizer.sendCarriedChange(this, remoteCarried.copy());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int now = dataSlots.get(i).m_6501_();
            if (remoteDataSlots.get(i) != now) {
                remoteDataSlots.set(i, now);
                if (synchronizer != null) synchronizer.sendDataChange(this, i, now);
            }
        }
    }

    /** setSynchronizer: changes go there from now on, starting with all the menu holds (sendAllDataToRemote). */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        for (int i = 0; i < f_38839_.size(); i++) f_150394_.set(i, f_38839_.get(i).getItem().copy());
        remoteCarried = carried.copy();
        for (int i = 0; i < dataSlots.size(); i++) remoteDataSlots.set(i, dataSlots.get(i).m_6501_());
        synchronizer.sendInitialData(this, f_150394_, remoteCarried, remoteDataSlots);
    }

    /** initializeContents (client): the contents as the server sent them (Forge: each slot's initialize). */
    public void m_182410_(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size(); i++) f_38839_.get(i).initialize(items.get(i).copy());
        this.carried = carried.copy();
        this.stateId = stateId;
    }

    /** setData (client): a data slot's value as the server sent it. */
    public void m_7511_(int id, int value) { dataSlots.get(id).m_6422_(value); }

    /** slotsChanged: a container of this menu changed. */
    public void m_6199_(Container container) { m_38946_(); }

    /** removed: the player closed the menu; the server's player gets the carried stack back (dropped where it does not fit, or when dead). */
    public void m_6877_(Player player) {
        if (!(player instanceof net.minecraft.server.level.ServerPlayer) || carried.isEmpty()) return;
        if (player.m_6084_()) player.m_150109_().m_36054_(carried);
        if (!carried.isEmpty()) player.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
    }

    /** setItem: a slot's stack as the server sent it. */
    public void m_182406_(int slotId, int stateId, ItemStack stack) {
        f_38839_.get(slotId).set(stack);
        this.stateId = stateId;
    }

    /** getCarried / setCarried */
    public ItemStack m_142621_() { return carried; }

    public void m_142503_(ItemStack stack) { this.carried = stack; }

    // Readable names used by the mod; each calls its SRG twin.
    public ItemStack getCarried() { return m_142621_(); }

    public void setCarried(ItemStack stack) { m_142503_(stack); }

    public void broadcastChanges() { m_38946_(); }

    /** incrementStateId: the next state number of the menu */
    public int m_182425_() {
        stateId = stateId + 1 & 32767;
        return stateId;
    }

    /** setRemoteSlot: what the client is known to hold in a slot */
    public void m_150404_(int slot, ItemStack stack) { f_150394_.set(slot, stack.copy()); }

    /** transferState: each slot showing a place that the other menu shows too takes what the client is known to hold there. */
    public void transferState(AbstractContainerMenu other) {
        for (int j = 0; j < f_38839_.size(); j++) {
            Slot slot = f_38839_.get(j);
            for (int i = 0; i < other.f_38839_.size(); i++) {
                Slot there = other.f_38839_.get(i);
                if (there.f_40218_ == slot.f_40218_ && there.getSlotIndex() == slot.getSlotIndex()) {
                    f_38841_.set(j, other.f_38841_.get(i));
                    f_150394_.set(j, other.f_150394_.get(i));
                }
            }
        }
    }

    /** clearContainer: each stack goes back into the player's inventory; what does not fit is dropped. */
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            player.m_150109_().m_36054_(stack);
            if (!stack.isEmpty()) player.m_36176_(stack, false);
        }
    }

    /**
     * clicked: a click on slot slotId (-999 outside the panel) with the button (0 left, 1 right). PICKUP picks up
     * (all, or half with the right button), places (all, or one), merges or swaps, after the carried item's and then
     * the clicked item's own rule (overrideStackedOnOther, overrideOtherStackedOnMe); outside, it drops the carried
     * stack (or one). QUICK_MOVE repeats quickMoveStack while it moves the same item. THROW on a slot with nothing carried
     * takes one (the whole stack with button 1) as far as the player may take it, and the player drops it. Other click
     * types are not rebuilt.
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.THROW && slotId >= 0) {
            Slot slot = f_38839_.get(slotId);
            if (m_142621_().isEmpty()) player.m_36176_(slot.m_150647_(button == 0 ? 1 : slot.getItem().m_41613_(), Integer.MAX_VALUE, player), true);
            return;
        }
        if (clickType != ClickType.PICKUP && clickType != ClickType.QUICK_MOVE || button != 0 && button != 1) return;
        ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
        if (slotId == -999) {
            if (m_142621_().isEmpty()) return;
            player.m_36176_(action == ClickAction.PRIMARY ? m_142621_() : m_142621_().m_41620_(1), true);
            if (action == ClickAction.PRIMARY) m_142503_(ItemStack.f_41583_);
            return;
        }
        if (slotId < 0) return;
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) return;
            for (ItemStack moved = m_7648_(player, slotId); !moved.isEmpty() && ItemStack.m_41656_(slot.getItem(), moved); moved = m_7648_(player, slotId)) {
            }
            return;
        }
        ItemStack there = slot.getItem(), held = m_142621_();
        if (held.m_150926_(slot, action, player) || there.m_150932_(held, slot, action, player, stack -> { m_142503_(stack); return true; })) return;
        if (there.isEmpty()) {
            if (!held.isEmpty()) m_142503_(slot.safeInsert(held, action == ClickAction.PRIMARY ? held.m_41613_() : 1));
        } else if (slot.mayPickup(player)) {
            if (held.isEmpty()) {
                slot.tryRemove(action == ClickAction.PRIMARY ? there.m_41613_() : (there.m_41613_() + 1) / 2, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    m_142503_(taken);
                    slot.m_142406_(player, taken);
                });
            } else if (slot.m_5857_(held)) {
                if (ItemStack.m_150942_(there, held)) m_142503_(slot.safeInsert(held, action == ClickAction.PRIMARY ? held.m_41613_() : 1));
                else if (held.m_41613_() <= slot.m_5866_(held)) {
                    m_142503_(there);
                    slot.set(held);
                }
            } else if (ItemStack.m_150942_(there, held)) {
                slot.tryRemove(there.m_41613_(), held.m_41741_() - held.m_41613_(), player).ifPresent(taken -> {
                    held.m_41769_(taken.m_41613_());
                    slot.m_142406_(player, taken);
                });
            }
        }
        slot.m_6654_();
    }

    /** setRemoteCarried: what the client is known to carry */
    public void m_150422_(ItemStack stack) { remoteCarried = stack.copy(); }

    /** clickMenuButton: a button of the screen was pressed; no button does anything by default. */
    public boolean m_6366_(Player player, int id) { return false; }

    /**
     * moveItemStackTo: merges the stack into matching stacks of slots start..end-1, then into empty
     * slots; returns whether anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack there = slot.getItem();
                if (!there.isEmpty() && ItemStack.m_150942_(stack, there)) {
                    int max = Math.min(slot.m_5866_(stack), stack.m_41741_());
                    int room = max - there.m_41613_();
                    if (room > 0) {
                        int n = Math.min(room, stack.m_41613_());
                        there.m_41769_(n);
                        stack.m_41774_(n);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
            if (slot.getItem().isEmpty() && slot.m_5857_(stack)) {
                int n = Math.min(slot.m_5866_(stack), stack.m_41613_());
                slot.set(stack.m_41620_(n));
                moved = true;
            }
        }
        return moved;
    }
}
