/*
 * Registers the mod's HUD overlays on the client when Forge fires the overlay registration event
 * on the mod bus, giving each one a string id.
 */
package net.lannedor.ninshuorigins.common.registry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.client.gui.overlays.CinematicBarOverlay;
import net.lannedor.ninshuorigins.client.gui.overlays.GrappleHUDOverlay;
import net.lannedor.ninshuorigins.client.gui.overlays.HUDOverlay;
import net.lannedor.ninshuorigins.client.gui.overlays.JutsuOverlay;
import net.lannedor.ninshuorigins.client.gui.overlays.QuestProgressionOverlay;
import net.lannedor.ninshuorigins.client.gui.overlays.TrainingMinigameOverlay;
import net.lannedor.ninshuorigins.client.gui.overlays.TransformationWheelOverlay;

/**
 * The subscriber is limited to the client side, so this class does not hook the overlay classes it
 * references into a dedicated server.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class OverlayRegistry {

    @SubscribeEvent
    public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("jutsu", JutsuOverlay.OVERLAY);
        // Only the hud overlay is placed relative to a vanilla overlay, below the player health
        // overlay; every other overlay here is registered above all vanilla overlays.
        event.registerBelow(VanillaGuiOverlay.PLAYER_HEALTH.id(), "hud", HUDOverlay.OVERLAY);
        event.registerAboveAll("transformation_wheel", TransformationWheelOverlay.INSTANCE);
        event.registerAboveAll("black_bars", CinematicBarOverlay.OVERLAY);
        event.registerAboveAll("grapple_hud", GrappleHUDOverlay.OVERLAY);
        event.registerAboveAll("quest_progression", QuestProgressionOverlay.OVERLAY);
        event.registerAboveAll("training_minigame", TrainingMinigameOverlay.OVERLAY);
    }
}
