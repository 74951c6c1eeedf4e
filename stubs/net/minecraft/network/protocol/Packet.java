// Stand-in for Minecraft 1.20.1's Packet, written from this mod's calls (only a menu's slot packet reaches the client, see ServerGamePacketListenerImpl).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
