package net.lannedor.ninshuorigins.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.item.release.clan.uchiha.MangekyoReleaseItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
public final class KamuiIntangibilityClientEvents {

    /**
     * Records whether this handler turned physics off. This way it only restores physics it
     * disabled itself.
     */
    private static boolean kamuiControlledNoPhysics = false;

    private KamuiIntangibilityClientEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        if (!(event.player instanceof LocalPlayer player)) return;

        // The flag is cleared so that leaving spectator mode is not mistaken for the end of Kamui.
        if (player.m_5833_()) {
            // Spectators shouldn't rely on our flag
            kamuiControlledNoPhysics = false;
            player.f_19794_ = true; // spectators have no physics anyway
            return;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        boolean active = (vars != null) && MangekyoReleaseItem.EyeSlotJutsu.isKamuiIntangible(player, vars);

        // If not active: restore normal physics ONLY if we previously disabled it
        if (!active) {
            // If the flag is false, the field is left alone. Other sources may have set it.
            if (kamuiControlledNoPhysics) {
                player.f_19794_ = false;
                kamuiControlledNoPhysics = false;
            }
            return;
        }

        // Active: disable physics and allow free flight
        kamuiControlledNoPhysics = true;

        player.f_19794_ = true;
        player.f_19789_ = 0.0F;

        // Enforce flight abilities on the client
        player.m_150110_().f_35936_ = true;
        player.m_150110_().f_35935_ = true;
    }
}
