/*
 * Switches a player's Susanoo between stage 1 and stage 2 entities on the server, where stage 0
 * means none. toggleToStage reads the tracked entity from SusanooTracker and compares its stage
 * with the request. Asking for the current stage removes the entity. Asking for another stage
 * removes the old entity first, then spawns the new one at the player, mounts the player on it,
 * and records it in SusanooTracker.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooEntity;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooRibcageEntity;
import net.lannedor.ninshuorigins.common.utils.SusanooTracker;

public final class SusanooWheelHandlers {
    private SusanooWheelHandlers() {}

    /**
     * Key written to the player's persistent data only while forceStopRiding runs, then removed.
     */
    public static final String FORCE_SUSANOO_DISMOUNT = "ForceSusanooDismount";

    public static void toggleToStage(ServerPlayer sp, int requestedStage) {
        // Returns early for a null player or when the level's f_46443_ flag is true.
        if (sp == null || sp.m_9236_().f_46443_) return;

        UUID owner = sp.m_20148_();
        ServerLevel level = sp.m_284548_();

        Entity active = SusanooTracker.getActive(owner);
        int currentStage = stageOf(active);

        // 1) Same stage → full dismount (if active) and stop here
        if (active != null && active.m_6084_() && currentStage == requestedStage) {
            forceRemoveSusanoo(sp, active, owner); // don't spawn replacement
            return;
        }

        // 2) Different stage → remove old body (if any), then spawn new stage
        if (active != null) {
            forceRemoveSusanoo(sp, active, owner);
        }

        // 3) Create the new stage
        Entity sus = createForStage(level, requestedStage);
        // Stage 0 or any unknown stage ends here after the old entity is removed and the tracker
        // cleared, so it acts as a plain dismiss.
        if (sus == null) return; // stage 0 or unknown

        // Link owner
        if (sus instanceof SusanooRibcageEntity rib) rib.m_21816_(owner);
        if (sus instanceof SusanooEntity full) full.m_21816_(owner);

        // Place it right where the player currently is (don’t teleport)
        Vec3 pos = sp.m_20182_();
        sus.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        sus.m_146922_(sp.m_146908_());
        sus.m_146926_(sp.m_146909_());

        // The entity is added to the level before the player mounts it, and the tracker is updated
        // only after mounting.
        level.m_7967_(sus);

        // Mount player onto the newly spawned Susanoo
        forceStopRiding(sp); // safety clear
        sp.m_7998_(sus, true);

        SusanooTracker.setActive(owner, sus);
    }

    /* ——— helpers ——— */

    private static void forceRemoveSusanoo(ServerPlayer sp, Entity active, UUID owner) {
        if (sp == null) return;

        forceStopRiding(sp);

        if (active != null) {
            // The entity's riders are cleared first, then the player is dismounted again if still
            // on it, and only then is the entity removed.
            active.m_20153_();
            if (sp.m_20202_() == active) {
                forceStopRiding(sp);
            }
            active.m_146870_();
        }

        // Runs even when active is null, so the tracker never keeps an entry for a removed entity.
        SusanooTracker.clearActive(owner);
    }

    private static void forceStopRiding(ServerPlayer sp) {
        if (sp == null ) return;

        // The flag is set around both dismount calls and cleared before returning.
        sp.getPersistentData().m_128379_(FORCE_SUSANOO_DISMOUNT, true);

        // Dismount
        sp.m_8127_();

        // Hard dismount current vehicle
        Entity vehicle = sp.m_20202_();
        if (vehicle != null) {
            vehicle.m_20153_();
            sp.m_8127_(); // belt & suspenders
        }

        // Clear the guard flag again
        sp.getPersistentData().m_128473_(FORCE_SUSANOO_DISMOUNT);
    }


    private static Entity createForStage(ServerLevel level, int stage) {
        // Stage 1 builds the ribcage and stage 2 the full body; any other number yields null.
        return switch (stage) {
            case 1 -> new SusanooRibcageEntity(ModEntities.SUSANOWO_RIBCAGE.get(), level);
            case 2 -> new SusanooEntity(ModEntities.SUSANOWO.get(), level);
            default -> null;
        };
    }

    private static int stageOf(Entity e) {
        // Inverse of createForStage, matched on entity type; null or any other type counts as
        // stage 0.
        if (e == null) return 0;
        if (e.m_6095_() == ModEntities.SUSANOWO_RIBCAGE.get()) return 1;
        if (e.m_6095_() == ModEntities.SUSANOWO.get()) return 2;
        return 0;
    }
}
