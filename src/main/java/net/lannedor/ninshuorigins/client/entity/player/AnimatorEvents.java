/*
 * Keeps one PlayerAnimator per player in a static map. The map entry is created on demand at the
 * end of each client player tick, and the animator is ticked there. An entry is dropped, and its
 * handler is detached from the player's animation layer, when the player leaves the level, when a
 * level unloads, or when the player is found dead after a tick. A player who is still ticking
 * after that check gets a new animator on its next tick.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
public class AnimatorEvents {
    /**
     * The map is public and mutable. getAnimator returns null for a player with no entry, while
     * getOrCreateAnimator always fills one in.
     */
    public static HashMap<Player, PlayerAnimator> playerAnimators = new HashMap<>();

    public static PlayerAnimator getAnimator(Player player) {
        return playerAnimators.get(player);
    }

    public static PlayerAnimator getOrCreateAnimator(AbstractClientPlayer player) {
        return playerAnimators.computeIfAbsent(player, p -> new PlayerAnimator(player));
    }

    private static void removeAnimator(AbstractClientPlayer player) {
        PlayerAnimator playerAnimator = playerAnimators.remove(player);
        if (playerAnimator != null) {
            // The layer lookup runs only for players that actually had an entry, so removing an
            // unknown player has no effect.
            PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(playerAnimator.getAnimHandler());
        }
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof AbstractClientPlayer player) {
            removeAnimator(player);
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // The loop iterates over a copy of the keys, because removeAnimator changes the map, and
        // iterating its keySet directly while removing would fail.
        for (Player p : new java.util.ArrayList<>(playerAnimators.keySet())) {
            if (p instanceof AbstractClientPlayer player) {
                removeAnimator(player);
            } else {
                // removeAnimator accepts only AbstractClientPlayer, so any other key is simply
                // dropped from the map with no layer to detach.
                playerAnimators.remove(p);
            }
        }
    }

    @SubscribeEvent
    public static void onClientAnimationTick(TickEvent.PlayerTickEvent event) {
        // Filtering on the END phase and the logical client means each client player is processed
        // once per tick.
        if (event.phase == TickEvent.Phase.END && event.side == LogicalSide.CLIENT) {
            if (event.player instanceof AbstractClientPlayer player) {
                PlayerAnimator playerAnimator = getOrCreateAnimator(player);
                playerAnimator.tick(event);
                // Cleanup when player dies so this map doesn't leak
                if (player.m_21224_()) {
                    // The tick above runs before the m_21224_() check, so the animator still
                    // receives its final tick before its handler is detached and the entry is
                    // removed.
                    PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(playerAnimator.getAnimHandler());
                    playerAnimators.remove(player);
                }
            }
        }
    }
}
