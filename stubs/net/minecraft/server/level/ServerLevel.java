// Stand-in for Minecraft 1.20.1's ServerLevel, written from this mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A server-side level: the blocks and entities of Level, its server and its saved data. */
public class ServerLevel extends Level implements net.minecraft.world.level.WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }

    @Override
    public ServerLevel m_6018_() { return this; }

    @Override
    public net.minecraft.world.item.crafting.RecipeManager m_7465_() { return server.m_129894_(); }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getEntity(UUID) */
    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : allEntities()) if (e.getUUID().equals(id)) return e;
        return null;
    }

    @Nullable
    public Entity getEntity(UUID id) { return m_8791_(id); }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() { return allEntities(); }

    /** sendParticles: particles are for clients to show; none are sent, so 0 players got them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                    double dx, double dy, double dz, double speed) {
        return 0;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                          double dx, double dy, double dz, double speed) {
        return m_8767_(particle, x, y, z, count, dx, dy, dz, speed);
    }

    private BlockPos spawnPos = new BlockPos(0, 64, 0);

    /** findClosestBiome3d: the level has one biome everywhere, so the origin when it matches, else null. */
    @Nullable
    public com.mojang.datafixers.util.Pair<BlockPos, net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> m_215069_(
            java.util.function.Predicate<net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> filter,
            BlockPos origin, int radius, int horizontalStep, int verticalStep) {
        var biome = m_204166_(origin);
        return filter.test(biome) ? com.mojang.datafixers.util.Pair.of(origin, biome) : null;
    }

    /** getSharedSpawnPos / setDefaultSpawnPos */
    public BlockPos m_220360_() { return spawnPos; }

    public void m_8733_(BlockPos pos, float angle) { this.spawnPos = pos.m_7949_(); }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }
}
