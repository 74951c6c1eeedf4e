/*
 * Clears blocks in a square beneath a player who sends this empty packet. On the server thread,
 * handle scans a 7 by 7 patch one layer down, skips air and unbreakable states, lets Forge break
 * listeners veto each position, and hands the rest to spawnJumpingBlock, which replaces the block
 * only on a server level.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.network.NetworkEvent;

public class GroundSlamPacket {

    public static void encode(GroundSlamPacket msg, FriendlyByteBuf buf) { }

    public static GroundSlamPacket decode(FriendlyByteBuf buf) {
        return new GroundSlamPacket();
    }

    public static void handle(GroundSlamPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                BlockPos centerPos = player.m_20183_();
                // With radius 3 each loop runs from -3 to 3, covering 49 positions centred on the
                // player.
                int radius = 3;

                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        // The y offset of -1 targets the layer beneath the player's position
                        // rather than the layer they occupy.
                        BlockPos blockPos = centerPos.m_7918_(x, -1, z);
                        BlockState state = player.m_9236_().m_8055_(blockPos);

                        // Skip air and unbreakable blocks
                        if (!state.m_60795_() && state.m_60800_(player.m_9236_(), blockPos) != -1) {
                            // Respect block protection and other break listeners
                            if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.m_9236_(), blockPos, state, player))) {
                                continue;
                            }
                            spawnJumpingBlock(player.m_9236_(), blockPos, state);
                        }
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private static void spawnJumpingBlock(Level world, BlockPos pos, BlockState state) {
        if (world instanceof ServerLevel serverWorld) {
            double upwardVelocity = 0.6 + world.f_46441_.m_188500_() * 0.4;
            double xzRandom = (world.f_46441_.m_188500_() - 0.5) * 0.2;

            world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }
}
