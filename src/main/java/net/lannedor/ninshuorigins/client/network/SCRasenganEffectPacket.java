/*
 * Tracks, per entity id, a grow-then-burst animation and a loop sound for three hand jutsu
 * effects. A packet with active set replaces any effect the entity had with a new formation state
 * and starts the sound. A packet with active cleared moves the existing state into its impact
 * phase and stops the sound. Callers then poll the static queries, which compute a scale from the
 * wall clock. These queries also force an impact on effects held for eight seconds and drop states
 * whose impact has ended, so reading a value also advances the state.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.client.sounds.HandJutsuLoopSound;

public final class SCRasenganEffectPacket {
    /**
     * Wall-clock milliseconds: growth lasts 1500, a held effect is forced into impact after 8000,
     * and the impact lasts 700 before the state is removed.
     */
    private static final long FORMATION_TIME_MS = 1500L;
    private static final long MAX_ACTIVE_TIME_MS = 8000L;
    private static final long IMPACT_TIME_MS = 700L;
    private static final float START_SCALE = 0.12F;
    private static final float IMPACT_SCALE = 1.28F;

    public enum EffectType {
        RASENGAN,
        FLAME_RASENGAN,
        CHIDORI;

        /**
         * Maps a received ordinal back to a constant. Any value outside the enum's range, such as
         * 7, falls back to RASENGAN instead of failing.
         */
        private static EffectType fromNetwork(int value) {
            EffectType[] values = values();
            if (value >= 0 && value < values.length) {
                return values[value];
            }
            return RASENGAN;
        }
    }

    /**
     * There is one map per effect type, keyed by entity id. The packet handler writes these maps,
     * and the static queries read and prune them.
     */
    private static final Map<Integer, TransitionState> RASENGAN_STATES = new ConcurrentHashMap<>();
    private static final Map<Integer, TransitionState> FLAME_RASENGAN_STATES = new ConcurrentHashMap<>();
    private static final Map<Integer, TransitionState> CHIDORI_STATES = new ConcurrentHashMap<>();
    private final int entityId;
    private final EffectType effectType;
    private final boolean active;

    public SCRasenganEffectPacket(int entityId, boolean active) {
        this(entityId, EffectType.RASENGAN, active);
    }

    public SCRasenganEffectPacket(int entityId, EffectType effectType, boolean active) {
        this.entityId = entityId;
        this.effectType = effectType == null ? EffectType.RASENGAN : effectType;
        this.active = active;
    }

    public SCRasenganEffectPacket(FriendlyByteBuf buffer) {
        this.entityId = buffer.m_130242_();
        // The type is read as an unsigned byte to mirror the writeByte of the ordinal in toBytes.
        this.effectType = EffectType.fromNetwork(buffer.readUnsignedByte());
        this.active = buffer.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130130_(entityId);
        buffer.writeByte(effectType.ordinal());
        buffer.writeBoolean(active);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // The work does nothing unless the packet is received on the client.
            if (!context.getDirection().getReceptionSide().isClient()) {
                return;
            }

            long now = System.currentTimeMillis();
            if (active) {
                // Drop every effect and loop sound of this entity before starting the new one.
                RASENGAN_STATES.remove(entityId);
                FLAME_RASENGAN_STATES.remove(entityId);
                CHIDORI_STATES.remove(entityId);
                HandJutsuLoopSound.stopAllForEntity(entityId);

                // All three maps were just cleared for this id, so this path leaves an entity with
                // at most one effect state. A repeated active packet restarts formation from
                // START_SCALE.
                getStates(effectType).put(entityId, new TransitionState(now));
                HandJutsuLoopSound.start(entityId, effectType);
            } else {
                Map<Integer, TransitionState> states = getStates(effectType);
                TransitionState state = states.get(entityId);
                if (state != null) {
                    // beginImpact keeps the first impact time, so a duplicate release does not
                    // restart the burst. The sound is stopped even when no state exists.
                    state.beginImpact(now);
                }
                HandJutsuLoopSound.stop(entityId, effectType);
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Reports whether the effect is still held, not whether it is visible, so an impacting state
     * counts as inactive. Past the eight-second limit, the query itself starts the impact and
     * stops the sound.
     */
    public static boolean isEffectActive(int entityId, EffectType effectType) {
        if (effectType == null) {
            return false;
        }

        Map<Integer, TransitionState> states = getStates(effectType);
        TransitionState state = states.get(entityId);
        if (state == null || state.isImpacting()) {
            return false;
        }

        long now = System.currentTimeMillis();
        if (now - state.formationStartMs >= MAX_ACTIVE_TIME_MS) {
            state.beginImpact(now);
            HandJutsuLoopSound.stop(entityId, effectType);
            return false;
        }

        return true;
    }

    public static boolean isRasenganActive(int entityId) {
        return isEffectActive(entityId, EffectType.RASENGAN);
    }

    public static boolean isFlameRasenganActive(int entityId) {
        return isEffectActive(entityId, EffectType.FLAME_RASENGAN);
    }

    public static boolean isChidoriActive(int entityId) {
        return isEffectActive(entityId, EffectType.CHIDORI);
    }

    public static boolean isAnyHandJutsuActive(int entityId) {
        return isRasenganActive(entityId) || isFlameRasenganActive(entityId) || isChidoriActive(entityId);
    }

    /**
     * Any existing state gives a scale of at least START_SCALE, so this stays true until the
     * impact ends and the state is removed.
     */
    public static boolean shouldRenderRasengan(int entityId) {
        return getRasenganRenderScale(entityId) > 0.0F;
    }

    public static boolean shouldRenderFlameRasengan(int entityId) {
        return getFlameRasenganRenderScale(entityId) > 0.0F;
    }

    public static boolean shouldRenderChidori(int entityId) {
        return getChidoriRenderScale(entityId) > 0.0F;
    }

    public static boolean isAnyHandJutsuVisible(int entityId) {
        return shouldRenderRasengan(entityId)
                || shouldRenderFlameRasengan(entityId)
                || shouldRenderChidori(entityId);
    }

    public static float getRasenganRenderScale(int entityId) {
        return getRenderScale(EffectType.RASENGAN, entityId);
    }

    public static float getFlameRasenganRenderScale(int entityId) {
        return getRenderScale(EffectType.FLAME_RASENGAN, entityId);
    }

    public static float getChidoriRenderScale(int entityId) {
        return getRenderScale(EffectType.CHIDORI, entityId);
    }

    private static Map<Integer, TransitionState> getStates(EffectType effectType) {
        return switch (effectType) {
            case RASENGAN -> RASENGAN_STATES;
            case FLAME_RASENGAN -> FLAME_RASENGAN_STATES;
            case CHIDORI -> CHIDORI_STATES;
        };
    }

    /**
     * Trace with formation at 0 ms: at 750, progress is 0.5 and smoothStep gives 0.5, so the scale
     * is 0.12 + 0.88 × 0.5 = 0.56. From 1500 on, the scale holds at 1.0. After a release at 2000,
     * the scale at 2350 is 1.14. From 2700 the state is removed and 0 is returned.
     */
    private static float getRenderScale(EffectType effectType, int entityId) {
        Map<Integer, TransitionState> states = getStates(effectType);
        TransitionState state = states.get(entityId);
        if (state == null) {
            return 0.0F;
        }

        long now = System.currentTimeMillis();
        if (!state.isImpacting() && now - state.formationStartMs >= MAX_ACTIVE_TIME_MS) {
            state.beginImpact(now);
            HandJutsuLoopSound.stop(entityId, effectType);
        }

        if (!state.isImpacting()) {
            float formationProgress = clamp01((now - state.formationStartMs) / (float) FORMATION_TIME_MS);
            float eased = smoothStep(formationProgress);
            return START_SCALE + (1.0F - START_SCALE) * eased;
        }

        // The impact always starts from scale 1.0, whatever size the formation had reached at
        // release.
        float impactProgress = clamp01((now - state.impactStartMs) / (float) IMPACT_TIME_MS);
        if (impactProgress >= 1.0F) {
            // The two-argument remove deletes only this exact state, so a newer state put by
            // handle in the meantime survives.
            states.remove(entityId, state);
            return 0.0F;
        }

        float eased = smoothStep(impactProgress);
        return 1.0F + (IMPACT_SCALE - 1.0F) * eased;
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    private static float smoothStep(float value) {
        value = clamp01(value);
        return value * value * (3.0F - 2.0F * value);
    }

    public static void clearClientState() {
        HandJutsuLoopSound.stopAll();
        RASENGAN_STATES.clear();
        FLAME_RASENGAN_STATES.clear();
        CHIDORI_STATES.clear();
    }

    private static final class TransitionState {
        private final long formationStartMs;
        /**
         * A value of -1 marks a state that has not begun impact. The field is volatile so that a
         * time set by beginImpact is visible to later reads.
         */
        private volatile long impactStartMs = -1L;

        private TransitionState(long formationStartMs) {
            this.formationStartMs = formationStartMs;
        }

        private boolean isImpacting() {
            return impactStartMs >= 0L;
        }

        private void beginImpact(long now) {
            if (impactStartMs < 0L) {
                impactStartMs = now;
            }
        }
    }
}
