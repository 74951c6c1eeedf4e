/*
 * Keeps fifteen single-item slots for a weight rack and stores them in two places: the block's own
 * save data and a tag on an item stack, so a rack carried as an item keeps its contents. Each
 * change made through the slot methods goes through markChangedAndSync, which on the server also
 * sends a block update. The save-data methods and the update-tag and packet methods all read and
 * write the same slot list, so clients see the same slots as the server. Two flags decide when the
 * contents are dropped: at most once per load, and not at all after suppressNextDrop. The render
 * box is widened to also cover a neighbouring position taken from the block's FACING.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.lannedor.ninshuorigins.common.block.weightrack.WeightRackBlock;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class WeightRackBlockEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * Sets every valid slot index (0 to 14), the length of the slot list and the length of the
     * array from getOccupiedSlots.
     */
    public static final int SLOT_COUNT = 15;

    /**
     * Key for the slot data on an item stack. loadFromItem, m_187476_ and getOccupiedSlots must
     * all use the same key.
     */
    private static final String ITEM_DATA_TAG = "WeightRackInventory";

    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set only by suppressNextDrop. Both flags are cleared whenever contents are loaded, from a
     * stack or from saved data.
     */
    private boolean suppressDrop;
    /**
     * One-shot latch that stops a second call to shouldDropContents from dropping the same
     * contents again.
     */
    private boolean contentsDropped;

    public WeightRackBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.WEIGHT_RACK.get(), pos, blockState);
    }

    public ItemStack getStoredItem(int slot) {
        // An out-of-range index gives an empty stack instead of an error, so isOccupied(-1) and
        // isOccupied(15) are both false.
        return isValidSlot(slot) ? items.get(slot) : ItemStack.f_41583_;
    }

    public boolean isOccupied(int slot) {
        return !getStoredItem(slot).m_41619_();
    }

    public void setStoredItem(int slot, ItemStack stack) {
        // Unlike the getter and removeStoredItem, a bad index here throws instead of being
        // ignored.
        if (!isValidSlot(slot)) {
            throw new IllegalArgumentException("Invalid weight-rack slot: " + slot);
        }

        ItemStack stored = stack.m_41777_();
        // Caps the stored count at one: a stack of 16 is stored as 1, and a count of 0 stays 0.
        stored.m_41764_(Math.min(1, stored.m_41613_()));
        items.set(slot, stored);
        markChangedAndSync();
    }

    public ItemStack removeStoredItem(int slot) {
        // An invalid slot returns empty and sends no update.
        if (!isValidSlot(slot)) {
            return ItemStack.f_41583_;
        }

        // Returns the stack the slot held, which is empty if the slot was already empty.
        ItemStack removed = items.get(slot);
        items.set(slot, ItemStack.f_41583_);
        markChangedAndSync();
        return removed;
    }

    public void loadFromItem(ItemStack stack) {
        // Clears first so that slots missing from the tag, or a stack with no tag at all, end up
        // empty.
        items.clear();
        CompoundTag data = stack.m_41737_(ITEM_DATA_TAG);
        if (data != null) {
            ContainerHelper.m_18980_(data, items);
        }
        suppressDrop = false;
        contentsDropped = false;
        markChangedAndSync();
    }

    public void m_187476_(ItemStack stack) {
        CompoundTag data = new CompoundTag();
        // Writes the slots in the same layout that loadFromItem and getOccupiedSlots read back.
        ContainerHelper.m_18976_(data, items, true);
        stack.m_41784_().m_128365_(ITEM_DATA_TAG, data);
    }

    /**
     * Reads a stack's tag into a temporary list, with no block entity needed. A stack with no rack
     * tag gives all fifteen entries false.
     */
    public static boolean[] getOccupiedSlots(ItemStack stack) {
        NonNullList<ItemStack> stored = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);
        CompoundTag data = stack.m_41737_(ITEM_DATA_TAG);
        if (data != null) {
            ContainerHelper.m_18980_(data, stored);
        }

        boolean[] occupied = new boolean[SLOT_COUNT];
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            occupied[slot] = !stored.get(slot).m_41619_();
        }
        return occupied;
    }

    public void suppressNextDrop() {
        suppressDrop = true;
    }

    public boolean shouldDropContents() {
        // A suppressed drop returns false without setting the latch. Otherwise the first call
        // returns true and every later call returns false until the next load.
        if (suppressDrop || contentsDropped) {
            return false;
        }
        contentsDropped = true;
        return true;
    }

    private static boolean isValidSlot(int slot) {
        return slot >= 0 && slot < SLOT_COUNT;
    }

    private void markChangedAndSync() {
        m_6596_();
        // On the client, or before a level is set, the entity is only marked changed and no block
        // update is sent.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockState state = m_58900_();
            f_58857_.m_7260_(f_58858_, state, state, 2);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clears before reading so that slots absent from the saved tag do not keep stale items.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        suppressDrop = false;
        contentsDropped = false;
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag carries the full save data, so a client receives every slot.
        return m_187482_();
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        // A packet without a tag is ignored and leaves the client's slots as they were.
        if (tag != null) {
            handleUpdateTag(tag);
        }
    }

    @Override
    public AABB getRenderBoundingBox() {
        BlockState state = m_58900_();
        // Uses the wide box only when the state is still a WeightRackBlock with FACING. Otherwise
        // it falls back to a 1.5-block margin around this position.
        if (state.m_60734_() instanceof WeightRackBlock && state.m_61138_(WeightRackBlock.FACING)) {
            BlockPos right = f_58858_.m_121945_(state.m_61143_(WeightRackBlock.FACING).m_122428_());
            return new AABB(f_58858_).m_82367_(new AABB(right.m_7494_())).m_82400_(0.125D);
        }
        return new AABB(f_58858_).m_82400_(1.5D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
