/*
 * Keeps one water effect per entity and FX location, registered in a static two-level map keyed
 * first by the entity's m_19879_ value. tryStart starts an effect only on a level with f_46443_
 * set, for a live entity whose puddle state is on and which has no running instance. Each frame
 * the root follows the entity. Each tick the root checks the entity and puddle state and calls
 * stop, which destroys the runtime and removes the entry. isRunning prunes dead entries as it
 * reads them, and cleanup sweeps away every entry whose runtime is gone.
 */
package net.lannedor.ninshuorigins.client.fx;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;
import com.lowdragmc.photon.client.gameobject.IFXObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.joml.Vector3f;

/**
 * One active water FX instance bound to an entity.
 *
 * - Stops itself when the puddle state is no longer active.
 * - Can be started on demand via tryStart when the state is active.
 */
@OnlyIn(Dist.CLIENT)
public class WaterFx extends FXEffect {

    // entityId -> (fxId -> instance)
    private static final Map<Integer, Map<ResourceLocation, WaterFx>> CACHE = new HashMap<>();

    private final Entity entity;
    private final ResourceLocation fxId;

    public WaterFx(FX fx, Level level, Entity entity) {
        super(fx, level);
        this.entity = entity;
        // The FX location doubles as the inner cache key, so each instance is filed under the
        // location of the FX it was built from.
        this.fxId = fx.getFxLocation();
        this.setAllowMulti(false);
    }

    private static boolean isWaterPuddleActive(Entity e) {
        if (e == null || !e.m_6084_()) return false;

        // Player: active if either puddle flag is set.
        if (e instanceof Player p) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(p);
            // getData returns a plain object that is cast to Boolean; a null result counts as off
            // through Boolean.TRUE.equals.
            Boolean puddle = (Boolean) vars.getData("isWaterPuddle", Boolean.class.getName());
            Boolean held = (Boolean) vars.getData("isWaterPuddleHeld", Boolean.class.getName());
            return Boolean.TRUE.equals(puddle) || Boolean.TRUE.equals(held);
        }

        // NinjaEntity: approximate the state with the chakra-charging flag.
        if (e instanceof NinjaEntity n) {
            return n.isChargingChakra();
        }

        return false;
    }

    private void removeFromCache() {
        Map<ResourceLocation, WaterFx> map = CACHE.get(entity.m_19879_());
        if (map == null) return;
        WaterFx cur = map.get(fxId);
        // Removes the entry only if it still maps to this instance, so stopping an older instance
        // never evicts a newer one filed under the same fx id. An emptied inner map is dropped
        // either way.
        if (cur == this) {
            map.remove(fxId);
        }
        if (map.isEmpty()) {
            CACHE.remove(entity.m_19879_());
        }
    }

    public void stop() {
        if (runtime != null && runtime.isAlive()) {
            runtime.destroy(true);
        }
        removeFromCache();
    }

    /**
     * Only the root object triggers the checks and stop; calls made with any other object are
     * ignored.
     */
    @Override
    public void updateFXObjectTick(IFXObject fxObject) {
        // Stop once the entity dies or the puddle state ends.
        if (runtime != null && fxObject == runtime.getRoot()) {
            if (!entity.m_6084_() || !isWaterPuddleActive(entity)) {
                stop();
            }
        }
    }

    @Override
    public void updateFXObjectFrame(IFXObject fxObject, float partialTicks) {
        if (runtime == null || fxObject != runtime.getRoot() || !entity.m_6084_()) return;

        // Follow the entity's interpolated position plus the FX offset, slightly raised.
        Vector3f pos = entity.m_20318_(partialTicks).m_252839_().add(
                offset.x,
                offset.y + 0.01f,
                offset.z
        );

        // The position carries a 0.01 lift over the offset on frame updates only; start places the
        // root without it.
        fxObject.updatePos(pos);
        fxObject.updateRotation(rotation);
        fxObject.updateScale(scale);
    }

    @Override
    public void start() {
        if (entity == null || !entity.m_6084_()) return;

        Map<ResourceLocation, WaterFx> map = CACHE.computeIfAbsent(entity.m_19879_(), k -> new HashMap<>());
        WaterFx cur = map.get(fxId);

        // Because multiple instances are disallowed in the constructor, a live instance already
        // filed under this id makes this start a no-op. An entry whose runtime is missing or dead
        // is dropped and replaced.
        if (!allowMulti && cur != null) {
            if (cur.runtime != null && cur.runtime.isAlive()) return;
            // stale entry
            map.remove(fxId);
        }

        this.runtime = this.fx.createRuntime();
        if (this.runtime == null) return;

        var root = this.runtime.getRoot();
        if (root == null) return;

        Vector3f realPos = entity.m_20318_(0f).m_252839_().add(offset.x, offset.y, offset.z);

        root.updatePos(realPos);
        root.updateRotation(rotation);
        root.updateScale(scale);

        this.runtime.emmit(this);

        // The instance is filed only after its runtime is created and emitted, so a failed
        // creation leaves no entry pointing at it.
        map.put(fxId, this);
    }

    public static boolean isRunning(Entity entity, ResourceLocation fxId) {
        if (entity == null) return false;
        Map<ResourceLocation, WaterFx> map = CACHE.get(entity.m_19879_());
        if (map == null || map.isEmpty()) return false;

        WaterFx cur = map.get(fxId);
        if (cur == null) return false;
        // A dead or missing runtime is pruned here, and the entity's inner map is dropped once
        // empty, so the caller sees false and may start again.
        if (cur.runtime == null || !cur.runtime.isAlive()) {
            map.remove(fxId);
            if (map.isEmpty()) CACHE.remove(entity.m_19879_());
            return false;
        }
        return true;
    }

    public static void stop(Entity entity, ResourceLocation fxId) {
        if (entity == null) return;
        Map<ResourceLocation, WaterFx> map = CACHE.get(entity.m_19879_());
        if (map == null) return;
        WaterFx cur = map.get(fxId);
        // Acts only on the cached instance; its own stop both destroys the runtime and removes the
        // entry.
        if (cur != null) cur.stop();
    }

    /**
     * Auto-start helper: if the puddle state is active and we're not already running, start it.
     * (Stopping is handled by updateFXObjectTick.)
     */
    public static void tryStart(Level level, Entity entity, ResourceLocation fxId) {
        if (level == null || !level.f_46443_) return;
        if (entity == null || !entity.m_6084_()) return;

        if (!isWaterPuddleActive(entity)) return;
        // Checking isRunning first also clears any dead entry, so a stale instance never blocks a
        // new start.
        if (isRunning(entity, fxId)) return;

        FX fx = FXHelper.getFX(fxId);
        if (fx == null) return;

        new WaterFx(fx, level, entity).start();
    }

    /**
     * Clean up any runtimes that died without updateFXObjectTick being called
     * (ex: entity removed).
     */
    public static void cleanup() {
        Iterator<Map.Entry<Integer, Map<ResourceLocation, WaterFx>>> it = CACHE.entrySet().iterator();
        while (it.hasNext()) {
            Map<ResourceLocation, WaterFx> inner = it.next().getValue();
            // Entries with a null instance or a missing or dead runtime are removed, and then the
            // outer iterator drops entities left with no entries.
            inner.entrySet().removeIf(e -> {
                WaterFx f = e.getValue();
                return f == null || f.runtime == null || !f.runtime.isAlive();
            });
            if (inner.isEmpty()) it.remove();
        }
    }
}
