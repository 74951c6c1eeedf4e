/*
 * Locks the client's combat camera for a number of ticks between an attacker and a target. The
 * buffer constructor reads, and toBytes writes, the three ints in the same order: duration,
 * attacker id, target id. handle queues a client-only call to ClientCombatCameraLock.lock.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SCLockCombatCameraPacket {
    private final int durationTicks;
    private final int attackerId;
    private final int targetId;

    public SCLockCombatCameraPacket(int durationTicks, int attackerId, int targetId) {
        this.durationTicks = durationTicks;
        this.attackerId = attackerId;
        this.targetId = targetId;
    }

    /**
     * Decoding constructor; its read order must match toBytes exactly, or the three values shift
     * into the wrong fields.
     */
    public SCLockCombatCameraPacket(FriendlyByteBuf buf) {
        this.durationTicks = buf.m_130242_();
        this.attackerId = buf.m_130242_();
        this.targetId = buf.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(durationTicks);
        buf.m_130130_(attackerId);
        buf.m_130130_(targetId);
    }

    public static void handle(SCLockCombatCameraPacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        // Usamos unsafeRunWhenOn para evitar que el Servidor intente cargar ClientCombatCameraLock de inmediato.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientCombatCameraLock.
                        lock(msg.durationTicks, msg.attackerId, msg.targetId)));

        // Marked handled immediately; the lock call itself runs later on the client main thread.
        context.setPacketHandled(true);
    }
}
