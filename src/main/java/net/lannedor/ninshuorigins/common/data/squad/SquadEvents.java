/*
 * On server login, refreshes the player's stored name in the squad data, drops invitations that
 * have expired by the overworld's game time, and tells the player how many invitations are still
 * pending. Pruning runs before counting, so expired invitations are not reported.
 */
package net.lannedor.ninshuorigins.common.data.squad;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SquadEvents {
    private SquadEvents() {}

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        SquadSavedData data = SquadSavedData.get(player.m_20194_());
        long now = player.m_20194_().m_129783_().m_46467_();

        data.updateKnownName(player);
        data.pruneExpiredInvites(now);

        int invitationCount = data.getInvitations(player.m_20148_(), now).size();
        if (invitationCount > 0) {
            // The word ending follows the count: 1 gives "invitation." and 3 gives "invitations.".
            player.m_213846_(Component.m_237113_("You have " + invitationCount + " pending squad invitation"
                            + (invitationCount == 1 ? "." : "s.") + " Use /squad invitations to view them.")
                    .m_130940_(ChatFormatting.AQUA));
        }
    }
}
