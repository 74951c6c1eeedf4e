/*
 * Mirrors one grapple session on the client, identified by a UUID. onStart records the session and
 * both entity IDs, saves the camera type, forces the third-person back view and begins the
 * cinematic view. onUpdate and onEnd act only when their UUID matches the active one. At each
 * client tick end during a session, a fresh press of the eye-grab key sends one tap to the server,
 * and clearState undoes what onStart set up.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.KeyBinding;
import net.lannedor.ninshuorigins.client.camera.CinematicGrappleView;
import net.lannedor.ninshuorigins.common.network.CSEyeGrappleTap;

/**
 * Tracks the client-side grapple state, switches the camera for the grapple view
 * and sends mash inputs to the server.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientGrappleInput {
    private ClientGrappleInput() {}

    private static UUID activeId = null;
    private static boolean lastMashDown = false;
    private static int clientProgress = 0;
    private static int attackerEntityId = -1;
    private static int victimEntityId = -1;

    private static CameraType prevCameraType = null;

    /**
     * Progress starts at 0 until onUpdate reports a value. The camera type is saved only when a
     * local player exists, and clearState restores only a saved one.
     */
    public static void onStart(UUID id, int attackerId, int victimId) {
        activeId = id;
        clientProgress = 0;
        lastMashDown = false;
        attackerEntityId = attackerId;
        victimEntityId = victimId;

        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91074_ != null) {
            prevCameraType = mc.f_91066_.m_92176_();
            mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        }

        CinematicGrappleView.begin(attackerEntityId, victimEntityId);
    }

    /**
     * Only the matching session ends; an end for any other UUID, or one that arrives with no
     * session active, is ignored.
     */
    public static void onEnd(UUID id, boolean attackerWon) {
        if (activeId != null && activeId.equals(id)) clearState();
    }

    public static void onUpdate(UUID id, int progress) {
        if (activeId != null && activeId.equals(id)) clientProgress = progress;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // With no session the edge state is held released, so on a session's first tick a key that
        // is already held counts as a new press.
        if (activeId == null) {
            lastMashDown = false;
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Losing the local player ends the session on the client and restores the camera.
        if (player == null) {
            clearState();
            return;
        }

        // Ignore input while a GUI is open.
        if (mc.f_91080_ != null) {
            // Treating the key as released while a screen is open means that a key still held when
            // the screen closes sends a tap on the next tick.
            lastMashDown = false;
            return;
        }

        boolean mashDown = KeyBinding.KEY_EYEGRAB.m_90857_();
        // Only the released-to-pressed edge sends a tap, and the key is sampled once per tick.
        // Holding the key sends one tap, and mashing sends one tap per press that the ticks see.
        if (mashDown && !lastMashDown) {
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSEyeGrappleTap(activeId));
        }
        lastMashDown = mashDown;
    }

    /**
     * Resets every session field, ends the cinematic view and puts back the camera type that
     * onStart saved, if it saved one.
     */
    private static void clearState() {
        activeId = null;
        clientProgress = 0;
        lastMashDown = false;
        attackerEntityId = -1;
        victimEntityId = -1;

        CinematicGrappleView.end();

        Minecraft mc = Minecraft.m_91087_();
        if (prevCameraType != null) {
            mc.f_91066_.m_92157_(prevCameraType);
            prevCameraType = null;
        }
    }

    public static boolean isActive() { return activeId != null; }
    public static int getProgress() { return clientProgress; }

}
