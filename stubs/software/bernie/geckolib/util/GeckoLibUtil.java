// Stand-in for GeckoLib 4's GeckoLibUtil, written from this mod's calls.
package software.bernie.geckolib.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.InstancedAnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;

public final class GeckoLibUtil {
    /** Entities and block entities are their own instance (one manager); other animatables (items) keep one per id. */
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        return animatable instanceof Entity || animatable instanceof BlockEntity
                ? new SingletonAnimatableInstanceCache(animatable)
                : new InstancedAnimatableInstanceCache(animatable);
    }
}
