// Stand-in for Minecraft Forge 47's SimpleChannel, written from this mod's calls.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Integrated game: a message is encoded into a real buffer, decoded and handled on the other side at once. */
public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        byClass.put(type, new Message<>(id, encoder, decoder, handler));
    }
    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        // The direction is ignored here, so the message is handled whichever way it is sent; Forge
        // accepts it only in the direction given.
        registerMessage(id, type, encoder, decoder, handler);
    }

    public <M> void sendToServer(M msg) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        List<ServerPlayer> players = server == null ? List.of() : server.m_6846_().m_11314_();
        // The handler sees the server's first player as sender, or null when no server or player
        // exists, rather than the player of the client that sent it.
        deliver(msg, NetworkDirection.PLAY_TO_SERVER, players.isEmpty() ? null : players.get(0));
    }

    /** The one client is reached unless the target leaves it out (tracking its own player, or out of NEAR's range). */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        if (target.toServer()) { sendToServer(msg); return; }
        Object input = target.input.get();
        if (target.type == PacketDistributor.TRACKING_ENTITY && input instanceof ServerPlayer) return;
        if (input instanceof PacketDistributor.TargetPoint p && !nearPlayer(p)) return;
        // PLAYER, ALL, TRACKING_CHUNK and the other targets all reach the one client whatever
        // their input is; Forge sends only to the players the target names.
        deliver(msg, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    private static boolean nearPlayer(PacketDistributor.TargetPoint p) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return true;
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            double dx = sp.m_20185_() - p.x, dy = sp.m_20186_() - p.y, dz = sp.m_20189_() - p.z;
            if (sp.m_9236_().m_46472_() == p.dim && dx * dx + dy * dy + dz * dz < p.r2) return true;
        }
        return false;
    }

    /**
     * The connection is ignored; Forge sends over that connection.
     */
    public <M> void sendTo(M msg, Connection connection, NetworkDirection direction) {
        if (direction == NetworkDirection.PLAY_TO_SERVER) sendToServer(msg);
        else deliver(msg, direction, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkDirection direction, ServerPlayer sender) {
        Message<M> m = (Message<M>) byClass.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message on " + name + ": " + msg.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        m.encoder().accept(msg, buf);
        M copy = m.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        // The handler runs on the caller's thread before send returns, whereas Forge handles the
        // message later on the receiving side.
        m.handler().accept(copy, () -> ctx);
    }
}
