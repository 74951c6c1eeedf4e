/*
 * Lets a player phase through blocks each tick: when the body overlaps, or is about to enter, a
 * collidable block, block collision is switched off and a persistent flag records that this class
 * did it. Release clears the flag and restores collision only if the flag was set, so a
 * no-collision state owned by something else is left alone. Inside a block, fall distance is
 * zeroed and vertical motion is replaced: crouching sinks, looking up past 25 degrees rises,
 * anything else holds height. Spectators always keep no-collision and never get the flag.
 */
package net.lannedor.ninshuorigins.common.utils;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class KamuiPhaseMovement {

    private static final String KAMUI_OWNS_NO_PHYSICS = "NinshuOriginsKamuiOwnsNoPhysics";

    private static final double ENTRY_DISTANCE = 0.18D;
    private static final double RISE_SPEED = 0.14D;
    private static final double DESCEND_SPEED = 0.14D;

    private KamuiPhaseMovement() {}

    /**
     * Returns true only when the player is inside a block and its motion was rewritten this tick.
     */
    public static boolean tickPhaseMovement(Player player) {
        if (player == null) {
            return false;
        }

        if (player.m_5833_()) {
            player.getPersistentData().m_128473_(KAMUI_OWNS_NO_PHYSICS);
            player.f_19794_ = true;
            return false;
        }

        boolean insideBlock = isInsideCollidableBlock(player);
        boolean nearPhaseBoundary = canEnterNearbyBlock(player);

        if (!insideBlock && !nearPhaseBoundary) {
            releaseKamuiPhysics(player);
            return false;
        }

        claimKamuiPhysics(player);

        // Near a block but not yet in it, collision is already off so the next move can enter, but
        // the player's own motion is left untouched.
        if (!insideBlock) {
            return false;
        }

        player.f_19789_ = 0.0F;

        Vec3 currentMotion = player.m_20184_();
        double verticalMotion = 0.0D;

        if (player.m_6144_()) {
            verticalMotion = -DESCEND_SPEED;
        } else if (player.m_146909_() < -25.0F) {
            verticalMotion = RISE_SPEED;
        }

        player.m_20334_(currentMotion.f_82479_, verticalMotion, currentMotion.f_82481_);
        // Marks the motion as changed so the new velocity is sent to the client.
        player.f_19812_ = true;
        return true;
    }

    public static void releaseKamuiPhysics(Player player) {
        if (player == null) {
            return;
        }

        // The flag is read before it is cleared, because only a flag set by claimKamuiPhysics may
        // turn collision back on.
        boolean ownedByKamui = player.getPersistentData().m_128471_(KAMUI_OWNS_NO_PHYSICS);
        player.getPersistentData().m_128473_(KAMUI_OWNS_NO_PHYSICS);

        // Keep true spectator physics alive.
        if (player.m_5833_()) {
            player.f_19794_ = true;
            return;
        }

        if (ownedByKamui) {
            player.f_19794_ = false;
        }
    }

    private static void claimKamuiPhysics(Player player) {
        player.getPersistentData().m_128379_(KAMUI_OWNS_NO_PHYSICS, true);
        player.f_19794_ = true;
    }

    private static boolean isInsideCollidableBlock(Player player) {
        // Shrinking the box by 0.045 per side keeps merely touching a wall or standing on a floor
        // from counting as being inside.
        AABB bodyBox = player.m_20191_().m_82406_(0.045D);
        return hasBlockCollision(player, bodyBox);
    }

    /**
     * Probes 0.18 outward horizontally, 0.18 down while crouching, and 0.18 up while looking up;
     * e.g. a wall 0.1 away is caught by the horizontal probe.
     */
    private static boolean canEnterNearbyBlock(Player player) {
        AABB bodyBox = player.m_20191_().m_82406_(0.045D);

        AABB horizontalProbe = bodyBox.m_82377_(ENTRY_DISTANCE, 0.0D, ENTRY_DISTANCE);
        if (hasBlockCollision(player, horizontalProbe)) {
            return true;
        }

        if (player.m_6144_()) {
            AABB floorProbe = bodyBox.m_82386_(0.0D, -ENTRY_DISTANCE, 0.0D);
            if (hasBlockCollision(player, floorProbe)) {
                return true;
            }
        }

        if (player.m_146909_() < -25.0F) {
            AABB ceilingProbe = bodyBox.m_82386_(0.0D, ENTRY_DISTANCE, 0.0D);
            return hasBlockCollision(player, ceilingProbe);
        }

        return false;
    }

    private static boolean hasBlockCollision(Player player, AABB box) {
        return player.m_9236_().m_186434_(player, box).iterator().hasNext();
    }
}
