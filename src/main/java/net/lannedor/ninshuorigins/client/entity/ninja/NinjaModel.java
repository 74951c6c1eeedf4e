/*
 * Poses NinjaEntity on a humanoid model and can layer PlayerAnimator keyframe animations on top of
 * the vanilla pose. Each m_6973_ call resets the seven parts to the poses captured at
 * construction, overwrites some pivots and rotations with fixed values, and runs the superclass
 * setup. When the current or previous animation name is custom, one or both animations are applied
 * from that same vanilla pose. While the eased client blend is below 1, both resulting poses are
 * captured as ModelState records and mixed part by part. After each pose change, the part
 * f_102809_ is copied from f_102808_ so the two stay aligned.
 */
package net.lannedor.ninshuorigins.client.entity.ninja;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;

public class NinjaModel extends HumanoidModel<NinjaEntity> {

    private static final String DEFAULT_WALK_ANIMATION = "walk";

    /**
     * Field initializers run after super(pRoot) has assigned the parts, so these snapshots hold
     * the poses the model was built with; resetAnimatedPartsToDefault restores them at the start
     * of every frame so earlier animation offsets never carry over.
     */
    private final PartPose headDefaultPose = f_102808_.m_171308_();
    private final PartPose hatDefaultPose = f_102809_.m_171308_();
    private final PartPose bodyDefaultPose = f_102810_.m_171308_();
    private final PartPose rightArmDefaultPose = f_102811_.m_171308_();
    private final PartPose leftArmDefaultPose = f_102812_.m_171308_();
    private final PartPose rightLegDefaultPose = f_102813_.m_171308_();
    private final PartPose leftLegDefaultPose = f_102814_.m_171308_();

    public NinjaModel(ModelPart pRoot) {
        super(pRoot);
        hideDuplicatePlayerWearLayers(pRoot);
    }

    /**
     * The pants children are hidden both at the root and under each leg; each lookup has its own
     * guard, so one that fails does not stop the rest.
     */
    private void hideDuplicatePlayerWearLayers(ModelPart pRoot) {
        hideRootChild(pRoot, "right_pants");
        hideRootChild(pRoot, "left_pants");

        hideNestedChild(pRoot, "right_leg", "right_pants");
        hideNestedChild(pRoot, "left_leg", "left_pants");
    }

    private void hideRootChild(ModelPart pRoot, String pChildName) {
        try {
            // If m_171324_ throws for this name, the exception is swallowed and the model is left
            // unchanged.
            pRoot.m_171324_(pChildName).f_104207_ = false;
        } catch (Exception ignored) {
        }
    }

