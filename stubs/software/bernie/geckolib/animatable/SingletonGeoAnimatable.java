// Stand-in for GeckoLib 4's SingletonGeoAnimatable, written from this mod's calls.
package software.bernie.geckolib.animatable;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** An animatable with one object for many instances (items, replaced entities); instances are told apart by id. */
public interface SingletonGeoAnimatable extends GeoAnimatable {
    /** Animatables registered for synced (server-triggered) animations, by class name. */
    Map<String, GeoAnimatable> SYNCED_ANIMATABLES = new LinkedHashMap<>();

    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        SYNCED_ANIMATABLES.put(animatable.getClass().toString(), animatable);
    }

    /** Triggers the animation on the instance with that id; no packet, the same cache serves both sides here. */
    default void triggerAnim(Entity relatedEntity, long instanceId, String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(instanceId).tryTriggerAnimation(controllerName, animName);
    }
}
