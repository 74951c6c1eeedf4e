/*
 * Sends a position from server to client, where ClientCrowGenjutsuHandler spawns one stake there
 * on the main client thread. The position is three doubles, so encode and decode must agree on the
 * x, y, z order.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.lannedor.ninshuorigins.client.entity.summons.crow.ClientCrowGenjutsuHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Shows the shackling stakes genjutsu visual at a position on the receiving client.
 */
public class SCShacklingStakesPacket {
    private final double x, y, z;

    public SCShacklingStakesPacket(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static void encode(SCShacklingStakesPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
    }

    /**
     * Java evaluates these arguments left to right, matching the write order in encode.
     */
    public static SCShacklingStakesPacket decode(FriendlyByteBuf buf) {
        return new SCShacklingStakesPacket(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(SCShacklingStakesPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Builds a Vec3 from the decoded doubles inside the queued task, so the spawn happens on
        // the client thread.
        ctx.get().enqueueWork(() -> ClientCrowGenjutsuHandler.spawnStake(new Vec3(msg.x, msg.y, msg.z)));
        ctx.get().setPacketHandled(true);
    }
}
