/*
 * Lets code on the same thread read the wearer given to setWearer until clear is called.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import net.minecraft.world.entity.LivingEntity;

/**
 * Thread-local holder for the entity whose armor is currently being rendered.
 */
public final class GeoArmorRenderScaleContext {
    private GeoArmorRenderScaleContext() {
    }

    private static final ThreadLocal<LivingEntity> CURRENT_WEARER = new ThreadLocal<>();

    public static void setWearer(LivingEntity wearer) {
        CURRENT_WEARER.set(wearer);
    }

    public static LivingEntity getWearer() {
        return CURRENT_WEARER.get();
    }

    /**
     * After remove, getWearer on this thread returns null until the next setWearer.
     */
    public static void clear() {
        CURRENT_WEARER.remove();
    }
}
