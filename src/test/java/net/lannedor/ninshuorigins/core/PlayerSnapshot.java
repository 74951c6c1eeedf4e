package net.lannedor.ninshuorigins.core;

import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;

/** The host's player as a test found it: data, releases, Forge data, place and health; put back after the test. */
final class PlayerSnapshot {
    private final ServerPlayer player;
    private final Tag vars, releases;
    private final CompoundTag persistent;
    private final double x, y, z;
    private final float yRot, xRot, health;

    PlayerSnapshot(ServerPlayer player) {
        this.player = player;
        vars = CapabilityUtils.getPlayerVariables(player).writeNBT();
        releases = CapabilityUtils.getReleases(player).writeNBT();
        persistent = player.getPersistentData().m_6426_();
        x = player.m_20185_(); y = player.m_20186_(); z = player.m_20189_();
        yRot = player.m_146908_(); xRot = player.m_146909_(); health = player.m_21223_();
    }

    void restore() {
        CapabilityUtils.getPlayerVariables(player).readNBT(vars);
        CapabilityUtils.getReleases(player).readNBT(releases);
        for (String key : player.getPersistentData().m_128431_().toArray(new String[0])) player.getPersistentData().m_128473_(key);
        for (String key : persistent.m_128431_()) player.getPersistentData().m_128365_(key, persistent.m_128423_(key));
        player.m_7678_(x, y, z, yRot, xRot);
        player.m_21153_(health);
        CapabilityUtils.getPlayerVariables(player).sync(player);
        CapabilityUtils.getReleases(player).sync(player);
    }
}
