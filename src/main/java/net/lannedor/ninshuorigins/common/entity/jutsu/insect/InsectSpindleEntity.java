/*
 * Marks an owner's link to a living target with a short-lived entity that the server keeps at the
 * target's mid-height and the client decorates with two Photon effects. The server counts life
 * down from 10 each tick and discards the entity when it runs out or when the target is gone or
 * dead. refreshLife resets the count, and isFor lets callers find the spindle for a given pair. On
 * the client, tick hands off to ClientFx, which starts each effect once per entity instance and
 * destroys both when the entity is removed.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.insect;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.IdentityHashMap;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class InsectSpindleEntity extends Entity {

    private static final ResourceLocation SPINDLE_FX = new ResourceLocation("photon:spindle_formation");
    private static final ResourceLocation ROPE_FX    = new ResourceLocation("photon:insect_rope_mid");

    private UUID ownerUUID;
    private UUID targetUUID;

    /**
     * Ticks left on the server; tick decrements before testing, so without refreshLife the entity
     * lasts 10 server ticks.
     */
    private int life = 10; // 0.5s

    public InsectSpindleEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public void setOwnerAndTarget(Player owner, LivingEntity target) {
        this.ownerUUID = owner.getUUID();
        this.targetUUID = target.getUUID();
    }

    /**
     * False whenever either UUID is still unset.
     */
    public boolean isFor(Player owner, LivingEntity target) {
        return ownerUUID != null && targetUUID != null
                && ownerUUID.equals(owner.getUUID())
                && targetUUID.equals(target.getUUID());
    }

    public void refreshLife() {
        this.life = 10;
    }

    @Override
    public void tick() {
        super.tick();

        if (this.level().isClientSide) {
            ClientFx.tick(this);
            return;
        }

        life--;

        Entity targetEntity = (this.level() instanceof ServerLevel serverLevel && targetUUID != null)
                ? serverLevel.getEntity(targetUUID)
                : null;

        // The target check comes before the life check, so losing the target ends the spindle even
        // with life left.
        if (!(targetEntity instanceof LivingEntity target) || !target.isAlive()) {
            this.discard();
            return;
        }

        if (life <= 0) {
            this.discard();
            return;
        }

        // Seguir al target (servidor es autoridad)
        this.setPos(target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ());
    }

    @Override
    public void remove(RemovalReason reason) {
        // The effects exist only on the client, so only client-side removal has to tear them down.
        if (this.level().isClientSide) {
            ClientFx.stop(this);
        }
        super.remove(reason);
    }

    @Override
    public void m_142036_() {
        // The client drops the entity through this path rather than remove.
        ClientFx.stop(this);
        super.m_142036_();
    }

    @Override
    protected void defineSynchedData() {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner");
        if (tag.hasUUID("Target")) targetUUID = tag.getUUID("Target");
        // A tag without Life reads as 0, which discards the entity on its next server tick.
        life = tag.getInt("Life");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        if (targetUUID != null) tag.putUUID("Target", targetUUID);
        tag.putInt("Life", life);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientFx {
        /**
         * Effect handles keyed by entity identity, one map per effect kind; being static, they
         * outlive the entity until stop removes them.
         */
        private static final IdentityHashMap<Entity, FXEffect> SPINDLE = new IdentityHashMap<>();
        private static final IdentityHashMap<Entity, FXEffect> ROPE = new IdentityHashMap<>();

        static void tick(InsectSpindleEntity ent) {
            if (ent == null || !ent.isAlive()) {
                stop(ent);
                return;
            }

            // Runs every client tick; ensure returns early once an entry exists.
            ensure(ent, SPINDLE_FX, SPINDLE);
            ensure(ent, ROPE_FX, ROPE);
        }

        static void ensure(Entity ent, ResourceLocation id, IdentityHashMap<Entity, FXEffect> map) {
            if (map.containsKey(ent)) return;

            FX fx = FXHelper.getFX(id);
            // If the effect is not registered, nothing is stored and the lookup is retried next
            // tick.
            if (fx == null) return;

            // The effect is attached to the entity with LOOK auto-rotation.
            EntityEffect eff = new EntityEffect(fx, ent.level(), ent, EntityEffect.AutoRotate.LOOK);
            eff.start();
            map.put(ent, eff);
        }

        /**
         * Removing before destroying means a second call finds nothing left to destroy; each
         * runtime is destroyed only if it is present.
         */
        static void stop(Entity ent) {
            FXEffect s = SPINDLE.remove(ent);
            if (s != null && s.getRuntime() != null) s.getRuntime().destroy(true);

            FXEffect r = ROPE.remove(ent);
            if (r != null && r.getRuntime() != null) r.getRuntime().destroy(true);
        }
    }
}
