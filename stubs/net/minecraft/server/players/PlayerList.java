// Stand-in for Minecraft 1.20.1's PlayerList, written from this mod's calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Adds a joining player (the host's login). */
    public void addPlayer(ServerPlayer player) { players.add(player); }
    /**
     * respawn: the old player leaves its level, a new one with the same profile and id takes its place, gets Forge's
     * Clone (wasDeath unless keepEverything) and joins; then Forge's PlayerRespawnEvent.
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
        old.invalidateCaps(); // Forge: a removed entity's capabilities are invalid
        ServerPlayer player = new ServerPlayer(old.f_8924_, old.m_284548_(), old.m_36316_());
        player.f_8906_ = old.f_8906_;
        player.m_20234_(old.m_19879_());
        player.initMenu(player.f_36095_); // initInventoryMenu
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(player, old, !keepEverything));
        old.m_284548_().m_7967_(player);
        players.add(player);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }
    /** getPlayer(UUID) */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
    /** getPlayerByName */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
}
