/*
 * Turns per-player Akimichi flags from the player capability into a ScaleProfile for rendering,
 * and animates changes over time. getProfile reads the three flags and detects when each turns on
 * or off by comparing with the per-UUID TransformState in STATES. It then evaluates smoothstep
 * transitions against System.currentTimeMillis, so the animations only advance when it is called.
 * Callers apply the result: the whole-body scale goes onto a PoseStack, and part scales are
 * multiplied into HumanoidModel parts, either with a PartBackup to restore afterwards or
 * permanently, to be undone by resetHumanoidScales.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Client-side render scaling for Akimichi transformations.
 *
 * Akimichi partial (`AkimichiPartialMultiActive`): right arm grows over about 0.917 seconds
 * and shrinks over 0.5 seconds.
 *
 * Akimichi multi (`AkimichiMultiSizeActive`) and super multi
 * (`AkimichiSuperMultiSizeActive`): the whole player grows to 2x / 3x over 1 second and
 * shrinks over 0.5 seconds.
 *
 * This is render-time only; it does not touch player attributes, hitboxes or capabilities.
 */
public final class TransformationScaleHelper {
    private static final long AKIMICHI_PARTIAL_GROW_MS = 917L;
    private static final long AKIMICHI_PARTIAL_SHRINK_MS = 500L;   // 0.5s scale-down on cancel/end

    private static final long AKIMICHI_LARGE_GROW_MS = 1000L;      // whole-body mode: scale up over 1 second
    private static final long AKIMICHI_LARGE_SHRINK_MS = 500L;     // any whole-body mode: scale down over 0.5 seconds

    private static final float AKIMICHI_LIFT_PER_EXTRA_SCALE = 0.75F;          // scale 2.0 lifts by 0.75 blocks, scale 3.0 by 1.5 blocks
    private static final float AKIMICHI_CAMERA_BACK_PER_EXTRA_SCALE = 7.0F;    // extra third-person camera distance per extra scale
    private static final float AKIMICHI_CAMERA_HEIGHT_PER_EXTRA_SCALE = 7.5F;  // extra third-person camera height per extra scale

    private TransformationScaleHelper() {
    }

    /**
     * An entry is made on a player's first getProfile call and dropped only there, once all flags
     * are off and no transition remains.
     */
    private static final Map<UUID, TransformState> STATES = new HashMap<>();

    /**
     * Reads the multi and super flags directly, without STATES, so it turns false as soon as a
     * flag clears, even while getProfile still reports a shrinking scale.
     */
    public static boolean isAkimichiLargeMode(LivingEntity entity) {
        if (entity instanceof Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) {
                return false;
            }

            // Boolean.TRUE.equals makes a missing or non-Boolean value count as off.
            boolean multiActive = Boolean.TRUE.equals(vars.getData("AkimichiMultiSizeActive", Boolean.class.getName()));
            boolean superActive = Boolean.TRUE.equals(vars.getData("AkimichiSuperMultiSizeActive", Boolean.class.getName()));
            return multiActive || superActive;
        }

