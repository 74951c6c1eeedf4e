package net.lannedor.ninshuorigins.client.fx;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;
import com.lowdragmc.photon.client.gameobject.IFXObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * Client-only helper to spawn Photon FX at arbitrary world positions (no Entity attachment).
 * Keeps a cache keyed by quantized position for deduplication.
 */
public final class ClientPositionFx {
    /**
     * Static helpers only, never instantiated.
     */
    private ClientPositionFx() {}

    // Cache keyed by position quantized to 1/16 block (used to prevent duplicates when allowMulti = false)
    private static final Map<Long, List<PositionEffect>> CACHE = new HashMap<>();

    /**
     * Spawn a FX at a world position. If allowMulti == false then a live instance of the same FX
     * at the same quantized position is killed first.
     */
    public static void spawn(ResourceLocation fxId, double x, double y, double z, boolean allowMulti) {
        // Default: no lifetime limit
        spawn(fxId, x, y, z, allowMulti, -1);
    }

    /**
     * Spawn a FX at a world position. If allowMulti == false then a live instance of the same FX
     * at the same quantized position is killed first. The FX instance will automatically be
     * destroyed after `lifetimeTicks` client ticks when lifetimeTicks > 0.
     */
    public static void spawn(ResourceLocation fxId, double x, double y, double z, boolean allowMulti, int lifetimeTicks) {
        Minecraft mc = Minecraft.m_91087_();
        Level level = mc.f_91073_;
        if (level == null) return;
        FX fx = FXHelper.getFX(fxId);
        if (fx == null) return;

        // Spawns that round to the same 1/16-block cell share a key and are compared in start().
        long key = makeKey(x, y, z);
        PositionEffect eff = new PositionEffect(fx, level, key, (float) x, (float) y, (float) z, lifetimeTicks);
        eff.setAllowMulti(allowMulti);
        eff.start();
    }

    private static long makeKey(double x, double y, double z) {
        // Each axis keeps the low 21 bits of floor(v × 16). For example, x = 1.5 gives 24, and x =
        // -0.03 gives -1, masked to 0x1FFFFF. Points 131072 blocks apart on one axis (2^21 / 16)
        // get the same key. Bit 63 is always 0.
        int bx = (int) Math.floor(x * 16.0); // quantize position to avoid tiny differences
        int by = (int) Math.floor(y * 16.0);
        int bz = (int) Math.floor(z * 16.0);
        long lx = ((long) bx) & 0x1FFFFFL; // 21 bits
        long ly = ((long) by) & 0x1FFFFFL;
        long lz = ((long) bz) & 0x1FFFFFL;
        return (lx << 42) | (ly << 21) | lz;
    }

    private static class PositionEffect extends FXEffect {
        private final long key;
        private final Vector3f worldPos;
        private final int lifetimeTicks;
        private int age = 0;

        public PositionEffect(FX fx, Level level, long key, float x, float y, float z, int lifetimeTicks) {
            super(fx, level);
            this.key = key;
            this.worldPos = new Vector3f(x, y, z);
            this.lifetimeTicks = lifetimeTicks;
        }

        @Override
        public void updateFXObjectTick(IFXObject fxObject) {
            if (runtime == null) return;
            if (fxObject == runtime.root) {
                // Increment age and check lifetime
                age++;
                // With lifetimeTicks 20, the effect is killed on the 20th root tick. Zero or
                // negative values never expire here.
                if (lifetimeTicks > 0 && age >= lifetimeTicks) {
                    kill();
                    return;
                }
                // fallback: if FX stops externally we remove from cache
                if (!runtime.isAlive()) {
                    removeFromCache();
                }
            }
        }

        @Override
        public void start() {
            List<PositionEffect> effects = CACHE.computeIfAbsent(key, k -> new ArrayList<>());
            // Unlike the entity effects, the old live instance is killed and the new one replaces
            // it.
            if (!allowMulti) {
                Iterator<PositionEffect> iter = effects.iterator();
                while (iter.hasNext()) {
                    PositionEffect effect = iter.next();
                    // Entries with no runtime or a dead runtime count as dead and are dropped.
                    if (effect.runtime != null && effect.runtime.isAlive()) {
                        if (effect.fx.equals(this.fx) || Objects.equals(effect.fx.getFxLocation(), this.fx.getFxLocation())) {
                            // remove through the iterator before kill() touches the cache
                            iter.remove();
                            effect.kill();
                        }
                    } else {
                        // remove dead entries eagerly
                        iter.remove();
                    }
                }
            }

            this.runtime = this.fx.createRuntime();
            IFXObject root = this.runtime.getRoot();
            root.updatePos(new Vector3f(worldPos).add(offset.x, offset.y, offset.z));
            root.updateRotation(this.rotation);
            root.updateScale(this.scale);
            this.runtime.emmit(this);
            // kill() may have dropped the list from the cache, so look it up again
            CACHE.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
        }

        private void kill() {
            // If destroy throws, the forced-death flag is set instead, and errors from that are
            // swallowed. The cache entry is removed either way.
            try {
                if (runtime != null) {
                    runtime.destroy(true);
                }
            } catch (Throwable t) {
                try { this.setForcedDeath(true); } catch (Throwable ignored) {}
            }
            removeFromCache();
        }

        private void removeFromCache() {
            // Does nothing when the effect is already gone, for example after the iterator removal
            // in start().
            List<PositionEffect> effects = CACHE.get(key);
            if (effects != null) {
                effects.remove(this);
                if (effects.isEmpty()) CACHE.remove(key);
            }
        }
    }
}
