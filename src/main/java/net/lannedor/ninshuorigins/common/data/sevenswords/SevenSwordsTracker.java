/*
 * Gives static access to the sword data loaded with the overworld and enforces two rules: a slot
 * has one holder, and an entity holds at most one sword. Entity-based calls return false or -1, or
 * do nothing, on a client-side level. The data stays null until the load event has fired.
 */
package net.lannedor.ninshuorigins.common.data.sevenswords;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SevenSwordsTracker {

    /**
     * Shared by every static method and replaced whenever the overworld loads.
     */
    private static SevenSwordsData data;

    public static SevenSwordsData getInstance() {
        return data;
    }

    public static boolean isSevenSword(Entity entity) {
        // Only the server side holds the data.
        if (entity.m_9236_().m_5776_()) return false;

        boolean sevensword = false;
        SevenSwordsData data = getInstance();

        // Reports false while the data is still unset.
        if (data != null) sevensword = data.isSevenSword(entity);

        return sevensword;
    }

    public static void assign(Entity entity, int sevenSwordID) {
        if (entity.m_9236_().m_5776_()) return;

        SevenSwordsData data = getInstance();

        // Rejects taken slots and IDs outside 1 to 7, then rejects an entity that already holds
        // another sword, so each holder keeps one sword.
        if (data.isAssigned(sevenSwordID)) return;
        if (isSevenSword(entity)) return;

        data.setSevenSword(entity.m_20148_(), sevenSwordID);
    }

    public static void revoke(int sevenSwordID) {
        SevenSwordsData data = getInstance();

        // Revoking a free slot does nothing.
        if (!data.isAssigned(sevenSwordID)) return;

        data.revokeSevenSword(sevenSwordID);
    }

    public static void transfer(Entity entity, int sevenSwordID) {

    }

    public static int getSevenSwordID(Entity entity) {
        if (entity.m_9236_().m_5776_()) return -1;

        SevenSwordsData data = getInstance();

        return data.getSevenSwordID(entity.m_20148_());
    }

    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel)) return;

        ServerLevel world = (ServerLevel) event.getLevel();

        // Only the overworld's storage is used, so all dimensions share one table.
        if (world.m_46472_().equals(ServerLevel.f_46428_)) {
            data = SevenSwordsData.getData(world.m_6018_());
        }
    }

}
