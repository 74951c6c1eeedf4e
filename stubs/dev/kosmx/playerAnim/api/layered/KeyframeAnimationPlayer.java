// Stand-in for playerAnimator's KeyframeAnimationPlayer, written from this mod's calls.
package dev.kosmx.playerAnim.api.layered;

import java.util.HashMap;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

/** Plays a KeyframeAnimation: counts ticks until its end (none when it loops); moves no model. */
public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    public final HashMap<String, BodyPart> bodyParts = new HashMap<>();
    private int currentTick;
    private boolean isRunning = true;

    public KeyframeAnimationPlayer(KeyframeAnimation animation, int t) {
        this.data = animation;
        this.currentTick = t;
        if (animation != null)
            for (String part : animation.bodyParts.keySet())
                this.bodyParts.put(part, new BodyPart(part));
    }

    public KeyframeAnimationPlayer(KeyframeAnimation animation) {
        this(animation, 0);
    }

    public KeyframeAnimation getData() {
        return this.data;
    }

    @Override
    public boolean isActive() {
        return this.isRunning;
    }

    @Override
    public void tick() {
        if (this.isRunning && this.data != null && ++this.currentTick > this.data.endTick && !this.data.isInfinite)
            this.isRunning = false;
    }

    /** The first-person view is not drawn here, so its mode and configuration are not kept. */
    public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode firstPersonMode) {
        return this;
    }

    public KeyframeAnimationPlayer setFirstPersonConfiguration(FirstPersonConfiguration firstPersonConfiguration) {
        return this;
    }

    /** The playing state of one body part. */
    public static class BodyPart {
        public final String name;

        public BodyPart(String name) {
            this.name = name;
        }
    }
}
