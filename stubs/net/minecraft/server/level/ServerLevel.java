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

    /** getGameRules: the server's */
    @Override
    public net.minecraft.world.level.GameRules m_46469_() { return server.m_129900_(); }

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

    private final java.util.Set<Integer> tracked = new java.util.HashSet<>();

    /** addFreshEntity, then the client is sent it (see sendEntities). */
    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        sendEntities();
        return true;
    }

    /**
     * One tick: first the random ticks (tickChunk), in each section with a block that ticks randomly as many as the
     * randomTickSpeed rule says, each at a place the level's random picks, whose block gets randomTick if it ticks
     * randomly; then the level's tick, then the client is sent what changed (see sendEntities).
     */
    @Override
    public void tickLevel() {
        int speed = m_46469_().m_46215_(net.minecraft.world.level.GameRules.f_46143_);
        for (BlockPos section : randomlyTickingSections()) {
            for (int i = 0; i < speed; i++) {
                BlockPos pos = section.m_7918_(f_46441_.m_188503_(16), f_46441_.m_188503_(16), f_46441_.m_188503_(16));
                net.minecraft.world.level.block.state.BlockState state = m_8055_(pos);
                if (state.m_60734_().m_6724_(state)) state.m_60734_().m_213898_(state, this, pos, f_46441_);
            }
        }
        super.tickLevel();
        sendEntities();
    }

    /**
     * ChunkMap's entity tracking, every entity of this level to the integrated client while its level is this
     * dimension: a new one is made there as the add packet makes it (same type, id and UUID; another player as a
     * remote player; then Forge's StartTracking), then follows the server's position, rotation, motion, health
     * and synced data, and leaves when the server's does. The client's own player is not made again: it follows its
     * synced data, changed attributes, health (synced data in Minecraft), food and saturation (the health packet).
     */
    private void sendEntities() {
        net.minecraft.client.multiplayer.ClientLevel client = net.minecraft.client.Minecraft.m_91087_().f_91073_;
        net.minecraft.client.player.LocalPlayer local = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        if (client == null || local == null || client.m_46472_() != m_46472_()) return;
        ServerPlayer viewer = server.m_6846_().m_11259_(local.getUUID());
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (Entity e : allEntities()) {
            if (e.m_19879_() == local.m_19879_()) {
                e.m_20088_().sendTo(local.m_20088_(), false);
                if (!(e instanceof ServerPlayer self)) continue;
                self.sendAttributes(local);
                local.m_21153_(self.m_21223_());
                local.m_36324_().m_38705_(self.m_36324_().m_38702_());
                local.m_36324_().setSaturation(self.m_36324_().m_38722_());
                continue;
            }
            Entity copy = client.m_6815_(e.m_19879_());
            boolean made = copy == null;
            if (made) {
                copy = e instanceof net.minecraft.world.entity.player.Player p ? new net.minecraft.client.player.AbstractClientPlayer(client, p.m_36316_()) {}
                        : e.getType().m_20615_(client);
                if (copy == null) continue; // a type without a factory is not made (Minecraft skips it)
                copy.m_20234_(e.m_19879_());
                copy.m_20084_(e.getUUID());
                copy.moveTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot());
            }
            copy.setPos(e.getX(), e.getY(), e.getZ());
            copy.setYRot(e.getYRot());
            copy.setXRot(e.getXRot());
            copy.m_5616_(e.m_6080_());
            copy.setDeltaMovement(e.getDeltaMovement());
            if (copy instanceof net.minecraft.world.entity.LivingEntity living && e instanceof net.minecraft.world.entity.LivingEntity there) {
                living.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(there.m_21233_());
                living.m_21153_(there.m_21223_());
            }
            e.m_20088_().sendTo(copy.m_20088_(), made);
            if (made && client.m_7967_(copy) && viewer != null)
                net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.StartTracking(viewer, e));
            seen.add(e.m_19879_());
        }
        for (int id : tracked) {
            Entity gone = seen.contains(id) ? null : client.m_6815_(id);
            if (gone != null) {
                gone.m_142467_(Entity.RemovalReason.DISCARDED);
                gone.m_142036_();
            }
        }
        tracked.clear();
        tracked.addAll(seen);
    }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }
}
