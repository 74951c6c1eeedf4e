/*
 * Keeps a static list of EarthThrowingStonesTask objects that callers add through registerTask. On
 * the END phase of each level tick where event.level.m_5776_() is false, it ticks every task in
 * insertion order and drops those whose isDone reports true.
 */
package net.lannedor.ninshuorigins.common.item.release.helpers;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public class EarthThrowingStonesTaskRegistry {

    private static final List<EarthThrowingStonesTask> TASKS = new LinkedList<>();

    public static void registerTask(EarthThrowingStonesTask task) {
        TASKS.add(task);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.m_5776_()) return;

        // The iterator's own remove lets finished tasks leave the list during the loop without a
        // ConcurrentModificationException.
        Iterator<EarthThrowingStonesTask> it = TASKS.iterator();
        while (it.hasNext()) {
            EarthThrowingStonesTask task = it.next();
            task.tick();
            if (task.isDone()) {
                it.remove();
            }
        }
    }
}
