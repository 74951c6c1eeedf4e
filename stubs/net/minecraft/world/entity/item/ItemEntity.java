// Stand-in for Minecraft 1.20.1's ItemEntity, written from this mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped stack lying in the level; a player touching it picks it up once its pickup delay is over. */
public class ItemEntity extends Entity {
    private final ItemStack stack;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.f_20461_, level);
        this.stack = stack;
        setPos(x, y, z);
    }

    /** setDefaultPickUpDelay, setPickUpDelay */
    public void setDefaultPickUpDelay() { setPickUpDelay(10); }
    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }

    /** tick: the pickup delay counts down (32767 never does). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
    }

    /** playerTouch: on the server, once the delay is over, the stack goes into the inventory; what does not fit stays, an emptied item leaves. */
    @Override
    public void m_6123_(Player player) {
        int count = stack.m_41613_();
        if (level().f_46443_ || pickupDelay != 0 || !player.m_150109_().m_36054_(stack)) return;
        player.take(this, count);
        if (stack.m_41619_()) discard();
    }
}
