/*
 * While the grapple view is active, each frame's camera angles event is overridden with the view's
 * computed position and rotation: yaw and pitch on the event, roll zero, then the camera's own
 * position and rotation setters through reflection. The setters are looked up once, on first use,
 * and cached in static fields. Any reflective failure is swallowed, so that step simply has no
 * effect.
 */
package net.lannedor.ninshuorigins.client.camera;

import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CinematicCameraHook {
    private CinematicCameraHook() {}

    /**
     * Cached reflective handles. They stay null until a lookup succeeds, so a failing lookup is
     * retried on every frame.
     */
    private static Method SET_POSITION;
    private static Method SET_ROTATION;

    @SubscribeEvent
    public static void onComputeAngles(ViewportEvent.ComputeCameraAngles e) {
        if (!CinematicGrappleView.isActive()) return;
        CinematicGrappleView.Result r = CinematicGrappleView.compute(e.getPartialTick());
        // compute returns null when the view has ended, including when it ends itself because an
        // entity is gone.
        if (r == null) return;

        e.setYaw(r.yaw());
        e.setPitch(r.pitch());
        e.setRoll(0.0F);

        Camera cam = e.getCamera();

        callSetPosition(cam, r.pos().f_82479_, r.pos().f_82480_, r.pos().f_82481_);
        callSetRotation(cam, r.yaw(), r.pitch());
    }

    private static void callSetPosition(Camera cam, double x, double y, double z) {
        try {
            if (SET_POSITION == null) {
                SET_POSITION = findByNameOrSignature(cam.getClass(), "setPosition", void.class,
                        double.class, double.class, double.class);
                // setAccessible allows calling the method even when it is not public.
                SET_POSITION.setAccessible(true);
            }
            // Any throwable from the lookup or the call is swallowed, which leaves the camera
            // position unchanged for this frame.
            SET_POSITION.invoke(cam, x, y, z);
        } catch (Throwable ignored) {}
    }

    private static void callSetRotation(Camera cam, float yaw, float pitch) {
        try {
            if (SET_ROTATION == null) {
                SET_ROTATION = findByNameOrSignature(cam.getClass(), "setRotation", void.class,
                        float.class, float.class);
                SET_ROTATION.setAccessible(true);
            }
            SET_ROTATION.invoke(cam, yaw, pitch);
        } catch (Throwable ignored) {}
    }

    /**
     * Finds a declared method by exact name first, then by a name substring with
     * matching return and parameter types, and finally by return and parameter types alone.
     */
    private static Method findByNameOrSignature(Class<?> cls, String preferredName, Class<?> ret, Class<?>... params) throws NoSuchMethodException {

        // The exact name is tried first, and it is accepted only if the return type also matches.
        try {
            Method m = cls.getDeclaredMethod(preferredName, params);
            if (m.getReturnType() == ret) return m;

        } catch (NoSuchMethodException ignored) {}

        for (Method m : cls.getDeclaredMethods()) {
            if (!m.getReturnType().equals(ret)) continue;
            // The search substring drops every "set" from the lowercased name, so "setPosition"
            // matches any declared method whose name contains "position" and whose types match.
            if (!m.getName().toLowerCase().contains(preferredName.toLowerCase().replace("set", "")))
                continue;
            Class<?>[] p = m.getParameterTypes();
            if (p.length != params.length) continue;
            boolean ok = true;
            for (int i = 0; i < params.length; i++) if (p[i] != params[i]) { ok = false; break; }
            if (ok) return m;
        }

        // This last fallback ignores names and takes the first declared method with the right
        // types. getDeclaredMethods has no fixed order, so when several match, the choice is not
        // fixed.
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.getReturnType().equals(ret)) continue;
            Class<?>[] p = m.getParameterTypes();
            if (p.length != params.length) continue;
            boolean ok = true;
            for (int i = 0; i < params.length; i++) if (p[i] != params[i]) { ok = false; break; }
            if (ok) return m;
        }

        throw new NoSuchMethodException("Camera method not found: " + preferredName);
    }
}
