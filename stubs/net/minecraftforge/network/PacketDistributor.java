// Stand-in for Minecraft Forge 47's PacketDistributor, written from this mod's calls.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * The integrated game has one player: every target that includes that player delivers to the client
 * side, SERVER to the server side.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(false);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(false);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(true);
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(false);
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(false);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(false);
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>(false);

    /**
     * A target here carries only this flag, and SimpleChannel.send decides who receives; in Forge
     * each distributor works out the connections of its own recipient players.
     */
    private final boolean toServer;
    private PacketDistributor(boolean toServer) { this.toServer = toServer; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input); }
    public PacketTarget noArg() { return new PacketTarget(this, () -> null); }

    public static class PacketTarget {
        public final PacketDistributor<?> type;
        public final Supplier<?> input;
        PacketTarget(PacketDistributor<?> type, Supplier<?> input) { this.type = type; this.input = input; }
        public boolean toServer() { return type.toServer; }
    }

    public static final class TargetPoint {
        public final double x, y, z, r2;
        public final ResourceKey<Level> dim;
        public TargetPoint(double x, double y, double z, double r, ResourceKey<Level> dim) {
            this.x = x; this.y = y; this.z = z; this.r2 = r * r; this.dim = dim;
        }
    }
}
