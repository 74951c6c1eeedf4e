/*
 * Holds the one shared AkatsukiData instance and routes slot assignment, revocation and lookup
 * through it. The instance is set when a ServerLevel whose m_46472_ equals ServerLevel.f_46428_
 * fires LevelEvent.Load. Methods that take an entity return early with false, -1 or no change when
 * the entity's level reports m_5776_.
 */
package net.lannedor.ninshuorigins.common.data.akatsuki;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class AkatsukiTracker {
    /**
     * Null until onWorldLoad runs; isAkatsuki checks for that, but the other methods use it
     * directly.
     */
    private static AkatsukiData data;

    public static AkatsukiData getInstance() {
        return data;
    }

    /* AKATSUKI LOGIC */

    public static boolean isAkatsuki(Entity entity) {
        if(entity.m_9236_().m_5776_()) return false;
        boolean akatsuki = false;

        AkatsukiData data = AkatsukiTracker.getInstance();
        if(data != null) {
            return data.isAkatsuki(entity);
        }

        return akatsuki;
    }

    /**
     * Refuses taken or out-of-range slots, then refuses entities that already hold a slot, so this
     * path gives each entity at most one slot.
     */
    public static void assign(Entity entity, int ID) {
        if(entity.m_9236_().m_5776_()) return;
        AkatsukiData data = AkatsukiTracker.getInstance();

        if(data.isAssigned(ID)) return;

        if(isAkatsuki(entity)) return;

        data.setAkatsuki(entity.m_20148_(), ID);
    }

    public static void revoke(int ID) {
        AkatsukiData data = AkatsukiTracker.getInstance();

        // Out-of-range IDs pass this check because isAssigned reports them as true; revokeAkatsuki
        // then ignores them.
        if(!data.isAssigned(ID)) return;
        data.revokeAkatsuki(ID);
    }

    public static void transfer(Entity entity, int sevenSwordID) {
    }

    public static int getAkatsukiID(Entity entity) {
        if(entity.m_9236_().m_5776_()) return -1;
        AkatsukiData data = AkatsukiTracker.getInstance();

        return data.getAkatsukiID(entity.m_20148_());
    }

    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        if(! (event.getLevel() instanceof ServerLevel)) return;

        ServerLevel world = (ServerLevel) event.getLevel();

        if (world.m_46472_().equals(ServerLevel.f_46428_)) {
            data = AkatsukiData.getData(world.m_6018_());
        }
    }
}
