/*
 * Listens for client key input and, when no screen is open and a player exists, sends a
 * CSPacketOpenReleases to the server through the mod's packet handler for each pending press of
 * the key held in keyInv.
 */
package net.lannedor.ninshuorigins.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.network.CSPacketOpenReleases;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
public class InventoryOpenHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        var mc = Minecraft.m_91087_();
        var player = mc.f_91074_;

        var keyInv = mc.f_91066_.f_92092_;

        // With no screen open, each inventory key press asks the server to open the releases menu
        if (mc.f_91080_ == null && player != null) {
            // One packet goes out for each call to m_90859_ that returns true, and the loop stops
            // at the first false.
            while (keyInv.m_90859_()) {
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketOpenReleases());
            }
            return;
        }
    }

}
