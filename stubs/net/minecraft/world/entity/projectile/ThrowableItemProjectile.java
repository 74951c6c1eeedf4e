// Stand-in for Minecraft 1.20.1's ThrowableItemProjectile, written from this mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A thrown projectile showing an item: the one set, else its default item. */
public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    private ItemStack item = ItemStack.f_41583_;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        super(type, x, y, z, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    public void m_37446_(ItemStack stack) { this.item = stack.m_41777_(); }
    public void setItem(ItemStack stack) { m_37446_(stack); }

    /** The item shown while none is set (the mod names it under either name). */
    protected Item m_7881_() { return Items.f_41852_; }
    protected Item getDefaultItem() { return m_7881_(); }

    @Override
    public ItemStack m_7846_() { return item.m_41619_() ? new ItemStack(getDefaultItem()) : item; }
    public ItemStack getItem() { return m_7846_(); }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Item")) setItem(ItemStack.m_41712_(tag.m_128469_("Item")));
    }
}
