/*
 * Samples the three-snake model's bone poses at any moment without a renderer, and gives the
 * positions of three marker points, one past the end of each snake chain. The animation JSON is
 * read from the classpath once, during static init. ANIMATIONS must load before the clip
 * constants, and the bone indexes and POSE_BONES are built from those clips, so the field order
 * matters. sampleBonePoses blends idle and walk, then layers any active or recovering attack clip
 * on top. sample then pushes one shared pose map through the per-chain matrix stacks in
 * transformMarker.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import com.eliotlash.mclib.math.IValue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.EasingType;
import software.bernie.geckolib.core.keyframe.AnimationPoint;
import software.bernie.geckolib.core.keyframe.BoneAnimation;
import software.bernie.geckolib.core.keyframe.Keyframe;
import software.bernie.geckolib.core.keyframe.KeyframeStack;
import software.bernie.geckolib.loading.object.BakedAnimations;
import software.bernie.geckolib.util.JsonUtil;

public final class ThreeGiantSnakesPoseSampler {
    private static final String ANIMATION_RESOURCE =
            "/assets/ninshuorigins/animations/entity/summons/threegiantsnakes.animation.json";
    /**
     * Attacks ease in over this many ticks before the clip plays. After the attack's total
     * duration they ease out over the same count.
     */
    private static final int TRANSITION_TICKS = 5;
    /**
     * This is applied after the ×6 scale, so the model is lifted 0.06 blocks.
     */
    private static final double MODEL_Y_TRANSLATION = 0.01D;
    /**
     * Each chain lists bones from the root to the tip. transformMarker composes them in this
     * order, so reordering a chain changes the marker position.
     */
    private static final String[] POSITIVE_CHAIN = {
            "bone",
            "bone11",
            "bone20",
            "bone12",
            "bone13",
            "bone14",
            "bone15",
            "bone16",
            "bone17"
    };
    private static final String[] CENTER_CHAIN = {
            "bone",
            "bone31",
            "bone32",
            "bone33",
            "bone34",
            "bone35",
            "bone36",
            "bone37",
            "bone39"
    };
    private static final String[] NEGATIVE_CHAIN = {
            "bone",
            "bone21",
            "bone22",
            "bone23",
            "bone24",
            "bone25",
            "bone26",
            "bone27",
            "bone29"
    };
    /**
     * Pivots are in model pixels and are divided by 16 when used. The three chains share y and z
     * and differ only in x, at about -14, 0 and +14.
     */
    private static final Map<String, Pivot> PIVOTS = Map.ofEntries(
            Map.entry("bone", new Pivot(0.0D, 0.0D, 0.0D)),
            Map.entry("bone11", new Pivot(-14.03125D, 6.22969D, -3.24844D)),
            Map.entry("bone20", new Pivot(-14.03125D, 6.22969D, -8.56094D)),
            Map.entry("bone12", new Pivot(-14.03125D, 6.22969D, -14.52969D)),
            Map.entry("bone13", new Pivot(-14.03125D, 6.22969D, -20.52969D)),
            Map.entry("bone14", new Pivot(-14.03125D, 6.22969D, -26.52969D)),
            Map.entry("bone15", new Pivot(-14.03125D, 6.22969D, -32.52969D)),
            Map.entry("bone16", new Pivot(-14.03125D, 6.22969D, -38.52969D)),
            Map.entry("bone17", new Pivot(-14.06875D, 6.51684D, -44.48329D)),
            Map.entry("bone31", new Pivot(-0.03125D, 6.22969D, -3.24844D)),
            Map.entry("bone32", new Pivot(-0.03125D, 6.22969D, -8.56094D)),
            Map.entry("bone33", new Pivot(-0.03125D, 6.22969D, -14.52969D)),
            Map.entry("bone34", new Pivot(-0.03125D, 6.22969D, -20.52969D)),
            Map.entry("bone35", new Pivot(-0.03125D, 6.22969D, -26.52969D)),
            Map.entry("bone36", new Pivot(-0.03125D, 6.22969D, -32.52969D)),
            Map.entry("bone37", new Pivot(-0.03125D, 6.22969D, -38.52969D)),
            Map.entry("bone39", new Pivot(-0.06875D, 6.51684D, -44.48329D)),
            Map.entry("bone21", new Pivot(13.96875D, 6.22969D, -3.24844D)),
            Map.entry("bone22", new Pivot(13.96875D, 6.22969D, -8.56094D)),
            Map.entry("bone23", new Pivot(13.96875D, 6.22969D, -14.52969D)),
            Map.entry("bone24", new Pivot(13.96875D, 6.22969D, -20.52969D)),
            Map.entry("bone25", new Pivot(13.96875D, 6.22969D, -26.52969D)),
            Map.entry("bone26", new Pivot(13.96875D, 6.22969D, -32.52969D)),
            Map.entry("bone27", new Pivot(13.96875D, 6.22969D, -38.52969D)),
            Map.entry("bone29", new Pivot(13.93125D, 6.51684D, -44.48329D))
    );
    /**
     * Marker points sit beyond each chain's last pivot, at z -50.58584 against about -44.48 for
     * the tip bone.
     */
    private static final Pivot POSITIVE_MARKER = new Pivot(-14.06875D, 6.24865D, -50.58584D);
    private static final Pivot CENTER_MARKER = new Pivot(-0.06875D, 6.24865D, -50.58584D);
    private static final Pivot NEGATIVE_MARKER = new Pivot(13.93125D, 6.24865D, -50.58584D);
    /**
     * A missing resource or clip fails class init here, so the sampler cannot be used with partial
     * data.
     */
    private static final BakedAnimations ANIMATIONS = loadAnimations();
    private static final Animation IDLE = requiredAnimation("idle");
    private static final Animation WALK = requiredAnimation("walk");
    private static final Animation HIT_ONE = requiredAnimation("hit");
    private static final Animation HIT_TWO = requiredAnimation("hit2");
    private static final Animation HIT_THREE = requiredAnimation("hit3");
    private static final Map<String, BoneAnimation> IDLE_BONES = indexBones(IDLE);
    private static final Map<String, BoneAnimation> WALK_BONES = indexBones(WALK);
    /**
     * This holds every bone that idle or any attack clip animates, plus the root. Walk's extra
     * bones are left out because only the root samples walk.
     */
    private static final Set<String> POSE_BONES = collectPoseBones();

    private ThreeGiantSnakesPoseSampler() {
    }

    /**
     * The same pose map feeds all three markers and is then copied, so the caller gets a map that
     * cannot be changed. Markers are offsets from the entity origin, rotated by the yaw field
     * given.
     */
    public static SampledPose sample(final ThreeGiantSnakesEntity entity, final double partialTick) {
        final Map<String, BonePose> poses = sampleBonePoses(entity, partialTick);
        final Vec3 positive = transformMarker(poses, POSITIVE_CHAIN, POSITIVE_MARKER, entity.f_20883_);
        final Vec3 center = transformMarker(poses, CENTER_CHAIN, CENTER_MARKER, entity.f_20883_);
        final Vec3 negative = transformMarker(poses, NEGATIVE_CHAIN, NEGATIVE_MARKER, entity.f_20883_);
        return new SampledPose(Map.copyOf(poses), positive, center, negative);
    }

    public static Map<String, BonePose> sampleBones(
            final ThreeGiantSnakesEntity entity,
            final double partialTick
    ) {
        return Map.copyOf(sampleBonePoses(entity, partialTick));
    }

    private static Map<String, BonePose> sampleBonePoses(
            final ThreeGiantSnakesEntity entity,
            final double partialTick
    ) {
        // Fractional game time drives both loops. Walk is sampled at idle's looped tick, so the
        // two clips share a phase.
        final double gameTick = entity.m_9236_().m_46467_() + partialTick;
        final double locomotionTick = loopTick(gameTick, IDLE.length());
        final double locomotionBlend = entity.getLocomotionBlend(partialTick);
        final Map<String, BonePose> poses = new HashMap<>(POSE_BONES.size() + 1);
        for (final String boneName : POSE_BONES) {
            final BonePose idlePose = sampleBone(
                    IDLE_BONES.get(boneName),
                    locomotionTick,
                    BonePose.IDENTITY
            );
            // Only the root bone takes the walk pose. For other bones walkPose equals idlePose, so
            // the lerp leaves them at idle.
            final BonePose walkPose = "bone".equals(boneName)
                    ? sampleBone(WALK_BONES.get(boneName), locomotionTick, idlePose)
                    : idlePose;
            // For example, a blend of 0.25 gives 75% idle and 25% walk for each field.
            poses.put(boneName, BonePose.lerp(idlePose, walkPose, locomotionBlend));
        }

        final ThreeGiantSnakesEntity.Attack attack = entity.getAttackState();
        // Clamping at zero makes a start time later than now count as zero ticks elapsed.
        final double attackElapsed = Math.max(0.0D, gameTick - entity.getAttackStartGameTime());
        if (attack != ThreeGiantSnakesEntity.Attack.NONE && attackElapsed < attack.getTotalDuration()) {
            final Animation attackAnimation = animationFor(attack);
            // For the first 5 ticks the pose moves from locomotion toward the clip's first frame.
            // For example, 2.5 ticks elapsed gives progress 0.5 and an eased weight of 0.5.
            if (attackElapsed < TRANSITION_TICKS) {
                applyAttackTransition(
                        poses,
                        attackAnimation,
                        easeInOutSine(attackElapsed / TRANSITION_TICKS)
                );
            } else {
                // Clip time starts after the transition. The clamp holds the last frame if the
                // total duration runs past 5 ticks plus the clip length.
                applyAttack(
                        poses,
                        attackAnimation,
                        Mth.m_14008_(attackElapsed - TRANSITION_TICKS, 0.0D, attackAnimation.length()),
                        1.0D
                );
            }
        } else {
            // This uses the stored attack if its window has passed, or otherwise the last animated
            // attack. Both are timed from the same stored start time.
            final ThreeGiantSnakesEntity.Attack previous =
                    attack != ThreeGiantSnakesEntity.Attack.NONE
                            ? attack
                            : entity.getLastAnimatedAttack();
            if (previous != ThreeGiantSnakesEntity.Attack.NONE) {
                // The final frame is held and fades out over 5 ticks. For example, with
                // recoveryTick 1.25 the progress is 0.25, the ease is about 0.146, and the weight
                // is about 0.854.
                final double recoveryTick = attackElapsed - previous.getTotalDuration();
                if (recoveryTick >= 0.0D && recoveryTick < TRANSITION_TICKS) {
                    applyAttack(
                            poses,
                            animationFor(previous),
                            animationFor(previous).length(),
                            1.0D - easeInOutSine(recoveryTick / TRANSITION_TICKS)
                    );
                }
            }
        }

        return poses;
    }

    /**
     * This matches applyAttack with the tick fixed at 0. A bone that is absent from the map starts
     * from the identity pose.
     */
    private static void applyAttackTransition(
            final Map<String, BonePose> poses,
            final Animation animation,
            final double blend
    ) {
        for (final BoneAnimation boneAnimation : animation.boneAnimations()) {
            final BonePose source = poses.getOrDefault(boneAnimation.boneName(), BonePose.IDENTITY);
            final BonePose target = overlayBone(source, boneAnimation, 0.0D);
            poses.put(boneAnimation.boneName(), BonePose.lerp(source, target, blend));
        }
    }

    private static void applyAttack(
            final Map<String, BonePose> poses,
            final Animation animation,
            final double tick,
            final double blend
    ) {
        for (final BoneAnimation boneAnimation : animation.boneAnimations()) {
            final BonePose source = poses.getOrDefault(boneAnimation.boneName(), BonePose.IDENTITY);
            final BonePose target = overlayBone(source, boneAnimation, tick);
            poses.put(boneAnimation.boneName(), BonePose.lerp(source, target, blend));
        }
    }

    /**
     * Any channel or axis with no keyframes keeps the base value. So a clip that animates only
     * rotation leaves the locomotion position and scale in place.
     */
    private static BonePose overlayBone(
            final BonePose base,
            final BoneAnimation animation,
            final double tick
    ) {
        final Vec3Value rotation = sampleStack(
                animation.rotationKeyFrames(),
                tick,
                new Vec3Value(base.rotX, base.rotY, base.rotZ)
        );
        final Vec3Value position = sampleStack(
                animation.positionKeyFrames(),
                tick,
                new Vec3Value(base.posX, base.posY, base.posZ)
        );
        final Vec3Value scale = sampleStack(
                animation.scaleKeyFrames(),
                tick,
                new Vec3Value(base.scaleX, base.scaleY, base.scaleZ)
        );
        return new BonePose(
                rotation.x,
                rotation.y,
                rotation.z,
                position.x,
                position.y,
                position.z,
                scale.x,
                scale.y,
                scale.z
        );
    }

    /**
     * Bones that the clip does not animate return the fallback unchanged.
     */
    private static BonePose sampleBone(
            final BoneAnimation animation,
            final double tick,
            final BonePose fallback
    ) {
        if (animation == null) {
            return fallback;
        }
        return overlayBone(fallback, animation, tick);
    }

    private static Vec3Value sampleStack(
            final KeyframeStack<Keyframe<IValue>> stack,
            final double tick,
            final Vec3Value fallback
    ) {
        return new Vec3Value(
                sampleAxis(stack.xKeyframes(), tick, fallback.x),
                sampleAxis(stack.yKeyframes(), tick, fallback.y),
                sampleAxis(stack.zKeyframes(), tick, fallback.z)
        );
    }

    /**
     * Keyframe lengths are added up until one ends after the tick, and that keyframe is then
     * sampled at local time tick minus cursor. For example, with lengths 10 and 5, tick 12 lands
     * in the second keyframe at time 2. Zero-length keyframes are skipped. A tick past the end
     * returns the last keyframe's end value.
     */
    private static double sampleAxis(
            final List<Keyframe<IValue>> keyframes,
            final double tick,
            final double fallback
    ) {
        if (keyframes.isEmpty()) {
            return fallback;
        }

        double cursor = 0.0D;
        for (final Keyframe<IValue> keyframe : keyframes) {
            final double end = cursor + keyframe.length();
            if (end > tick && keyframe.length() > 0.0D) {
                final AnimationPoint point = new AnimationPoint(
                        keyframe,
                        Math.max(0.0D, tick - cursor),
                        keyframe.length(),
                        keyframe.startValue().get(),
                        keyframe.endValue().get()
                );
                return EasingType.lerpWithOverride(point, null);
            }
            cursor = end;
        }

        return keyframes.get(keyframes.size() - 1).endValue().get();
    }

    /**
     * The matrix stack starts with a turn of 180 minus bodyYaw degrees about Y, then the ×6 scale
     * and the lift. For each bone it applies the animated offset, moves to the pivot, rotates Z
     * then Y then X, scales, and moves back. The last step moves to the marker and maps the
     * origin, so a bodyYaw of 180 gives no base turn.
     */
    private static Vec3 transformMarker(
            final Map<String, BonePose> poses,
            final String[] chain,
            final Pivot marker,
            final float bodyYaw
    ) {
        final Matrix4f transform = new Matrix4f();
        transform.rotateY((float) Math.toRadians(180.0F - bodyYaw));
        transform.scale(6.0F);
        transform.translate(0.0F, (float) MODEL_Y_TRANSLATION, 0.0F);

        for (final String boneName : chain) {
            final BonePose pose = poses.getOrDefault(boneName, BonePose.IDENTITY);
            final Pivot pivot = PIVOTS.get(boneName);
            // The animated offset is in pixels, and only its X sign is flipped.
            transform.translate(
                    (float) (-pose.posX / 16.0D),
                    (float) (pose.posY / 16.0D),
                    (float) (pose.posZ / 16.0D)
            );
            transform.translate(
                    (float) (pivot.x / 16.0D),
                    (float) (pivot.y / 16.0D),
                    (float) (pivot.z / 16.0D)
            );
            // The rotation values go straight to the matrix, which takes radians, so BonePose
            // rotations must already be in radians.
            transform.rotateZ((float) pose.rotZ);
            transform.rotateY((float) pose.rotY);
            transform.rotateX((float) pose.rotX);
            transform.scale((float) pose.scaleX, (float) pose.scaleY, (float) pose.scaleZ);
            transform.translate(
                    (float) (-pivot.x / 16.0D),
                    (float) (-pivot.y / 16.0D),
                    (float) (-pivot.z / 16.0D)
            );
        }

        final Vector3f result = transform
                .translate(
                        (float) (marker.x / 16.0D),
                        (float) (marker.y / 16.0D),
                        (float) (marker.z / 16.0D)
                )
                .transformPosition(new Vector3f());
        return new Vec3(result.x, result.y, result.z);
    }

    /**
     * For example, tick 130 with duration 50 gives 130 - 2×50 = 30. floor keeps a negative tick
     * inside [0, duration).
     */
    private static double loopTick(final double tick, final double duration) {
        return tick - Math.floor(tick / duration) * duration;
    }

    /**
     * Progress is clamped to [0, 1] and maps 0→0, 0.5→0.5 and 1→1, with slow ends.
     */
    private static double easeInOutSine(final double progress) {
        final double clamped = Mth.m_14008_(progress, 0.0D, 1.0D);
        return -(Math.cos(Math.PI * clamped) - 1.0D) * 0.5D;
    }

    /**
     * NONE has no clip and throws. Callers check for NONE before they get here.
     */
    private static Animation animationFor(final ThreeGiantSnakesEntity.Attack attack) {
        return switch (attack) {
            case HIT_ONE -> HIT_ONE;
            case HIT_TWO -> HIT_TWO;
            case HIT_THREE -> HIT_THREE;
            default -> throw new IllegalArgumentException("No clip for " + attack);
        };
    }

    private static Set<String> collectPoseBones() {
        final Set<String> names = new LinkedHashSet<>();
        addBoneNames(names, IDLE);
        addBoneNames(names, HIT_ONE);
        addBoneNames(names, HIT_TWO);
        addBoneNames(names, HIT_THREE);
        names.add("bone");
        return Set.copyOf(names);
    }

    private static void addBoneNames(final Set<String> names, final Animation animation) {
        for (final BoneAnimation boneAnimation : animation.boneAnimations()) {
            names.add(boneAnimation.boneName());
        }
    }

    /**
     * If a bone name repeats, the later animation replaces the earlier one.
     */
    private static Map<String, BoneAnimation> indexBones(final Animation animation) {
        final Map<String, BoneAnimation> bones = new HashMap<>();
        for (final BoneAnimation boneAnimation : animation.boneAnimations()) {
            bones.put(boneAnimation.boneName(), boneAnimation);
        }
        return Map.copyOf(bones);
    }

    private static Animation requiredAnimation(final String name) {
        final Animation animation = ANIMATIONS.getAnimation(name);
        if (animation == null) {
            throw new IllegalStateException("Missing required snake animation: " + name);
        }
        return animation;
    }

    /**
     * Only the top-level "animations" object is parsed. Any IO or runtime failure becomes an
     * ExceptionInInitializerError, which stops the class from loading.
     */
    private static BakedAnimations loadAnimations() {
        try (InputStream input = ThreeGiantSnakesPoseSampler.class.getResourceAsStream(ANIMATION_RESOURCE)) {
            if (input == null) {
                throw new IllegalStateException("Missing " + ANIMATION_RESOURCE);
            }

            final JsonObject root = JsonParser.parseReader(
                    new InputStreamReader(input, StandardCharsets.UTF_8)
            ).getAsJsonObject();
            final JsonObject animations = root.getAsJsonObject("animations");
            if (animations == null) {
                throw new IllegalStateException("Missing animations object in " + ANIMATION_RESOURCE);
            }

            return JsonUtil.GEO_GSON.fromJson(animations, BakedAnimations.class);
        } catch (final IOException | RuntimeException exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    /**
     * Holds the immutable bone poses and the three marker offsets from sample.
     */
    public record SampledPose(
            Map<String, BonePose> bones,
            Vec3 positiveCenter,
            Vec3 centerCenter,
            Vec3 negativeCenter
    ) {
    }

    /**
     * Holds one bone's rotation, position and scale. IDENTITY has zero rotation and offset and
     * unit scale.
     */
    public record BonePose(
            double rotX,
            double rotY,
            double rotZ,
            double posX,
            double posY,
            double posZ,
            double scaleX,
            double scaleY,
            double scaleZ
    ) {
        private static final BonePose IDENTITY = new BonePose(
                0.0D,
                0.0D,
                0.0D,
                0.0D,
                0.0D,
                0.0D,
                1.0D,
                1.0D,
                1.0D
        );

        /**
         * Each of the nine fields is blended on its own with the same progress.
         */
        private static BonePose lerp(final BonePose start, final BonePose end, final double progress) {
            return new BonePose(
                    Mth.m_14139_(progress, start.rotX, end.rotX),
                    Mth.m_14139_(progress, start.rotY, end.rotY),
                    Mth.m_14139_(progress, start.rotZ, end.rotZ),
                    Mth.m_14139_(progress, start.posX, end.posX),
                    Mth.m_14139_(progress, start.posY, end.posY),
                    Mth.m_14139_(progress, start.posZ, end.posZ),
                    Mth.m_14139_(progress, start.scaleX, end.scaleX),
                    Mth.m_14139_(progress, start.scaleY, end.scaleY),
                    Mth.m_14139_(progress, start.scaleZ, end.scaleZ)
            );
        }
    }

    /**
     * Holds three axis values while a channel is being sampled.
     */
    private record Vec3Value(double x, double y, double z) {
    }

    /**
     * A bone or marker point, in model pixels.
     */
    private record Pivot(double x, double y, double z) {
    }
}
