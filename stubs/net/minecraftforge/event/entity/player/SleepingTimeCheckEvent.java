// Stand-in for Minecraft Forge 47's SleepingTimeCheckEvent, written from this mod's calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Result ALLOW: may sleep now; DENY: may not; DEFAULT: the time of day decides. */
public class SleepingTimeCheckEvent extends PlayerEvent {
    public SleepingTimeCheckEvent(Player player) { super(player); }
}
