// Stand-in for playerAnimator's KeyframeAnimation, written from this mod's calls.
package dev.kosmx.playerAnim.core.data;

import java.util.HashMap;

/** An animation read from a file: its length, loop flag, the body parts it moves and extra data (its name). */
public final class KeyframeAnimation {
    public final int endTick;
    public final boolean isInfinite;
    public final HashMap<String, StateCollection> bodyParts = new HashMap<>();
    public final HashMap<String, Object> extraData = new HashMap<>();

    public KeyframeAnimation(int endTick, boolean isInfinite) {
        this.endTick = endTick;
        this.isInfinite = isInfinite;
    }

    public StateCollection getPart(String partID) {
        return this.bodyParts.get(partID);
    }

    /** The keyframes of one body part (none are kept here). */
    public static final class StateCollection {
        public final String name;

        public StateCollection(String name) {
            this.name = name;
        }
    }
}
