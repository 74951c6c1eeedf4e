/*
 * Static state for a side-on camera looking at two entities, tracked by id. begin records the ids,
 * seeds the smoothing from the player's rotation and picks the side of the pair the player stands
 * on. compute, called per frame with the partial tick, places a target beside the pair's midpoint,
 * eases position and angles toward it and returns a Result. end clears everything, and compute
 * calls end itself when the world, the player or either entity is missing.
 */
package net.lannedor.ninshuorigins.client.camera;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class CinematicGrappleView {
    private CinematicGrappleView() {}

    private static boolean active = false;
    /**
     * Entity ids of the pair, or -1 when no view is running.
     */
    private static int atkId = -1, vicId = -1;

    /**
     * SIDE_DIST is the distance out along the perpendicular and BACK_DIST the pull back along the
     * attacker-to-victim direction. UP_DIST only lifts the midpoint begin uses to pick a side.
     */
    private static final double SIDE_DIST = 3.25;
    private static final double BACK_DIST = 0.75;

    private static final double UP_DIST = 1.35;

    /**
     * The fraction of the remaining gap covered per compute call: 0.18 moves position 18% of the
     * way to its target, and 0.22 does the same for angles.
     */
    private static final float SMOOTH_POS = 0.18f;
    private static final float SMOOTH_ROT = 0.22f;

    private static Vec3 smoothedPos = null;
    private static float smoothedYaw = 0f;
    private static float smoothedPitch = 0f;
    /**
     * +1 or -1, picking which horizontal perpendicular of the pair the camera sits on.
     */
    private static int sideSign = +1;

    public static boolean isActive() { return active; }

    public static void begin(int attackerEntityId, int victimEntityId) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        active   = true;
        atkId    = attackerEntityId;
        vicId    = victimEntityId;
        smoothedPos = null;
        smoothedYaw = mc.f_91074_.m_146908_();
        smoothedPitch = mc.f_91074_.m_146909_();

        Entity a = mc.f_91073_.m_6815_(atkId);
        Entity v = mc.f_91073_.m_6815_(vicId);
        if (a != null && v != null) {
            Vec3 ap = a.m_20182_();
            Vec3 vp = v.m_20182_();
            Vec3 mid = ap.m_82549_(vp).m_82490_(0.5).m_82520_(0, UP_DIST, 0);
            Vec3 dir = vp.m_82546_(ap);
            Vec3 dirH = new Vec3(dir.f_82479_, 0, dir.f_82481_);
            // Entities directly above each other have no horizontal direction, so +X stands in and
            // normalizing never divides by zero.
            if (dirH.m_82556_() < 1e-6) dirH = new Vec3(1, 0, 0);
            dirH = dirH.m_82541_();

            // Crossing the horizontal direction with up gives a horizontal perpendicular: (1,0,0)
            // x (0,1,0) = (0,0,1).
            Vec3 side = dirH.m_82537_(new Vec3(0,1,0)).m_82541_();

            Vec3 pHere = mc.f_91074_.m_20182_();

            // Keep the camera on the side of the pair where the player already is
            double dot = pHere.m_82546_(mid).m_82526_(side);
            sideSign = (dot < 0) ? -1 : +1;
        } else {

            sideSign = +1;
        }
    }

    public static void end() {
        active = false;
        atkId = vicId = -1;
        smoothedPos = null;
    }

    public record Result(Vec3 pos, float yaw, float pitch) {}

    public static Result compute(double partialTick) {
        // Narrows the double partial tick to float for the main overload.
        return compute((float) partialTick);
    }

    public static Result compute(float partialTick) {
        if (!active) return null;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) { end(); return null; }

        Entity a = mc.f_91073_.m_6815_(atkId);
        Entity v = mc.f_91073_.m_6815_(vicId);
        if (a == null || v == null) { end(); return null; }

        Vec3 ap = a.m_20299_(partialTick);
        Vec3 vp = v.m_20299_(partialTick);

        // The camera looks at the pair's midpoint, raised 0.25.
        Vec3 mid = ap.m_82549_(vp).m_82490_(0.5).m_82520_(0, 0.25, 0);

        Vec3 dir = vp.m_82546_(ap);
        Vec3 dirH = new Vec3(dir.f_82479_, 0, dir.f_82481_);
        if (dirH.m_82556_() < 1e-6) dirH = new Vec3(1, 0, 0);
        dirH = dirH.m_82541_();

        Vec3 side = dirH.m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(sideSign);

        // Example: attacker at (0,0,0), victim at (2,0,0), sideSign +1. Then mid is (1,0.25,0),
        // dirH (1,0,0) and side (0,0,1), so the target is (1-0.75, 0.25, 3.25) = (0.25, 0.25,
        // 3.25).
        Vec3 desiredPos = mid.m_82549_(side.m_82490_(SIDE_DIST)).m_82549_(dirH.m_82490_(-BACK_DIST));

        // The first call after begin starts at the target, so position does not ease in from
        // nowhere.
        if (smoothedPos == null) smoothedPos = desiredPos;
        smoothedPos = smoothedPos.m_165921_(desiredPos, SMOOTH_POS);

        float desiredYaw   = yawTo(smoothedPos, mid);
        // Pitch is clamped to ±85 degrees so the camera never looks straight up or down.
        float desiredPitch = Mth.m_14036_(pitchTo(smoothedPos, mid), -85f, 85f);

        smoothedYaw   = lerpAngle(smoothedYaw, desiredYaw, SMOOTH_ROT);
        smoothedPitch = Mth.m_14179_(SMOOTH_ROT, smoothedPitch, desiredPitch);

        return new Result(smoothedPos, smoothedYaw, smoothedPitch);
    }

    private static float yawTo(Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        return (float)(Mth.m_14136_(d.f_82481_, d.f_82479_) * 57.2957763671875) - 90.0f;
    }
    private static float pitchTo(Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        double h = Math.sqrt(d.f_82479_*d.f_82479_ + d.f_82481_*d.f_82481_);
        return (float)(-(Mth.m_14136_(d.f_82480_, h) * 57.2957763671875));
    }
    private static float lerpAngle(float a, float b, float t) {
        // The difference is wrapped into -180..180, so easing from 170 toward -170 goes +20
        // through 180 instead of -340.
        return a + Mth.m_14177_(b - a) * t;
    }
}
