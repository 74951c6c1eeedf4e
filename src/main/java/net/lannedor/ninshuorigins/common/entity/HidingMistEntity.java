/*
 * Keeps a lingering mist cloud that, on each server tick, finds the living entities in a box
 * around it and makes them glow for the mist's owner alone. It does this by sending only that
 * player an entity-data packet whose shared-flags byte has the glowing bit set. The ids
 * highlighted on the previous update are remembered, so entities that have left the box get a
 * packet carrying their real flags, which clears the glow. When the mist is removed, every id
 * still remembered is reset the same way before the parent removal runs.
 */
package net.lannedor.ninshuorigins.common.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class HidingMistEntity extends SmokeBombCloudEntity {

    /**
     * Passed to configureHidingMist with a null owner, so a freshly built mist starts with no
     * owner and no highlights.
     */
    private static final int DEFAULT_MIST_DURATION = 240;

    /**
     * Half-width of the search box on X and Z, which makes the box 12 blocks wide on each axis.
     */
    private static final double MIST_RADIUS = 6.0D;
    /**
     * The box runs from 0.5 below the mist to 4 above it; at y = 64 it spans 63.5 to 68.
     */
    private static final double MIST_HEIGHT = 4.0D;

    /**
     * Bit 6 of the shared-flags byte, the same bit that getCurrentSharedFlags sets for a glowing
     * entity.
     */
    private static final byte GLOWING_FLAG = 0x40;
    /**
     * Index of the shared-flags byte in the entity data, so the packet overrides that one value on
     * the viewer's client.
     */
    private static final int SHARED_FLAGS_DATA_ID = 0;

    /**
     * Ids sent a glow on the last update. Entity ids are numbers within one level, so they are
     * resolved only through the mist's own level.
     */
    private final Set<Integer> highlightedEntityIds = new HashSet<>();

    public HidingMistEntity(EntityType<? extends SmokeBombCloudEntity> type, Level level) {
        super(type, level);
        configureHidingMist(null, DEFAULT_MIST_DURATION);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Highlighting is server-only, and a removed mist has already been cleared in the removal
        // hook.
        if (m_9236_().f_46443_ || m_213877_())
            return;

        if (m_9236_() instanceof ServerLevel level)
            updateOwnerHighlights(level);
    }

    private void updateOwnerHighlights(ServerLevel level) {
        UUID ownerUuid = getMistOwner();
        if (ownerUuid == null)
            return;

        // An owner who is offline gives null. Returning then leaves highlightedEntityIds as it
        // was, so those ids are reset later.
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerUuid);
        if (owner == null)
            return;

        // An owner in another level or not alive gets no packets, and the remembered ids are kept
        // for a later update.
        if (owner.m_9236_() != level || !owner.m_6084_())
            return;

        AABB area = new AABB(
                m_20185_() - MIST_RADIUS,
                m_20186_() - 0.5D,
                m_20189_() - MIST_RADIUS,
                m_20185_() + MIST_RADIUS,
                m_20186_() + MIST_HEIGHT,
                m_20189_() + MIST_RADIUS
        );

        // Dead entities, spectators and the owner are left out, so the owner never glows to
        // themselves.
        List<LivingEntity> entitiesInside = level.m_6443_(
                LivingEntity.class,
                area,
                target -> target.m_6084_() && !target.m_5833_() && target != owner
        );

        Set<Integer> currentIds = new HashSet<>();

        for (LivingEntity target : entitiesInside) {
            currentIds.add(target.m_19879_());
            // The glow is re-sent on every tick. If the normal sync of the flags byte sends the
            // real value without the bit, the glow comes back on the next update.
            sendOwnerOnlyGlow(owner, target, true);
        }

        for (int previousId : highlightedEntityIds) {
            if (currentIds.contains(previousId))
                continue;

            // The entity may be gone or unloaded; a null lookup just drops that id.
            Entity previous = level.m_6815_(previousId);
            if (previous != null)
                sendOwnerOnlyGlow(owner, previous, false);
        }

        // The remembered set is replaced, not merged, so it holds exactly the entities found on
        // this update.
        highlightedEntityIds.clear();
        highlightedEntityIds.addAll(currentIds);
    }

    /**
     * The packet goes only to the viewer's connection, so other players keep seeing the entity's
     * real flags.
     */
    private static void sendOwnerOnlyGlow(ServerPlayer viewer, Entity target, boolean glowing) {
        // The byte is rebuilt from live state, so sending it with glowing false restores the true
        // value. An entity that really glows keeps its glow.
        byte flags = getCurrentSharedFlags(target);

        // Apenas esta flag é alterada. Todas as outras flags (fogo, agachar, sprint, etc.) são preservadas.
        if (glowing)
            flags = (byte) (flags | GLOWING_FLAG);

        viewer.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(
                target.m_19879_(),
                List.of(new SynchedEntityData.DataValue<>(
                        SHARED_FLAGS_DATA_ID,
                        EntityDataSerializers.f_135027_,
                        flags
                ))
        ));
    }

    /**
     * Example: a crouching, sprinting entity gives bits 1 and 3, that is 2 + 8 = 10; adding the
     * glow bit makes 10 | 0x40 = 74.
     */
    private static byte getCurrentSharedFlags(Entity target) {
        int flags = 0;

        if (target.m_6060_()) // EntityFlag.ON_FIRE
            flags |= 1 << 0;

        if (target.m_6144_()) // EntityFlag.CROUCHING
            flags |= 1 << 1;

        if (target.m_20142_()) // EntityFlag.SPRINTING
            flags |= 1 << 3;

        if (target.m_6069_()) // EntityFlag.SWIMMING
            flags |= 1 << 4;

        if (target.m_20145_()) // EntityFlag.INVISIBLE
            flags |= 1 << 5;

        if (target.m_142038_()) // EntityFlag.GLOWING
            flags |= 1 << 6;

        if (target instanceof LivingEntity living && living.m_21255_()) // EntityFlag.FALL_FLYING
            flags |= 1 << 7;

        return (byte) flags;
    }

    /**
     * With no owner nobody has seen a glow, so the ids are simply forgotten.
     */
    private void clearOwnerHighlights(ServerLevel level) {
        UUID ownerUuid = getMistOwner();
        if (ownerUuid == null) {
            highlightedEntityIds.clear();
            return;
        }

        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerUuid);

        // An offline owner, or one in another level, gets no packets, but the ids are cleared all
        // the same.
        if (owner != null && owner.m_9236_() == level) {
            for (int entityId : highlightedEntityIds) {
                Entity target = level.m_6815_(entityId);
                if (target != null)
                    sendOwnerOnlyGlow(owner, target, false);
            }
        }

        highlightedEntityIds.clear();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Clearing runs before the parent removal, while the level and the owner can still be
        // reached.
        if (!m_9236_().f_46443_ && m_9236_() instanceof ServerLevel level)
            clearOwnerHighlights(level);

        super.m_142687_(reason);
    }
}
