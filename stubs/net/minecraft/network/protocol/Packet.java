// Stand-in for Minecraft 1.20.1's Packet, written from this mod's calls (packets are not sent anywhere).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
