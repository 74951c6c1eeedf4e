/*
 * Narrows the client's field of view while the local player's WaterTrackingTime capability value
 * is positive, m_6144_ returns true, and the biome at the player's block position lacks the
 * BiomeTags f_207604_ tag. Forge invokes onComputeFov through the static event-bus subscription.
 */
package net.lannedor.ninshuorigins.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
public class ZoomHandler {

    @SubscribeEvent
    public static void onComputeFov(ComputeFovModifierEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Returns early with no local player, leaving the FOV untouched.
        if (player == null) return;

        // Get the player's capability data
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // A null result counts as no tracking in the check below.
        Integer trackingTime = (Integer) vars.getData("WaterTrackingTime", Integer.class.getName());
        // Zoom factor: 1.0 = normal FOV, 0.5 = half FOV, 0.2 = 5x zoom, 0.1 = 10x zoom, etc.
        if (trackingTime != null && trackingTime > 0 && player.m_6144_()) {
            // Check if in desert biome
            boolean isDesert = player.m_9236_().m_204166_(player.m_20183_()).m_203656_(net.minecraft.tags.BiomeTags.f_207604_);
            if (!isDesert) {
                float zoomFactor = 0.1F;
                // Multiplies rather than replaces, so earlier modifiers carry through: 1.0 becomes
                // 0.1, and 1.1 becomes 0.11.
                event.setNewFovModifier(event.getNewFovModifier() * zoomFactor);
            }
        }
    }
}
