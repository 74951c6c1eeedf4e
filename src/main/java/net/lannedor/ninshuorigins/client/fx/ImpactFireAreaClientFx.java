package net.lannedor.ninshuorigins.client.fx;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.ImpactFireArea;

/**
 * Client-side FX controller for {@link ImpactFireArea}.
 *
 * Static hooks:
 * - clientTick(ImpactFireArea)
 * - clientRemoved(ImpactFireArea)
 */
@OnlyIn(Dist.CLIENT)
public final class ImpactFireAreaClientFx {

    private ImpactFireAreaClientFx() {}

    private static final class State {
        boolean started;
        /**
         * -1 means no scale has been recorded yet; the first start overwrites it.
         */
        float lastScale = -1f;
    }

    /**
     * Weak keys let a state disappear once its entity is unreachable, even if clientRemoved never
     * runs.
     */
    private static final Map<ImpactFireArea, State> STATES = new WeakHashMap<>();

    /** Call once per client tick. */
    public static void clientTick(ImpactFireArea e) {
        if (e == null || e.m_9236_() == null) return;
        // Returns unless the level's f_46443_ flag is set.
        if (!e.m_9236_().f_46443_) return;

        State st = STATES.computeIfAbsent(e, k -> new State());
        float scale = e.getVisScale();

        // The first tick starts the effect and returns, so the m_6084_ check below first runs on
        // the next tick.
        if (!st.started) {
            startFx(e, scale);
            st.started = true;
            st.lastScale = scale;
            return;
        }

        // If scale changed meaningfully, restart the effect with the new scale.
        if (Math.abs(scale - st.lastScale) > 0.001f) {
            stopFx(e);
            startFx(e, scale);
            st.lastScale = scale;
        }

        // This check runs after any restart, so a dying entity may get a fresh effect that is
        // stopped on the same tick.
        if (!e.m_6084_()) {
            clientRemoved(e);
        }
    }

    /** Call once when the client entity is removed. */
    public static void clientRemoved(ImpactFireArea e) {
        stopFx(e);
        STATES.remove(e);
    }

    private static void startFx(ImpactFireArea e, float scale) {
        // A missing FX starts nothing. The caller still marks the state as started, so there is no
        // retry until the scale changes.
        FX fx = FXHelper.getFX(ImpactFireArea.FX_ID);
        if (fx == null) return;

        // No auto-rotation for this effect.
        EntityEffect effect = new EntityEffect(fx, e.m_9236_(), e, EntityEffect.AutoRotate.NONE);
        effect.setScale(scale, scale, scale);
        effect.start();
    }

    private static void stopFx(ImpactFireArea e) {
        // Only stop effects using our FX id (safe if multiple FX happen to be active).
        List<EntityEffect> list = EntityEffect.CACHE.get(e);
        if (list == null || list.isEmpty()) return;

        Iterator<EntityEffect> it = list.iterator();
        while (it.hasNext()) {
            EntityEffect eff = it.next();
            ResourceLocation loc = eff.fx != null ? eff.fx.getFxLocation() : null;
            // Only entries with this FX id are removed. Other effects in the same shared list
            // stay.
            if (!ImpactFireArea.FX_ID.equals(loc)) continue;
            try {
                eff.setForcedDeath(true);
            } catch (Throwable ignored) {
                // Failure to force death is ignored; the entry is removed from the cache regardless.
            }
            // Removal goes through the iterator, so the list can change while it is walked.
            it.remove();
        }
        // An emptied list is dropped so the shared cache keeps no empty entry for this entity.
        if (list.isEmpty()) EntityEffect.CACHE.remove(e);
    }
}
