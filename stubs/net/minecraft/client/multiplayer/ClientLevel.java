// Stand-in for Minecraft 1.20.1's ClientLevel, written from this mod's calls. The level as the client sees it.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }
    /** entitiesForRendering */
    public Iterable<net.minecraft.world.entity.Entity> m_104735_() { return allEntities(); }

    // The integrated game: what the client has not set itself comes with the server's chunk data.
    private Level serverSide() {
        net.minecraft.server.MinecraftServer s = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        return s == null ? null : s.m_129880_(m_46472_());
    }

    @Override
    public net.minecraft.world.level.block.state.BlockState m_8055_(net.minecraft.core.BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState own = super.m_8055_(pos);
        Level server = own.isAir() ? serverSide() : null;
        return server != null ? server.m_8055_(pos) : own;
    }

    // Block changes the client makes while it predicts a use on a block give way to the server's blocks once the server
    // has answered (startPrediction, handleBlockChangedAck).
    private java.util.Set<net.minecraft.core.BlockPos> predicted;

    public void startPrediction() { predicted = new java.util.HashSet<>(); }

    public void endPrediction() {
        java.util.Set<net.minecraft.core.BlockPos> changed = predicted;
        predicted = null;
        for (net.minecraft.core.BlockPos pos : changed)
            if (!super.m_8055_(pos).isAir()) super.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 18);
    }

    @Override
    public boolean m_7731_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        if (predicted != null) predicted.add(pos.m_7949_());
        return super.m_7731_(pos, state, flags);
    }

    /** The recipes the server sends on joining. */
    @Override
    public net.minecraft.world.item.crafting.RecipeManager m_7465_() {
        Level server = serverSide();
        return server != null ? server.m_7465_() : super.m_7465_();
    }

    /** A server block entity arrives as its update tag, loaded into a client copy. */
    @Override
    public net.minecraft.world.level.block.entity.BlockEntity m_7702_(net.minecraft.core.BlockPos pos) {
        net.minecraft.world.level.block.entity.BlockEntity own = super.m_7702_(pos);
        Level server = own == null ? serverSide() : null;
        net.minecraft.world.level.block.entity.BlockEntity there = server != null ? server.m_7702_(pos) : null;
        if (there == null || !(there.m_58900_().m_60734_() instanceof net.minecraft.world.level.block.EntityBlock block)) return own;
        net.minecraft.world.level.block.entity.BlockEntity copy = block.m_142194_(pos, there.m_58900_());
        if (copy == null) return null;
        copy.m_142339_(this);
        copy.handleUpdateTag(there.m_5995_());
        return copy;
    }
}
