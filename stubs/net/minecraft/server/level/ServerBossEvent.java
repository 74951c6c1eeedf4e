// Stand-in for Minecraft 1.20.1's ServerBossEvent, written from this mod's calls.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar on the server: which players see it and whether it shows (nothing is drawn). */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void m_6543_(ServerPlayer player) { players.add(player); }

    public void m_6539_(ServerPlayer player) { players.remove(player); }

    public void m_7706_() { players.clear(); }

    public void m_8321_(boolean visible) { this.visible = visible; }
}
