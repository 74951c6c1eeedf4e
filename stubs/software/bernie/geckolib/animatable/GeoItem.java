// Stand-in for GeckoLib 4's GeoItem, written from this mod's calls.
package software.bernie.geckolib.animatable;

import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public interface GeoItem extends SingletonGeoAnimatable {
    String ID_NBT_KEY = "GeckoLibID";
    AtomicLong NEXT_ID = new AtomicLong();

    /** Returns the stack's id from its tag, giving it a new one first if it has none. */
    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128441_(ID_NBT_KEY))
            tag.m_128356_(ID_NBT_KEY, NEXT_ID.incrementAndGet());
        return tag.m_128454_(ID_NBT_KEY);
    }
}
