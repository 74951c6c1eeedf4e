// Stand-in for Minecraft 1.20.1's ClientboundSetCarriedItemPacket, written from this mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetCarriedItemPacket implements Packet<ClientGamePacketListener> {
    private final int slot;
    public ClientboundSetCarriedItemPacket(int slot) { this.slot = slot; }
}
