// Stand-in for Minecraft 1.20.1's ClientboundSetEntityDataPacket, written from this mod's calls.
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

/**
 * Only stores the id and values, with no write or handle method.
 */
public class ClientboundSetEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final List<SynchedEntityData.DataValue<?>> values;
    public ClientboundSetEntityDataPacket(int id, List<SynchedEntityData.DataValue<?>> values) { this.id = id; this.values = values; }
}
