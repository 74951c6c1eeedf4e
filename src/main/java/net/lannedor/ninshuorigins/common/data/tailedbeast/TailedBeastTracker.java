/*
 * Gives static access to the tailed beast data loaded with the overworld and guards its assign and
 * revoke operations. On a client-side level, entity-based calls return false or -1, or do nothing.
 * The data field stays null until the overworld load event has set it.
 */
package net.lannedor.ninshuorigins.common.data.tailedbeast;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TailedBeastTracker {

    /**
     * Shared by every static method and replaced whenever the overworld loads.
     */
    private static TailedBeastData data;

    public static TailedBeastData getInstance() {
        return data;
    }

    public static boolean isJin(Entity entity) {

        if (entity.m_9236_().m_5776_()) return false;

        boolean isJin = false;
        TailedBeastData tbData = getInstance();

        // Reports false until the data has been loaded.
        if (tbData != null) isJin = tbData.isJin(entity);

        return isJin;
    }

    public static void assign(Entity entity, int jinID) {
        if (entity.m_9236_().m_5776_()) return;

        TailedBeastData tbData = getInstance();
        // If the data reports the ID as assigned, or the entity is already a host, nothing
        // changes.
        if (tbData.isAssigned(jinID)) return;

        if (isJin(entity)) return;

        tbData.setTailedBeast(entity, jinID);
    }

    public static void revoke(int jinID){

        TailedBeastData tbData = getInstance();

        // Revoking a slot that is not assigned does nothing.
        if (!tbData.isAssigned(jinID)) return;

        tbData.revokeTailedBeast(jinID);
    }
    public static int getJinID(Entity entity) {
        if (entity.m_9236_().m_5776_()) return -1;

        TailedBeastData tbData = getInstance();

        return tbData.getJinID(entity.m_20148_());
    }

    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel)) return;

        ServerLevel world = (ServerLevel) event.getLevel();

        // Other dimensions are ignored, so the overworld's storage serves the whole server.
        if (world.m_46472_().equals(ServerLevel.f_46428_)) {
            data = TailedBeastData.getData(world.m_6018_());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!event.side.isServer()) return;
    }
}
