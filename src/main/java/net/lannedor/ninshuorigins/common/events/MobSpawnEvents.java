/*
 * Fires on each finalized mob spawn on a server level and sometimes adds a small group of ninjas
 * around the spawning mob. It counts ninjas inside a box derived from the world border and stops
 * at 500. Otherwise it passes a roughly one-in-500 random check, picks one village, and spawns one
 * to eight ninjas that all carry that village's ID.
 */
package net.lannedor.ninshuorigins.common.events;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public class MobSpawnEvents
{

    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event)
    {
        // Client-side levels are skipped, and the pattern binds the server level used below.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        //max count
        final int MAX_NINJAS = 500;

        //get current ninja count
        WorldBorder border = level.m_6857_();
        AABB box = border.m_61946_().m_83215_();
        int currentCount = level.m_45976_(NinjaEntity.class, box).size();

        if (currentCount >= MAX_NINJAS) return;

        //Chance to still spawn even when below max_ninjas
        int spawnChance = 500;

        // Proceeds only when the draw from the level's random source is zero, so most spawn events
        // do nothing.
        if (level.f_46441_.m_188503_(spawnChance) != 0) return;

        Village.Enum village = Village.getRandom();
        if (village == null) village = Village.Enum.NONE;

        //spawn
        int i = 1 + level.f_46441_.m_188503_(8);
        // Caps the batch so the total never passes the limit; with 497 ninjas present and a roll
        // of 8, only 3 spawn.
        int toSpawn = Math.min(i, MAX_NINJAS - currentCount);

        for (int j = 0; j < toSpawn; j++)
        {
            // The lambda needs an effectively final copy because village may be reassigned above.
            Village.Enum finalVillage = village;
            // Each ninja is spawned at the position of the entity being finalized, and the
            // consumer writes the village ID into its VILLAGE entity data.
            ModEntities.NINJA.get().m_262455_(level, (null),
                    ninja -> ninja.m_20088_().m_135381_(NinjaEntity.VILLAGE, finalVillage.getID()),
                    event.getEntity().m_20183_(), MobSpawnType.NATURAL, true, false);
        }
    }
}
