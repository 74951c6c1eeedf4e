/*
 * Lets a rider make a living mount jump: the implementer supplies the jump velocity, and
 * tryRiderJump checks canRiderJump, sets the mount's upward speed with an optional forward push
 * along the rider's camera, and stores the tick at which the cooldown ends in the mount's
 * persistent data. canRiderJump reads that stored tick back, so both methods share it; onRiderJump
 * is a hook called after each successful jump.
 */
package net.lannedor.ninshuorigins.common.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public interface RiderJumpingEntity {
    /**
     * Holds a world-time tick as a long; a mount that never jumped reads 0, so it has no cooldown.
     */
    String JUMP_COOLDOWN_TAG = "NinshuRiderJumpCooldownUntil";
    String RIDING_SPRINT_TAG = "NinshuRiderSprinting";

    double getRiderJumpVelocity();

    default double getRiderJumpForwardBoost() {
        return 0.22D;
    }

    default int getRiderJumpCooldownTicks() {
        return 10;
    }

    default boolean canRiderJump(ServerPlayer rider, LivingEntity mount) {
        if (rider == null || mount == null || !rider.m_6084_() || !mount.m_6084_()) {
            return false;
        }

        // The rider must be riding this very mount, and the mount must pass its m_20096_ check.
        if (rider.m_20202_() != mount || !mount.m_20096_()) {
            return false;
        }

        long now = mount.m_9236_().m_46467_();
        long nextJumpTick = mount.getPersistentData().m_128454_(JUMP_COOLDOWN_TAG);
        return now >= nextJumpTick;
    }

    default boolean tryRiderJump(ServerPlayer rider) {
        // Works only when the implementer is a LivingEntity; any other implementer returns false.
        if (!(this instanceof LivingEntity mount)) {
            return false;
        }

        if (!canRiderJump(rider, mount)) {
            return false;
        }

        // Keeps the supplied velocity within 0.2 to 3.0.
        double jumpVelocity = Mth.m_14008_(getRiderJumpVelocity(), 0.2D, 3.0D);
        Vec3 motion = mount.m_20184_();
        Vec3 look = rider.m_20154_();

        // O empurrao horizontal segue a direcao da camera do rider, escalado pelo input para frente.
        Vec3 flatLook = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        // When looking almost straight up or down the flat vector is near zero, so no forward push
        // is added.
        if (flatLook.m_82556_() > 1.0E-4D) {
            flatLook = flatLook.m_82541_();
        } else {
            flatLook = Vec3.f_82478_;
        }

        // Backward input counts as 0; full forward input of 1.0 adds the default 0.22 along the
        // camera's flat direction.
        double forwardInput = Math.max(0.0D, rider.f_20902_);
        double forwardBoost = getRiderJumpForwardBoost() * forwardInput;

        // Vertical speed is replaced rather than added to, while horizontal speed keeps its
        // current value plus the push.
        mount.m_20334_(
                motion.f_82479_ + (flatLook.f_82479_ * forwardBoost),
                jumpVelocity,
                motion.f_82481_ + (flatLook.f_82481_ * forwardBoost)
        );
        mount.m_6853_(false);
        mount.f_19789_ = 0.0F;
        mount.f_19812_ = true;
        mount.f_19864_ = true;

        // The cooldown is at least 1 tick: with the default 10, the next jump is allowed 10 ticks
        // later.
        mount.getPersistentData().m_128356_(
                JUMP_COOLDOWN_TAG,
                mount.m_9236_().m_46467_() + Math.max(1, getRiderJumpCooldownTicks())
        );

        onRiderJump(rider, mount);
        return true;
    }

    default void onRiderJump(ServerPlayer rider, LivingEntity mount) {
    }
}
