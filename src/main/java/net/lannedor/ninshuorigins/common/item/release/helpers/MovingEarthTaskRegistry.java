/*
 * Holds two static lists, one of MovingEarthTask and one of EarthPalmScatterTask, filled through
 * the two register methods. At the END phase of each server tick it ticks every entry and drops
 * those whose tick returns true, with movement tasks running before scatter tasks.
 */
package net.lannedor.ninshuorigins.common.item.release.helpers;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public class MovingEarthTaskRegistry {

    private static final List<MovingEarthTask> ACTIVE_TASKS = new ArrayList<>();
    private static final List<EarthPalmScatterTask> SCATTER_TASKS = new ArrayList<>();

    static {
        MinecraftForge.EVENT_BUS.register(MovingEarthTaskRegistry.class);
    }

    public static void registerTask(MovingEarthTask task) {
        ACTIVE_TASKS.add(task);
    }

    public static void registerScatterTask(EarthPalmScatterTask task) {
        SCATTER_TASKS.add(task);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // removeIf calls tick once per task, so tick's return value alone decides whether the
            // task is removed.
            ACTIVE_TASKS.removeIf(MovingEarthTask::tick);
            SCATTER_TASKS.removeIf(EarthPalmScatterTask::tick);
        }
    }
}
