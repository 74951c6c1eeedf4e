/*
 * While a grapple view or grapple input is active, clicks, scrolls and mouse buttons are canceled.
 * Scroll and mouse-button events go to the transformation wheel first and are canceled whenever it
 * handles them. Interaction clicks are always canceled while the wheel is open, grapple or not.
 */
package net.lannedor.ninshuorigins.client.camera;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.client.entity.player.ClientGrappleInput;
import net.lannedor.ninshuorigins.client.gui.overlays.TransformationWheelOverlay;
import net.lannedor.ninshuorigins.client.gui.overlays.WheelState;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GrappleInputLockClient {
    private GrappleInputLockClient() {}

    private static boolean active() {
        // Either the cinematic view or the grapple input being active is enough to lock input.
        return CinematicGrappleView.isActive() || ClientGrappleInput.isActive();
    }

    @SubscribeEvent
    public static void onClick(InputEvent.InteractionKeyMappingTriggered e) {
        if (WheelState.isOpen()) { e.setSwingHand(false); e.setCanceled(true); return; }
        if (!active()) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        // With no local player, the click is left alone.
        if (p == null) return;
        e.setSwingHand(false);
        e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent e) {
        // An open wheel turns its page with the scroll, which is canceled even outside a grapple.
        if (TransformationWheelOverlay.handleScroll(e.getScrollDelta())) { e.setCanceled(true); return; }
        if (!active()) return;
        e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre e) {
        // The wheel takes the button first, and any button it handles is canceled even outside a
        // grapple.
        if (TransformationWheelOverlay.handleMouseButton(e.getButton(), e.getAction())) {
            e.setCanceled(true);
            return;
        }
        if (!active()) return;
        e.setCanceled(true);
    }
}
