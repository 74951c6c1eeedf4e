/*
 * Grows and shrinks a player's collision size to 1x, 2x or 3x over time, based on two boolean
 * flags in the player's capability data. On each END-phase player tick, onPlayerTick reads the
 * wanted scale, keeps a per-player SizeState in a shared map and eases currentScale toward the
 * target along a smoothstep curve. It calls m_6210_ whenever the scale moves. onEntitySize then
 * multiplies the original size by the stored scale, so the size event only ever sees what the tick
 * handler last wrote. Growth pauses while the bigger box would not fit, and a player found inside
 * blocks is shrunk to the largest scale that still fits.
 */
package net.lannedor.ninshuorigins.common.events;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AkimichiPlayerSizeHandler {
    /**
     * Keys in the capability data read by getWantedScale; the super flag is checked first and wins
     * when both are set.
     */
    private static final String MULTI_ACTIVE = "AkimichiMultiSizeActive";
    private static final String SUPER_ACTIVE = "AkimichiSuperMultiSizeActive";

    /**
     * Transition lengths in ticks: growing takes 20 ticks and shrinking takes 10.
     */
    private static final int GROW_TICKS = 20;
    private static final int SHRINK_TICKS = 10;

    private static final float NORMAL_SCALE = 1.0f;
    private static final float MULTI_SCALE = 2.0f;
    private static final float SUPER_SCALE = 3.0f;
    /**
     * Tolerance for float comparisons between scales.
     */
    private static final float EPSILON = 0.001f;

    /**
     * Weak keys let an entry go once its player object is no longer referenced, and the
     * synchronized wrapper guards each single get, put or remove. A player at normal scale with no
     * transition running has no entry.
     */
    private static final Map<Player, SizeState> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private AkimichiPlayerSizeHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        float wantedScale = getWantedScale(player);
        SizeState state = STATES.get(player);

        if (state == null) {
            // With no state and nothing to grow toward, no entry is created.
            if (wantedScale == NORMAL_SCALE) return;
            state = new SizeState();
            STATES.put(player, state);
        }

        // A new target restarts the transition from wherever currentScale is now, so a switch
        // mid-transition does not jump. The direction picks the duration: from 2.0, wanting 3.0
        // takes 20 ticks and wanting 1.0 takes 10.
        if (Math.abs(wantedScale - state.targetScale) > EPSILON) {
            state.fromScale = state.currentScale;
            state.targetScale = wantedScale;
            state.elapsedTicks = 0;
            state.durationTicks = wantedScale > state.currentScale ? GROW_TICKS : SHRINK_TICKS;
        }

        // Only applies while enlarged and overlapping blocks: currentScale drops to the searched
        // safe scale, and the transition restarts from there toward the unchanged target.
        if (state.currentScale > NORMAL_SCALE + EPSILON && isInsideBlocks(player)) {
            float safeScale = findLargestSafeScale(player, state.currentScale);
            if (safeScale < state.currentScale - EPSILON) {
                state.currentScale = safeScale;
                state.fromScale = safeScale;
                state.elapsedTicks = 0;
                state.durationTicks = state.targetScale > safeScale ? GROW_TICKS : SHRINK_TICKS;
                // Called here because oldScale is captured below, after this drop, so the later
                // change check would not see it.
                player.m_6210_();
            }
        }

        float oldScale = state.currentScale;
        if (state.elapsedTicks < state.durationTicks) {
            int nextElapsedTicks = state.elapsedTicks + 1;
            // Progress uses the next tick count, so the first step already moves. With 20 ticks
            // and 0 elapsed, progress is 0.05, and smooth gives 0.0025 * 2.9 = 0.00725, so 1.0
            // toward 2.0 steps to about 1.00725.
            float progress = clamp01((float) nextElapsedTicks / state.durationTicks);
            float nextScale = lerp(state.fromScale, state.targetScale, smooth(progress));
            boolean growing = nextScale > state.currentScale + EPSILON;

            // A growing step that does not fit is skipped without advancing elapsedTicks, so the
            // transition pauses and retries next tick; shrinking steps always apply.
            if (!growing || canFitScale(player, nextScale)) {
                state.elapsedTicks = nextElapsedTicks;
                state.currentScale = nextScale;
            }
        } else {
            // Once the duration has run out, the scale snaps exactly to the target.
            state.currentScale = state.targetScale;
        }

        if (Math.abs(state.currentScale - oldScale) > EPSILON) {
            player.m_6210_();
        }

        // The entry is removed only after the player is back at normal scale with the transition
        // finished; after that, onEntitySize and getCurrentScale fall back to NORMAL_SCALE.
        if (wantedScale == NORMAL_SCALE && state.currentScale <= NORMAL_SCALE + EPSILON && state.elapsedTicks >= state.durationTicks) {
            state.currentScale = NORMAL_SCALE;
            STATES.remove(player);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntitySize(EntityEvent.Size event) {
        if (!(event.getEntity() instanceof Player player)) return;

        SizeState state = STATES.get(player);
        float scale = state == null ? NORMAL_SCALE : state.currentScale;
        // At or near normal scale the event is left as the other listeners set it.
        if (scale <= NORMAL_SCALE + EPSILON) return;

        EntityDimensions baseSize = event.getOriginalSize();
        // Scales the original size rather than the current one, so factors never compound across
        // events; LOWEST priority makes this listener run after the others.
        event.setNewSize(baseSize.m_20388_(scale), true);
    }

    /**
     * Returns the same value that onEntitySize applies, or 1.0 for a player with no entry.
     */
    public static float getCurrentScale(Player player) {
        SizeState state = STATES.get(player);
        return state == null ? NORMAL_SCALE : state.currentScale;
    }

    /**
     * The pose dimensions are the unscaled base size, so the proposed scale is applied to them
     * directly. For example, proposing 2.5 multiplies the base box by 2.5.
     */
    private static boolean canFitScale(Player player, float proposedScale) {
        // When f_19794_ is set or m_5833_ returns true, every scale counts as fitting.
        if (player.f_19794_ || player.m_5833_()) return true;

        EntityDimensions baseDimensions = player.m_6972_(player.m_20089_());
        EntityDimensions proposedDimensions = baseDimensions.m_20388_(proposedScale);
        AABB proposedBox = proposedDimensions.m_20384_(player.m_20185_(), player.m_20186_(), player.m_20189_())
                .m_82406_(0.00001D);

        return player.m_9236_().m_45756_(player, proposedBox);
    }

    /**
     * True when the level check that canFitScale uses rejects the player's current box.
     */
    private static boolean isInsideBlocks(Player player) {
        AABB insideTest = player.m_20191_().m_82406_(0.0001D);
        return !player.m_9236_().m_45756_(player, insideTest);
    }

    /**
     * Eight bisection steps run between 1.0 and currentScale, and low always holds a scale that
     * fit. From 3.0 the interval shrinks to 2/256, about 0.0078 wide, and low is returned, so the
     * result errs small.
     */
    private static float findLargestSafeScale(Player player, float currentScale) {
        // If even normal size does not fit, no search runs and normal is returned.
        if (!canFitScale(player, NORMAL_SCALE)) return NORMAL_SCALE;

        float low = NORMAL_SCALE;
        float high = currentScale;
        for (int i = 0; i < 8; i++) {
            float middle = (low + high) * 0.5f;
            if (canFitScale(player, middle)) {
                low = middle;
            } else {
                high = middle;
            }
        }

        return low;
    }

    private static float getWantedScale(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // Missing capability data means normal size.
        if (vars == null) return NORMAL_SCALE;

        // Boolean.TRUE.equals treats a null or non-Boolean value as false.
        boolean superActive = Boolean.TRUE.equals(vars.getData(SUPER_ACTIVE, Boolean.class.getName()));
        if (superActive) return SUPER_SCALE;

        boolean multiActive = Boolean.TRUE.equals(vars.getData(MULTI_ACTIVE, Boolean.class.getName()));
        return multiActive ? MULTI_SCALE : NORMAL_SCALE;
    }

    /**
     * Smoothstep 3t² - 2t³: it gives 0 at 0, 0.5 at 0.5 and 1 at 1, and is flat at both ends, so
     * resizing eases in and out.
     */
    private static float smooth(float value) {
        float t = clamp01(value);
        return t * t * (3.0f - (2.0f * t));
    }

    private static float lerp(float from, float to, float progress) {
        return from + ((to - from) * progress);
    }

    private static float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    /**
     * Per-player transition: currentScale is the live value, and interpolation runs from fromScale
     * to targetScale over durationTicks, with elapsedTicks counting the steps taken.
     */
    private static final class SizeState {
        private float currentScale = NORMAL_SCALE;
        private float fromScale = NORMAL_SCALE;
        private float targetScale = NORMAL_SCALE;
        private int elapsedTicks = 0;
        private int durationTicks = 0;
    }
}
