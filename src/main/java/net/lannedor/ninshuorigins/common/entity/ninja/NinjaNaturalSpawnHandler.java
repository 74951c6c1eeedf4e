/*
 * Adds ninjas near players in the overworld from a periodic server-side level tick, controlled by
 * configuration values. On each check, every living non-spectator player is considered on their
 * own. A player is skipped when enough counted ninjas are already nearby or when a random chance
 * fails. Otherwise up to the configured number of random ring positions are tried, and the loop
 * stops at the first successful spawn. Each position must pass loaded-chunk, world-border,
 * player-distance, ground, air, fluid and collision checks.
 */
package net.lannedor.ninshuorigins.common.entity.ninja;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.config.NinjaSpawnConfig;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NinjaNaturalSpawnHandler {
    /**
     * Vertical half-height of the counting box around the player, so ninjas far above or below
     * still count toward the cap.
     */
    private static final double MIN_VERTICAL_SEARCH = 64.0;

    private NinjaNaturalSpawnHandler() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Acts only in the END phase and only on server levels.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        
        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }
        
        if (!NinjaSpawnConfig.ENABLED.get()) {
            return;
        }

        // The interval is clamped to at least 20 ticks. With 100, the check runs only on game
        // times divisible by 100.
        int interval = Math.max(20, NinjaSpawnConfig.CHECK_INTERVAL_TICKS.get());
        if (level.m_46467_() % interval != 0L) {
            return;
        }

        RandomSource random = level.m_213780_();
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) {
                continue;
            }

            int maximum = NinjaSpawnConfig.MAX_WILD_NINJAS_NEAR_PLAYER.get();
            if (maximum <= 0) {
                continue;
            }

            int minDistance = NinjaSpawnConfig.MIN_SPAWN_DISTANCE.get();
            int maxDistance = NinjaSpawnConfig.MAX_SPAWN_DISTANCE.get();
            // Swapped so the random distance always gets ordered bounds; for example, 40 and 20
            // become 20..40.
            if (maxDistance < minDistance) {
                int swap = minDistance;
                minDistance = maxDistance;
                maxDistance = swap;
            }

            // The cap is checked once per player before any attempt, and the loop below breaks on
            // success, so at most one ninja is added per player per check.
            if (countWildNinjasNear(level, player, maxDistance) >= maximum) {
                continue;
            }
            if (random.m_188500_() >= NinjaSpawnConfig.SPAWN_CHANCE_PER_PLAYER.get()) {
                continue;
            }

            int attempts = NinjaSpawnConfig.ATTEMPTS_PER_PLAYER.get();
            for (int attempt = 0; attempt < attempts; attempt++) {
                if (trySpawnNear(level, player, random, minDistance, maxDistance)) {
                    break;
                }
            }
        }
    }

    private static int countWildNinjasNear(ServerLevel level, ServerPlayer player, int radius) {
        AABB area = player.m_20191_().m_82377_(radius, MIN_VERTICAL_SEARCH, radius);
        return level.m_6443_(NinjaEntity.class, area, NinjaNaturalSpawnHandler::countsTowardNaturalNinjaCap).size();
    }

    /**
     * Only living ninjas that are not clones and do not match the last flag count toward the cap.
     */
    private static boolean countsTowardNaturalNinjaCap(NinjaEntity ninja) {
        if (!ninja.m_6084_() || ninja.m_20088_().m_135370_(NinjaEntity.IS_CLONE) || ninja.m_21824_()) {
            return false;
        }
        return true;
    }

    private static boolean trySpawnNear(ServerLevel level, ServerPlayer player, RandomSource random, int minDistance, int maxDistance) {
        double angle = random.m_188500_() * Math.PI * 2.0;
        // A random angle and a whole distance in the inclusive range give a point on a ring around
        // the player.
        int distance = Mth.m_216271_(random, minDistance, maxDistance);
        int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
        int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);

        BlockPos columnProbe = new BlockPos(x, player.m_146904_(), z);
        // Rejects positions in unloaded chunks before reading heights or blocks there.
        if (!level.m_46805_(columnProbe)) {
            return false;
        }

        // Takes the column top while looking through leaves, so the spawn sits above the highest
        // non-leaf blocking block.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos spawnPos = new BlockPos(x, y, z);
        BlockPos below = spawnPos.m_7495_();

        if (!level.m_6857_().m_61937_(spawnPos)) {
            return false;
        }
        // Rejects any spot within 24 blocks of a player, so a configured minimum below 24 is in
        // effect raised to 24.
        if (level.m_45914_(x + 0.5, y + 0.5, z + 0.5, 24.0)) {
            return false;
        }
        BlockState ground = level.m_8055_(below);
        if (ground.m_60713_(Blocks.f_50375_)) {
            return false;
        }
        // The block below needs a sturdy top face, and the next checks require air and no fluid at
        // both feet and head height.
        if (!ground.m_60783_(level, below, Direction.UP)) {
            return false;
        }
        if (!level.m_8055_(spawnPos).m_60795_()) {
            return false;
        }
        if (!level.m_8055_(spawnPos.m_7494_()).m_60795_()) {
            return false;
        }
        if (!level.m_6425_(spawnPos).m_76178_()) {
            return false;
        }
        if (!level.m_6425_(spawnPos.m_7494_()).m_76178_()) {
            return false;
        }

        EntityType<NinjaEntity> type = ModEntities.NINJA.get();
        NinjaEntity ninja = type.m_20615_(level);
        if (ninja == null) {
            return false;
        }

        ninja.m_7678_(x + 0.5, y, z + 0.5, random.m_188501_() * 360.0F, 0.0F);
        // The positioned entity's box must be free of collisions; otherwise the unused entity is
        // discarded.
        if (!level.m_45756_(ninja, ninja.m_20191_())) {
            ninja.m_146870_();
            return false;
        }

        // The ninja is finalized as a natural spawn using the local difficulty, and whether adding
        // it to the level succeeds decides the attempt's result.
        ninja.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.NATURAL, null, null);
        return level.m_7967_(ninja);
    }
}
