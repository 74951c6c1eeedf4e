/*
 * Wraps a PlayerAnimator layer as a SpeedModifier for one player. Before every tick and setupAnim
 * it recomputes the playback speed from the active keyframe animation and the player's attribute,
 * then lets the superclass run with that speed. get3DTransform passes every transform through the
 * superclass and changes only the body rotation, and only while one of the two swim animations is
 * active.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.modifier.SpeedModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Keeps the real {@code ninshuorigins:walk} PlayerAnimator keyframes
 * loaded, but speeds up that exact animation when the player's
 * movement speed is above vanilla walking.
 *
 * While a swim animation plays, the body rotation is tilted by the player's view pitch.
 */
final class WalkAnimationSpeedModifier extends SpeedModifier {
    private static final ResourceLocation WALK_ANIMATION =
            new ResourceLocation("ninshuorigins", "walk");
    private static final ResourceLocation SWIM_ANIMATION =
            new ResourceLocation("ninshuorigins", "swim");
    private static final ResourceLocation SWIM_FAST_ANIMATION =
            new ResourceLocation("ninshuorigins", "swim2");

    private static final double VANILLA_WALK_SPEED = 0.1D;
    private static final float MAX_PLAYBACK_SPEED = 12.0F;

    private final AbstractClientPlayer player;

    /**
     * Starts at speed 1.0; the first refresh replaces it.
     */
    WalkAnimationSpeedModifier(AbstractClientPlayer player) {
        super(1.0F);
        this.player = player;
    }

    @Override
    public void tick() {
        // Refreshing first makes the superclass step use the speed for the animation playing now,
        // not the speed left from the previous call.
        this.refreshSpeed();
        super.tick();
    }

    @Override
    public void setupAnim(float tickDelta) {
        this.refreshSpeed();
        super.setupAnim(tickDelta);
    }

    @Override
    public Vec3f get3DTransform(
            String modelName,
            TransformType type,
            float tickDelta,
            Vec3f value) {
        Vec3f transform = super.get3DTransform(modelName, type, tickDelta, value);

        if (!"body".equals(modelName)
                || type != TransformType.ROTATION
                || !this.isPlayingMovingSwim()) {
            return transform;
        }

        // Tilt the swimming body along the player's current view pitch.
        float directionPitch = (float) Math.toRadians(this.player.m_5686_(tickDelta));
        // The pitch is added to the X rotation in radians; a pitch of 90 degrees adds about 1.571.
        return new Vec3f(
                transform.getX() + directionPitch,
                transform.getY(),
                transform.getZ());
    }

    private void refreshSpeed() {
        // Any animation other than walk, or no animation, plays at 1.0, so a speed-up set during
        // walking does not carry over.
        this.speed = this.isPlayingDefaultWalk() ? this.getWalkPlaybackSpeed() : 1.0F;
    }

    private boolean isPlayingDefaultWalk() {
        return this.isPlaying(WALK_ANIMATION);
    }

    private boolean isPlayingMovingSwim() {
        return this.isPlaying(SWIM_ANIMATION) || this.isPlaying(SWIM_FAST_ANIMATION);
    }

    /**
     * Returns false before a host is attached, when the host's animation is not a keyframe player,
     * or when the id is not registered. Otherwise it compares the registered keyframe data with
     * the playing data using equals.
     */
    private boolean isPlaying(ResourceLocation animationLocation) {
        if (this.host == null) {
            return false;
        }

        IAnimation activeAnimation = this.host.getAnimation();
        if (!(activeAnimation instanceof KeyframeAnimationPlayer animationPlayer)) {
            return false;
        }

        KeyframeAnimation expectedAnimation =
                PlayerAnimationRegistry.getAnimation(animationLocation);
        return expectedAnimation != null && expectedAnimation.equals(animationPlayer.getData());
    }

    private float getWalkPlaybackSpeed() {
        double movementSpeed =
                this.player.m_21133_(Attributes.f_22279_);
        // A non-finite value, or any value up to 0.1, gives 1.0, so the walk never slows below
        // normal. Above that, the speed is the ratio to 0.1: 0.13 gives 1.3, and 1.5 would give
        // 15, which is cut to 12.
        if (!Double.isFinite(movementSpeed) || movementSpeed <= VANILLA_WALK_SPEED) {
            return 1.0F;
        }

        return Math.min(
                MAX_PLAYBACK_SPEED,
                (float) (movementSpeed / VANILLA_WALK_SPEED));
    }
}
