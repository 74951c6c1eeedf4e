/*
 * Tells the server whether the player is holding jump while Akimichi butterfly mode is active and
 * not closing. A static flag keeps the last value that was sent. At the end of each client tick
 * the current state is compared with that flag, and a CSButterflyJumpPacket is sent only when the
 * two differ.
 */
package net.lannedor.ninshuorigins.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.network.CSButterflyJumpPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ButterflyJumpClientHandler {

    /**
     * Starts false, so nothing is sent until jump is first held in an active mode.
     */
    private static boolean lastSentJumpHeld = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {

        // The handler works only in the END phase, so at most one packet goes out per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        if (player == null) return;

        Player_Capability.PlayerVariables vars =
                CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        boolean active =
                Boolean.TRUE.equals(
                        vars.getData("AkimichiButterflyModeActive", Boolean.class.getName())
                );

        boolean closing =
                Boolean.TRUE.equals(
                        vars.getData("AkimichiButterflyClosing", Boolean.class.getName())
                );

        // Each flag must equal Boolean.TRUE. A missing or non-Boolean value counts as false, so
        // jumpHeld also reads false then.
        boolean jumpHeld =
                active
                        && !closing
                        && mc.f_91066_.f_92089_.m_90857_();

        // Only send when state changes
        if (jumpHeld != lastSentJumpHeld) {
            lastSentJumpHeld = jumpHeld;

            NinshuOrigins.PACKET_HANDLER.sendToServer(
                    new CSButterflyJumpPacket(jumpHeld)
            );
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Without this reset, a stale true would stop the first true from being sent in the next
        // session while jump is held.
        lastSentJumpHeld = false;
    }
}
