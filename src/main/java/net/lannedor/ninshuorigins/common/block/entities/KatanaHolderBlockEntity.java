/*
 * Stores single-item stacks for a katana-holder block, up to two, with the usable slot count taken
 * from the block's variant. setStoredItem and removeStoredItem change a slot and mark the entity.
 * They also send a block update when the level's f_46443_ is false. The full saved form doubles as
 * the update tag, so the receiving side loads items the same way a reload does. dropAllContents
 * spills the items once, guarded by a flag that each load clears.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.lannedor.ninshuorigins.common.block.katanaholder.KatanaHolderBlock;
import net.lannedor.ninshuorigins.common.block.katanaholder.KatanaHolderVariant;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class KatanaHolderBlockEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * Size of the backing list; slots at or past the variant's getSlotCount stay unused, because
     * every slot access goes through isValidSlot.
     */
    private static final int MAX_SLOTS = 2;

    private final NonNullList<ItemStack> items = NonNullList.m_122780_(MAX_SLOTS, ItemStack.f_41583_);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set by dropAllContents so repeated calls drop nothing more; reset in m_142466_.
     */
    private boolean contentsDropped;

    public KatanaHolderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.KATANA_HOLDER.get(), pos, state);
    }

    public KatanaHolderVariant getVariant() {
        if (m_58900_().m_60734_() instanceof KatanaHolderBlock holderBlock) {
            return holderBlock.getVariant();
        }

        return KatanaHolderVariant.SINGLE_GROUND;
    }

    public ItemStack getStoredItem(int slot) {
        return isValidSlot(slot) ? items.get(slot) : ItemStack.f_41583_;
    }

    /**
     * Unlike the getter and the remover, an invalid slot throws here. The stack from m_41777_ has
     * its count capped at one, e.g. 3 becomes 1, while a count of 0 stays 0.
     */
    public void setStoredItem(int slot, ItemStack stack) {
        if (!isValidSlot(slot)) {
            throw new IllegalArgumentException("Invalid katana-holder slot: " + slot);
        }

        ItemStack stored = stack.m_41777_();
        stored.m_41764_(Math.min(1, stored.m_41613_()));
        items.set(slot, stored);
        markChangedAndSync();
    }

    /**
     * Returns the stored stack and puts the empty stack in the slot; an invalid slot yields the
     * empty stack with no update.
     */
    public ItemStack removeStoredItem(int slot) {
        if (!isValidSlot(slot)) {
            return ItemStack.f_41583_;
        }

        ItemStack removed = items.get(slot);
        items.set(slot, ItemStack.f_41583_);
        markChangedAndSync();
        return removed;
    }

    /**
     * Does nothing without a level, where f_46443_ is true, or after it has already run; empty
     * slots are skipped.
     */
    public void dropAllContents() {
        if (f_58857_ == null || f_58857_.f_46443_ || contentsDropped) {
            return;
        }

        contentsDropped = true;
        for (int slot = 0; slot < MAX_SLOTS; slot++) {
            ItemStack stack = items.get(slot);
            if (!stack.m_41619_()) {
                // Each stack is dropped from the block centre, offset by 0.5 on every axis.
                Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5, stack);
                items.set(slot, ItemStack.f_41583_);
            }
        }
        // Only m_6596_ is called here, without the block update that markChangedAndSync sends.
        m_6596_();
    }

    private boolean isValidSlot(int slot) {
        // Depends on the current variant, so the same index can be valid for one variant and
        // rejected for another.
        return slot >= 0 && slot < getVariant().getSlotCount();
    }

    private void markChangedAndSync() {
        m_6596_();
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        BlockState state = m_58900_();
        f_58857_.m_7260_(f_58858_, state, state, 2);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clearing first means slots missing from the tag end up empty instead of keeping their
        // old stacks.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        contentsDropped = false;
    }

    @Override
    public CompoundTag m_5995_() {
        // Sends the whole saved form, items included, as the update tag.
        return m_187482_();
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Updates reuse the load path, so they also reset contentsDropped.
        this.m_142466_(tag);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(net.minecraft.network.Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) {
            handleUpdateTag(tag);
        }
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Every variant shares the same box, the one-block box passed through m_82400_(2.0).
        return new AABB(f_58858_).m_82400_(2.0);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public net.minecraft.network.protocol.Packet m_58483_() {
        return this.getUpdatePacket();
    }
}
