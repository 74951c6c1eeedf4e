/*
 * Stores whether the client reports sprinting while riding, as a boolean in the vehicle's
 * persistent NBT under NinshuRiderSprinting. The buffer constructor and toBytes keep a
 * varint-then-boolean order. handle applies the flag on the server thread.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.entity.RiderJumpingEntity;

public class CSRidingSprintState
{
    private final int vehicleId;
    private final boolean sprinting;

    public CSRidingSprintState(int vehicleId, boolean sprinting) {
        this.vehicleId = vehicleId;
        this.sprinting = sprinting;
    }

    public CSRidingSprintState(FriendlyByteBuf buf) {
        this.vehicleId = buf.readVarInt();
        this.sprinting = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeVarInt(this.vehicleId);
        buf.writeBoolean(this.sprinting);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            Entity vehicle = player.getVehicle();
            // The id must match the vehicle the sender is riding right now, so no other entity can
            // get the flag and nothing is set after dismounting.
            if (vehicle == null || vehicle.getId() != vehicleId) return;
            // The vehicle must be both a LivingEntity and a RiderJumpingEntity; any other vehicle
            // is ignored.
            if (!(vehicle instanceof LivingEntity) || !(vehicle instanceof RiderJumpingEntity)) return;

            vehicle.getPersistentData().putBoolean("NinshuRiderSprinting", sprinting);
        });
        context.setPacketHandled(true);
    }
}
