// Stand-in for Minecraft Forge 47's ServerStoppingEvent, written from this mod's calls.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends net.minecraftforge.eventbus.api.Event {
    private final MinecraftServer server;
    public ServerStoppingEvent(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }
}
