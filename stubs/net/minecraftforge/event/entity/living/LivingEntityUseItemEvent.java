// Stand-in for Minecraft Forge 47's LivingEntityUseItemEvent, written from this mod's calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEntityUseItemEvent extends LivingEvent {
    private final ItemStack item;

    public LivingEntityUseItemEvent(LivingEntity entity, ItemStack item) { super(entity); this.item = item; }
    public ItemStack getItem() { return item; }

    /** Posted each tick the item is in use, before onUseTick, with the ticks left (1 on the tick it finishes). */
    public static class Tick extends LivingEntityUseItemEvent {
        private final int duration;

        public Tick(LivingEntity entity, ItemStack item, int duration) { super(entity, item); this.duration = duration; }
        public int getDuration() { return duration; }
    }

    public static class Finish extends LivingEntityUseItemEvent {
        public Finish(LivingEntity entity, ItemStack item) { super(entity, item); }
    }
}