    private void hideNestedChild(ModelPart pRoot, String pParentName, String pChildName) {
        try {
            pRoot.m_171324_(pParentName)
                    .m_171324_(pChildName)
                    .f_104207_ = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Called first in m_6973_, before any pivot constants or animation, so every frame starts from
     * the same baseline.
     */
    private void resetAnimatedPartsToDefault() {
        f_102808_.m_171322_(headDefaultPose);
        f_102809_.m_171322_(hatDefaultPose);

        f_102810_.m_171322_(bodyDefaultPose);

        f_102811_.m_171322_(rightArmDefaultPose);
        f_102812_.m_171322_(leftArmDefaultPose);

        f_102813_.m_171322_(rightLegDefaultPose);
        f_102814_.m_171322_(leftLegDefaultPose);
    }

    /**
     * Runs after the reset, so these constants replace the captured defaults for the fields
     * listed, e.g. the legs sit at x ±1.9 and y 12, and the arms at x -5 and 5 with z 0.
     */
    private void setPlayerAnimatorDefaultPivot() {
        // Proporções padrão do Player, usadas como base antes de aplicar a animação.
        f_102814_.m_104227_(1.9f, 12.0f, 0.0f);
        f_102813_.m_104227_(-1.9f, 12.0f, 0.0f);

        f_102808_.m_104227_(0.0f, 0.0f, 0.0f);

        f_102811_.f_104202_ = 0.0f;
        f_102811_.f_104200_ = -5.0f;

        f_102812_.f_104202_ = 0.0f;
        f_102812_.f_104200_ = 5.0f;

        f_102810_.f_104203_ = 0;

        f_102813_.f_104202_ = 0.1f;
        f_102814_.f_104202_ = 0.1f;

        f_102813_.f_104201_ = 12.0f;
        f_102814_.f_104201_ = 12.0f;

        f_102808_.f_104201_ = 0.0f;
        f_102808_.f_104205_ = 0.0f;

        f_102810_.f_104201_ = 0.0f;
        f_102810_.f_104200_ = 0.0f;
        f_102810_.f_104202_ = 0.0f;

        f_102810_.f_104204_ = 0.0f;
        f_102810_.f_104205_ = 0;
    }

    /**
     * A null name, a blank name and the literal "none" all mean no custom animation; any other
     * name, including "walk", counts as custom.
     */
    private static boolean hasCustomAnimation(String pAnimationName) {
        return pAnimationName != null
                && !pAnimationName.isBlank()
                && !"none".equals(pAnimationName);
    }

    /**
     * Snapshot of one part's nine transform values, in the order position x/y/z, rotation x/y/z,
     * scale x/y/z.
     */
    private record PartState(
            float x,
            float y,
            float z,
            float xRot,
            float yRot,
            float zRot,
            float xScale,
            float yScale,
            float zScale
    ) {
        private static PartState capture(ModelPart part) {
            return new PartState(
                    part.f_104200_,
                    part.f_104201_,
                    part.f_104202_,
                    part.f_104203_,
                    part.f_104204_,
                    part.f_104205_,
                    part.f_233553_,
                    part.f_233554_,
                    part.f_233555_
            );
        }

        /**
         * Every one of the nine values is blended on its own with Mth.m_14179_ at the same
         * progress, so rotations are mixed as plain floats.
         */
        private static PartState blend(PartState from, PartState to, float progress) {
            return new PartState(
                    Mth.m_14179_(progress, from.x, to.x),
                    Mth.m_14179_(progress, from.y, to.y),
                    Mth.m_14179_(progress, from.z, to.z),
                    Mth.m_14179_(progress, from.xRot, to.xRot),
                    Mth.m_14179_(progress, from.yRot, to.yRot),
                    Mth.m_14179_(progress, from.zRot, to.zRot),
                    Mth.m_14179_(progress, from.xScale, to.xScale),
                    Mth.m_14179_(progress, from.yScale, to.yScale),
                    Mth.m_14179_(progress, from.zScale, to.zScale)
            );
        }

        /**
         * Position is written with m_104227_ and rotation with m_171327_; the three scale fields
         * are assigned directly.
         */
        private void apply(ModelPart part) {
            part.m_104227_(x, y, z);
            part.m_171327_(xRot, yRot, zRot);
            part.f_233553_ = xScale;
            part.f_233554_ = yScale;
            part.f_233555_ = zScale;
        }
    }

    /**
     * Holds six parts; the part f_102809_ is not stored, and apply re-derives it from the head
     * part instead.
     */
    private record ModelState(
            PartState head,
            PartState body,
            PartState rightArm,
            PartState leftArm,
            PartState rightLeg,
            PartState leftLeg
    ) {
        private static ModelState capture(NinjaModel model) {
            return new ModelState(
                    PartState.capture(model.f_102808_),
                    PartState.capture(model.f_102810_),
                    PartState.capture(model.f_102811_),
                    PartState.capture(model.f_102812_),
                    PartState.capture(model.f_102813_),
                    PartState.capture(model.f_102814_)
            );
        }

        private static ModelState blend(ModelState from, ModelState to, float progress) {
            return new ModelState(
                    PartState.blend(from.head, to.head, progress),
                    PartState.blend(from.body, to.body, progress),
                    PartState.blend(from.rightArm, to.rightArm, progress),
                    PartState.blend(from.leftArm, to.leftArm, progress),
                    PartState.blend(from.rightLeg, to.rightLeg, progress),
                    PartState.blend(from.leftLeg, to.leftLeg, progress)
            );
        }

        private void apply(NinjaModel model) {
            head.apply(model.f_102808_);
            body.apply(model.f_102810_);

            rightArm.apply(model.f_102811_);
            leftArm.apply(model.f_102812_);

            rightLeg.apply(model.f_102813_);
            leftLeg.apply(model.f_102814_);

            // Must follow head.apply, otherwise f_102809_ would copy the head pose from before
            // this state was applied.
            model.f_102809_.m_104315_(model.f_102808_);
        }
    }

    /**
     * Builds a new player and applier on every call, positioned at the whole tick with the
     * fraction as tick delta, e.g. 12.75 gives tick 12 and delta 0.75.
     */
    private void applyPlayerAnimatorAnimation(KeyframeAnimation animation, String animationName, float elapsedTicksFloat) {
        if (animation == null) {
            return;
        }

        int wholeTick = Math.max(0, (int) Math.floor(elapsedTicksFloat));
        float tickDelta = elapsedTicksFloat - wholeTick;

        KeyframeAnimationPlayer player = new KeyframeAnimationPlayer(animation, wholeTick);
        AnimationApplier applier = new AnimationApplier(player);
        applier.setTickDelta(tickDelta);

        applier.updatePart("head", f_102808_);
        f_102809_.m_104315_(f_102808_);

        applier.updatePart("leftArm", f_102812_);
        applier.updatePart("rightArm", f_102811_);

        applier.updatePart("leftLeg", f_102814_);
        applier.updatePart("rightLeg", f_102813_);

        // The body part takes "torso" keyframes when the animation has them, otherwise "body";
        // with neither, it keeps the pose it already has.
        if (animation.getPart("torso") != null) {
            applier.updatePart("torso", f_102810_);
        } else if (animation.getPart("body") != null) {
            applier.updatePart("body", f_102810_);
        }

        f_102809_.m_104315_(f_102808_);
    }

    /**
     * The keyframe pose is applied only when the asset is present and the name passes
     * hasCustomAnimation. For "walk", the head rotation is then overwritten from netHeadYaw and
     * headPitch, converted from degrees to radians, e.g. 90 becomes about 1.571.
     */
    private void applyAnimationPose(
            KeyframeAnimation animation,
            String animationName,
            float elapsedTicks,
            float netHeadYaw,
            float headPitch
    ) {
        if (animation != null && hasCustomAnimation(animationName)) {
            applyPlayerAnimatorAnimation(animation, animationName, elapsedTicks);
        }

        if (DEFAULT_WALK_ANIMATION.equals(animationName)) {
            f_102808_.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
            f_102808_.f_104203_ = headPitch * ((float) Math.PI / 180F);
        }

        f_102809_.m_104315_(f_102808_);
    }

    /**
     * The reset and fixed pivots come first, then the superclass pose, so both animation passes
     * start from that result.
     */
    @Override
    public void m_6973_(
            NinjaEntity entity,
            float limbSwing,
            float limbSwingAmount,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // Fractional part of ageInTicks beyond entity.f_19797_; renderTick below adds it back,
        // e.g. 100.4 and 100 give 0.4 and then 100.4.
        float partialTick = ageInTicks - entity.f_19797_;

        resetAnimatedPartsToDefault();
        setPlayerAnimatorDefaultPivot();

        String currentAnimationName = entity.getClientCurrentAnimation();

        // When the client has no current name, or it is blank, the synced value from
        // getNinjaAnimation is used instead.
        if (currentAnimationName == null || currentAnimationName.isBlank()) {
            currentAnimationName = entity.getNinjaAnimation();
        }

        String previousAnimationName = entity.getClientPreviousAnimation();

        boolean hasCustomCurrent = hasCustomAnimation(currentAnimationName);
        boolean hasCustomPrevious = hasCustomAnimation(previousAnimationName);
        boolean hasAnyCustom = hasCustomCurrent || hasCustomPrevious;

        // vanilla primeiro
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // If neither name is custom, the vanilla pose stands and no animation lookup happens.
        if (!hasAnyCustom) {
            return;
        }

        float renderTick = entity.f_19797_ + partialTick;
        // Ticks since each animation started, clamped at 0 so a start tick later than renderTick
        // plays the first frame.
        float currentElapsedTicks = Math.max(0.0F, renderTick - entity.getClientCurrentAnimationStartTick());
        float previousElapsedTicks = Math.max(0.0F, renderTick - entity.getClientPreviousAnimationStartTick());

        KeyframeAnimation currentAnimation = NinjaEntityAnimationLibrary.get(currentAnimationName);

        float linearBlend = entity.getClientAnimationBlend(partialTick);
        // The linear blend is eased in and out with a sine curve; at 1 or above only the current
        // animation is applied and no captures are made.
        float easedBlend = Ease.INOUTSINE.invoke(linearBlend);

        if (easedBlend >= 1.0F) {
            applyAnimationPose(currentAnimation, currentAnimationName, currentElapsedTicks, netHeadYaw, headPitch);
            return;
        }

        KeyframeAnimation previousAnimation = NinjaEntityAnimationLibrary.get(previousAnimationName);

        // Taken after the superclass setup and re-applied before each pass, because
        // applyAnimationPose changes the parts in place and the second pass would otherwise build
        // on the first.
        ModelState vanillaPose = ModelState.capture(this);

        vanillaPose.apply(this);
        applyAnimationPose(previousAnimation, previousAnimationName, previousElapsedTicks, netHeadYaw, headPitch);
        ModelState previousPose = ModelState.capture(this);

        vanillaPose.apply(this);
        applyAnimationPose(currentAnimation, currentAnimationName, currentElapsedTicks, netHeadYaw, headPitch);
        ModelState currentPose = ModelState.capture(this);

        // The two captured poses are mixed at easedBlend, which the early return above treats as
        // fully current at 1; the blended result is written back to the parts.
        ModelState.blend(previousPose, currentPose, easedBlend).apply(this);
    }
}
