/*
 * Keeps a static list of pending EarthRampartTask objects and steps each of them at the end of
 * every server tick until the task reports that it is finished.
 */
package net.lannedor.ninshuorigins.common.item.release.helpers;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public class EarthRampartTaskRegistry {

    private static final List<EarthRampartTask> ACTIVE_TASKS = new ArrayList<>();

    public static void registerTask(EarthRampartTask task) {
        ACTIVE_TASKS.add(task);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // A server tick event fires in both a START and an END phase, so this check makes each
        // task step once per tick rather than twice.
        if (event.phase == TickEvent.Phase.END) {
            // Each rampart advances once per server tick and leaves once its tick returns true.
            ACTIVE_TASKS.removeIf(EarthRampartTask::tick);
        }
    }
}
