/*
 * Holds pending shark spawns in one static list, which a server tick handler counts down at the
 * end of each tick. queue records the dimension, caster id, delay and spread index. When an
 * entry's counter runs out, the handler resolves the level and caster again, builds the shark
 * through FeedingSharkEntity.createForCasterSpread with the stored index, and adds it if one was
 * returned. Each entry gets a single attempt and is removed afterwards, whether or not a shark
 * spawned.
 */
package net.lannedor.ninshuorigins.common.utils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.FeedingSharkEntity;

/**
 * Queues delayed feeding-shark spawns per caster; each entry spawns one shark
 * once its tick delay has run out, provided the caster is still alive.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins")
public class SharkSpawnQueue {
    /**
     * Static, so entries from every level and caster share one list, pruned through the iterator
     * during the tick.
     */
    private static final LinkedList<Entry> QUEUE = new LinkedList<>();

    private static class Entry {
        final ResourceKey<Level> dim;
        final UUID casterUuid;
        /**
         * Decreases by one per server tick.
         */
        int ticksLeft;
        final int index; // 0..4

        Entry(ResourceKey<Level> dim, UUID casterUuid, int ticksLeft, int index) {
            this.dim = dim;
            this.casterUuid = casterUuid;
            this.ticksLeft = ticksLeft;
            this.index = index;
        }
    }

    public static void queue(ServerLevel level, LivingEntity caster, int delayTicks, int index0to4) {
        // Only the caster's id is kept, so the caster is looked up again when the delay ends.
        QUEUE.add(new Entry(level.m_46472_(), caster.m_20148_(), delayTicks, index0to4));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counts down once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        if (QUEUE.isEmpty()) return;

        MinecraftServer server = event.getServer();

        Iterator<Entry> it = QUEUE.iterator();
        while (it.hasNext()) {
            Entry e = it.next();
            // Decrement happens before the test: a delay of 3 spawns at the third tick end after
            // queueing, and 0 or 1 spawns at the next one.
            e.ticksLeft--;
            if (e.ticksLeft > 0) continue;

            ServerLevel level = server.m_129880_(e.dim);
            // A dimension that no longer resolves drops the entry.
            if (level == null) {
                it.remove();
                continue;
            }

            Entity casterEnt = level.m_8791_(e.casterUuid);
            if (!(casterEnt instanceof LivingEntity caster) || !caster.m_6084_()) {
                // Caster is gone; nothing to spawn for this slot.
                it.remove();
                continue;
            }

            EntityType<FeedingSharkEntity> type = ModEntities.FEEDING_SHARK.get();
            FeedingSharkEntity shark = FeedingSharkEntity.createForCasterSpread(
                    type,
                    level,
                    caster,
                    e.index
            );
            // The factory may return null; the entry is removed either way.
            if (shark != null) {
                level.m_7967_(shark);
            }

            it.remove();
        }
    }

}