        return false;
    }

    /**
     * Never returns null. Each call for a player with capability data updates that player's
     * TransformState, which drives the animations forward. A non-player, or a player without
     * capability data, gets NONE and leaves STATES alone.
     */
    public static ScaleProfile getProfile(LivingEntity entity) {
        if (entity instanceof Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) {
                return ScaleProfile.NONE;
            }

            boolean akimichiPartial = Boolean.TRUE.equals(vars.getData("AkimichiPartialMultiActive", Boolean.class.getName()));
            boolean akimichiMulti = Boolean.TRUE.equals(vars.getData("AkimichiMultiSizeActive", Boolean.class.getName()));
            boolean akimichiSuper = Boolean.TRUE.equals(vars.getData("AkimichiSuperMultiSizeActive", Boolean.class.getName()));

            UUID uuid = player.m_20148_();
            long now = System.currentTimeMillis();
            TransformState state = STATES.computeIfAbsent(uuid, id -> new TransformState());

            // Partial Akimichi scales only the right arm.
            if (akimichiPartial && !state.partialWasActive) {
                // When the flag turns on, the grow starts from wherever a pending shrink has
                // reached, so the arm never jumps. For example, a shrink from 2.2 that is 250 ms
                // in has progress 0.5, smoothstep 0.5 and scale 1.6, so the new grow starts at
                // 1.6.
                state.partialWasActive = true;
                state.partialGrowFromScale = state.partialShrinkStartMs > 0L ? partialShrinkScale(state, now) : 1.0F;
                state.partialGrowStartMs = now;
                state.partialShrinkStartMs = 0L;
            }

            if (!akimichiPartial && state.partialWasActive) {
                // When the flag turns off, the shrink starts from the current grow scale. Released
                // 458.5 ms into a grow from 1.0, progress is 0.5, so the shrink starts at 1.6.
                state.partialWasActive = false;
                state.partialShrinkFromScale = partialGrowScale(state, now);
                state.partialShrinkStartMs = now;
            }

            // Akimichi multi (2x) and super (3x) scale the whole rendered player; this takes precedence
            // over the partial right-arm scale.
            float wantedWholeBodyScale = akimichiSuper ? 3.0F : (akimichiMulti ? 2.0F : 1.0F);
            // The partial flag changes above are tracked even while the whole body is scaled, so
            // the arm's timing is still correct once the body returns to 1.0.
            float wholeBodyScale = updateWholeBodyScale(state, wantedWholeBodyScale, now);
            // Any whole-body scale more than 0.001 from 1 wins, and the right-arm scale is left
            // out of the profile.
            if (Math.abs(wholeBodyScale - 1.0F) > 0.001F) {
                return ScaleProfile.wholeBody(wholeBodyScale);
            }

            // The shrink stays visible for 500 ms after the flag turns off; at 500 ms
            // partialShrinkScale already gives exactly 1.0.
            boolean partialShrinking = !akimichiPartial
                    && state.partialShrinkStartMs > 0L
                    && (now - state.partialShrinkStartMs) <= AKIMICHI_PARTIAL_SHRINK_MS;
            if (akimichiPartial || partialShrinking) {
                return ScaleProfile.rightArmOnly(akimichiPartial ? partialGrowScale(state, now) : partialShrinkScale(state, now));
            }

            // Clearing the start time after the window lets the next grow start from 1.0 and lets
            // the removal check below pass.
            if (!akimichiPartial && state.partialShrinkStartMs > 0L) {
                state.partialShrinkStartMs = 0L;
            }

            // Drop the state once every transition has finished.
            if (!akimichiPartial && !akimichiMulti && !akimichiSuper && state.partialShrinkStartMs == 0L && state.wholeBodyTransitionDurationMs == 0L && Math.abs(state.wholeBodyTargetScale - 1.0F) <= 0.001F) {
                // currentWholeBodyScale zeroes wholeBodyTransitionDurationMs earlier in this same
                // call once progress reaches 1, so the entry is dropped on the first call after
                // the shrink ends.
                STATES.remove(uuid);
            }
            return ScaleProfile.NONE;
        }

        return ScaleProfile.NONE;
    }

    /**
     * Samples the current scale before retargeting, so a new target starts from where the running
     * transition is. For example, switching super off at 2.5 mid-grow shrinks from 2.5 to 1.0 over
     * 500 ms, and going from multi to super at 2.0 grows to 3.0 over 1000 ms.
     */
    private static float updateWholeBodyScale(TransformState state, float wantedScale, long now) {
        float currentScale = currentWholeBodyScale(state, now);

        if (Math.abs(wantedScale - state.wholeBodyTargetScale) > 0.001F) {
            state.wholeBodyFromScale = currentScale;
            state.wholeBodyTargetScale = wantedScale;
            state.wholeBodyTransitionStartMs = now;
            state.wholeBodyTransitionDurationMs = wantedScale > currentScale ? AKIMICHI_LARGE_GROW_MS : AKIMICHI_LARGE_SHRINK_MS;
        }

        return currentWholeBodyScale(state, now);
    }

    /**
     * Progress is elapsed time over duration, eased by smooth. Halfway through a 1000 ms grow from
     * 1.0 to 2.0 the scale is 1.5; at 250 ms smooth(0.25) is 0.15625, which gives about 1.156.
     */
    private static float currentWholeBodyScale(TransformState state, long now) {
        if (state.wholeBodyTransitionDurationMs <= 0L) {
            return state.wholeBodyTargetScale;
        }

        float progress = clamp01((now - state.wholeBodyTransitionStartMs) / (float) state.wholeBodyTransitionDurationMs);
        float scale = lerp(state.wholeBodyFromScale, state.wholeBodyTargetScale, smooth(progress));

        // Once the transition is complete, from is set to the target and the duration is zeroed,
        // so later calls return the target without any timing.
        if (progress >= 1.0F) {
            state.wholeBodyFromScale = state.wholeBodyTargetScale;
            state.wholeBodyTransitionDurationMs = 0L;
        }

        return scale;
    }

    /**
     * Passes the whole-body scale to all three arguments of m_85841_; null inputs, or a scale
     * within 0.001 of 1, leave the stack unchanged.
     */
    public static void applyWholeBodyToPoseStack(PoseStack poseStack, ScaleProfile profile) {
        if (poseStack == null || profile == null || !profile.hasWholeBodyScale()) {
            return;
        }

        float scale = profile.wholeBodyScale;
        poseStack.m_85841_(scale, scale, scale);
    }

    /**
     * Always returns a PartBackup, which is empty when there is nothing to scale; the caller must
     * call restore on it to undo the multiplication. The head scale goes to two parts. Each other
     * region goes to one HumanoidModel part, plus one extra part for a PlayerModel.
     */
    public static PartBackup applyToHumanoidModel(HumanoidModel<?> model, ScaleProfile profile) {
        PartBackup backup = new PartBackup();

        if (profile == null || !profile.hasPartScale()) {
            return backup;
        }

        applyPart(backup, model.f_102808_, profile.headScale);
        applyPart(backup, model.f_102809_, profile.headScale);
        applyPart(backup, model.f_102810_, profile.bodyScale);
        applyPart(backup, model.f_102811_, profile.rightArmScale);
        applyPart(backup, model.f_102812_, profile.leftArmScale);
        applyPart(backup, model.f_102813_, profile.rightLegScale);
        applyPart(backup, model.f_102814_, profile.leftLegScale);

        if (model instanceof PlayerModel<?> playerModel) {
            applyPart(backup, playerModel.f_103378_, profile.bodyScale);
            applyPart(backup, playerModel.f_103375_, profile.rightArmScale);
            applyPart(backup, playerModel.f_103374_, profile.leftArmScale);
            applyPart(backup, playerModel.f_103377_, profile.rightLegScale);
            applyPart(backup, playerModel.f_103376_, profile.leftLegScale);
        }

        return backup;
    }

    /**
     * Multiplies onto whatever values the parts hold now, without a backup, so two calls with a
     * right-arm scale of 2.2 leave 4.84; resetHumanoidScales is the way back.
     */
    public static void applyToHumanoidModelPermanent(HumanoidModel<?> model, ScaleProfile profile) {
        if (profile == null || !profile.hasPartScale()) {
            return;
        }

        applyPartPermanent(model.f_102808_, profile.headScale);
        applyPartPermanent(model.f_102809_, profile.headScale);
        applyPartPermanent(model.f_102810_, profile.bodyScale);
        applyPartPermanent(model.f_102811_, profile.rightArmScale);
        applyPartPermanent(model.f_102812_, profile.leftArmScale);
        applyPartPermanent(model.f_102813_, profile.rightLegScale);
        applyPartPermanent(model.f_102814_, profile.leftLegScale);

        if (model instanceof PlayerModel<?> playerModel) {
            applyPartPermanent(playerModel.f_103378_, profile.bodyScale);
            applyPartPermanent(playerModel.f_103375_, profile.rightArmScale);
            applyPartPermanent(playerModel.f_103374_, profile.leftArmScale);
            applyPartPermanent(playerModel.f_103377_, profile.rightLegScale);
            applyPartPermanent(playerModel.f_103376_, profile.leftLegScale);
        }
    }

    /**
     * Writes 1.0 to every field rather than any earlier values, so scales set on these parts by
     * other code are also replaced.
     */
    public static void resetHumanoidScales(HumanoidModel<?> model) {
        resetPart(model.f_102808_);
        resetPart(model.f_102809_);
        resetPart(model.f_102810_);
        resetPart(model.f_102811_);
        resetPart(model.f_102812_);
        resetPart(model.f_102813_);
        resetPart(model.f_102814_);

        if (model instanceof PlayerModel<?> playerModel) {
            resetPart(playerModel.f_103378_);
            resetPart(playerModel.f_103375_);
            resetPart(playerModel.f_103374_);
            resetPart(playerModel.f_103377_);
            resetPart(playerModel.f_103376_);
        }
    }

    private static void applyPart(PartBackup backup, ModelPart part, float scale) {
        if (part == null) {
            return;
        }

        if(scale == 1) {
            return;
        }

        // Saving before multiplying keeps the pre-scale values for restore; parts whose scale is
        // exactly 1 are neither saved nor touched.
        backup.save(part);
        part.f_233553_ *= scale;
        part.f_233554_ *= scale;
        part.f_233555_ *= scale;
    }

    private static void applyPartPermanent(ModelPart part, float scale) {
        if (part == null) {
            return;
        }

        if(scale == 1) {
            return;
        }

        part.f_233553_ *= scale;
        part.f_233554_ *= scale;
        part.f_233555_ *= scale;
    }

    private static void resetPart(ModelPart part) {
        if (part == null) {
            return;
        }

        part.f_233553_ = 1.0F;
        part.f_233554_ = 1.0F;
        part.f_233555_ = 1.0F;
    }

    /** The right arm's scale at this moment of its grow to 2.2, from where the grow began. */
    private static float partialGrowScale(TransformState state, long now) {
        // Elapsed time past 917 ms clamps to progress 1, so the arm holds at 2.2 for as long as
        // the flag stays on.
        float progress = clamp01((now - state.partialGrowStartMs) / (float) AKIMICHI_PARTIAL_GROW_MS);
        return lerp(state.partialGrowFromScale, 2.2F, smooth(progress));
    }

    /** The right arm's scale at this moment of its shrink back to 1, from where the shrink began. */
    private static float partialShrinkScale(TransformState state, long now) {
        float progress = clamp01((now - state.partialShrinkStartMs) / (float) AKIMICHI_PARTIAL_SHRINK_MS);
        return lerp(state.partialShrinkFromScale, 1.0F, smooth(progress));
    }

    /**
     * Smoothstep, 3t squared minus 2t cubed, eases in and out: smooth(0.25) is 0.15625,
     * smooth(0.5) is 0.5 and smooth(0.75) is 0.84375.
     */
    private static float smooth(float t) {
        t = clamp01(t);
        return t * t * (3.0F - 2.0F * t);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * A partialShrinkStartMs of 0 marks that no shrink is pending, and a
     * wholeBodyTransitionDurationMs of 0 marks that no whole-body transition is running.
     * partialShrinkFromScale is always set when the partial flag turns off, before any shrink
     * reads it.
     */
    private static final class TransformState {
        boolean partialWasActive = false;
        long partialGrowStartMs = 0L;
        long partialShrinkStartMs = 0L;
        float partialGrowFromScale = 1.0F;
        float partialShrinkFromScale = 2.2F;

        float wholeBodyFromScale = 1.0F;
        float wholeBodyTargetScale = 1.0F;
        long wholeBodyTransitionStartMs = 0L;
        long wholeBodyTransitionDurationMs = 0L;
    }

    /**
     * Immutable. Profiles built by getProfile carry either a whole-body scale or a right-arm
     * scale, never both, and the public constructor always fixes the whole-body scale at 1.0.
     */
    public static final class ScaleProfile {
        public static final ScaleProfile NONE = new ScaleProfile(1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F);

        public final float wholeBodyScale;

        public final float headScale;
        public final float bodyScale;
        public final float rightArmScale;
        public final float leftArmScale;
        public final float rightLegScale;
        public final float leftLegScale;

        public ScaleProfile(float headScale, float bodyScale, float rightArmScale, float leftArmScale, float rightLegScale, float leftLegScale) {
            this(1.0F, headScale, bodyScale, rightArmScale, leftArmScale, rightLegScale, leftLegScale);
        }

        private ScaleProfile(float wholeBodyScale, float headScale, float bodyScale, float rightArmScale, float leftArmScale, float rightLegScale, float leftLegScale) {
            this.wholeBodyScale = wholeBodyScale;
            this.headScale = headScale;
            this.bodyScale = bodyScale;
            this.rightArmScale = rightArmScale;
            this.leftArmScale = leftArmScale;
            this.rightLegScale = rightLegScale;
            this.leftLegScale = leftLegScale;
        }

        public static ScaleProfile rightArmOnly(float scale) {
            return new ScaleProfile(1.0F, 1.0F, scale, 1.0F, 1.0F, 1.0F);
        }

        public static ScaleProfile wholeBody(float scale) {
            return new ScaleProfile(scale, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F);
        }

        public boolean hasScale() {
            return hasWholeBodyScale() || hasPartScale();
        }

        /**
         * Uses a 0.001 tolerance, while hasPartScale compares exactly, so a part scale of 1.0001
         * still counts as scaled.
         */
        public boolean hasWholeBodyScale() {
            return Math.abs(wholeBodyScale - 1.0F) > 0.001F;
        }

        /**
         * Render-only vertical lift for whole-body scales above 1.
         */
        public float getWholeBodyRenderLift() {
            // Midway through a grow, at scale 1.5, the lift is 0.375; scales at or below 1 give 0.
            return Math.max(0.0F, wholeBodyScale - 1.0F) * AKIMICHI_LIFT_PER_EXTRA_SCALE;
        }

        /**
         * Extra third-person camera distance for whole-body scales above 1.
         */
        public double getAkimichiCameraBackDistance() {
            // At scale 2.0 this gives 7.0 and getAkimichiCameraHeightOffset gives 7.5; at scale
            // 3.0 they give 14.0 and 15.0.
            return Math.max(0.0F, wholeBodyScale - 1.0F) * AKIMICHI_CAMERA_BACK_PER_EXTRA_SCALE;
        }

        /**
         * Extra third-person camera height for whole-body scales above 1.
         */
        public double getAkimichiCameraHeightOffset() {
            return Math.max(0.0F, wholeBodyScale - 1.0F) * AKIMICHI_CAMERA_HEIGHT_PER_EXTRA_SCALE;
        }

        public boolean hasPartScale() {
            return headScale != 1.0F
                    || bodyScale != 1.0F
                    || rightArmScale != 1.0F
                    || leftArmScale != 1.0F
                    || rightLegScale != 1.0F
                    || leftLegScale != 1.0F;
        }
    }

    /**
     * Keys by object identity, so each ModelPart instance is tracked separately. Only the first
     * save per part is kept, so restore puts back the value from before any multiplication, and
     * restore empties the map so the backup can be reused.
     */
    public static final class PartBackup {
        private final Map<ModelPart, Values> values = new IdentityHashMap<>();

        private void save(ModelPart part) {
            if (values.containsKey(part)) {
                return;
            }

            values.put(part, new Values(part.f_233553_, part.f_233554_, part.f_233555_));
        }

        public void restore() {
            for (Map.Entry<ModelPart, Values> entry : values.entrySet()) {
                ModelPart part = entry.getKey();
                Values value = entry.getValue();
                part.f_233553_ = value.xScale;
                part.f_233554_ = value.yScale;
                part.f_233555_ = value.zScale;
            }
            values.clear();
        }
    }

    private record Values(float xScale, float yScale, float zScale) {
    }
}
