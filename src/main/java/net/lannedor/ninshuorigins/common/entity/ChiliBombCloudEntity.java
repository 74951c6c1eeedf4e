/*
 * Implements a short-lived, gravity-free cloud left where a chili bomb lands. On the server, each
 * tick advances life and clears any active genjutsu from living entities inside a box around the
 * cloud. The cloud is removed once life reaches 120. On the client, each tick instead goes to
 * ClientFx, which starts a Photon smoke effect bound to the entity when its identity map has no
 * entry, and destroys a mapped runtime when the cloud is removed. Life and face are persisted, so
 * a reloaded cloud resumes its countdown.
 */
package net.lannedor.ninshuorigins.common.entity;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.IdentityHashMap;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.client.entity.player.PlayerTickHandler;

public class ChiliBombCloudEntity extends Entity {
    private static final String LIFE_TAG = "Life";
    private static final String FACE_TAG = "Face";

    /**
     * Counted in server ticks. Life counts up from 0, so removal happens on the 120th server tick,
     * about six seconds at 20 ticks per second.
     */
    private static final int MAX_LIFE = 120;

    /**
     * The area is 8 blocks wide on x and z and spans from 1 block below to 4 above the cloud's
     * position, e.g. y 63 to 68 for a cloud at y 64.
     */
    private static final double SMOKE_RADIUS = 4.0;
    private static final double SMOKE_HEIGHT_BELOW = 1.0;
    private static final double SMOKE_HEIGHT_ABOVE = 4.0;

    private int life = 0;
    private Direction face = Direction.UP;

    private static final ResourceLocation SMOKE_FX = new ResourceLocation("photon:chilismoke");

    public ChiliBombCloudEntity(EntityType<? extends ChiliBombCloudEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public void setFace(Direction dir) {
        this.face = dir == null ? Direction.UP : dir;
    }

    public Direction getFace() {
        return this.face;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Reapplied each tick, not just in the constructor, so the flags hold even if something
        // resets them between ticks.
        this.f_19794_ = true;
        this.m_20242_(true);

        if (this.m_9236_().f_46443_) {
            clientTickFx(this);
            return;
        }

        life++;

        clearGenjutsuInsideSmoke();

        if (life >= MAX_LIFE) this.m_146870_();
    }

    private void clearGenjutsuInsideSmoke() {
        AABB smokeArea = new AABB(
                this.m_20185_() - SMOKE_RADIUS,
                this.m_20186_() - SMOKE_HEIGHT_BELOW,
                this.m_20189_() - SMOKE_RADIUS,
                this.m_20185_() + SMOKE_RADIUS,
                this.m_20186_() + SMOKE_HEIGHT_ABOVE,
                this.m_20189_() + SMOKE_RADIUS
        );

        // Only entities passing m_6084_ are checked, and genjutsu is cleared only where
        // hasActiveGenjutsu reports one.
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, smokeArea, LivingEntity::m_6084_)) {
            if (PlayerTickHandler.hasActiveGenjutsu(living)) {
                PlayerTickHandler.clearGenjutsu(living);
            }
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // The Photon effect exists only on the client side, so it is stopped only there, before
        // the entity is removed.
        if (this.m_9236_().f_46443_) ClientFx.stop(this);
        super.m_142687_(reason);
    }

    @Override
    public void m_142036_() {
        // The client drops the entity through this path rather than m_142687_.
        ClientFx.stop(this);
        super.m_142036_();
    }

    @Override protected void m_8097_() {}

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_(LIFE_TAG, life);
        // Face is stored by enum ordinal, and the load side bounds-checks it against
        // Direction.values().
        tag.m_128405_(FACE_TAG, face.ordinal());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        life = tag.m_128451_(LIFE_TAG);
        if (tag.m_128441_(FACE_TAG)) {
            Direction[] vals = Direction.values();
            int i = tag.m_128451_(FACE_TAG);
            // An out-of-range ordinal falls back to UP, and a missing tag leaves the current face
            // unchanged.
            face = (i >= 0 && i < vals.length) ? vals[i] : Direction.UP;
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawning packet so the client creates this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override public boolean m_6000_(double x, double y, double z) { return false; }
    @Override public boolean m_20145_() { return true; }
    @Override public boolean m_6087_() { return false; }

    // =========================
    // CLIENT FX (PHOTON)
    // =========================

    @OnlyIn(Dist.CLIENT)
    private static void clientTickFx(ChiliBombCloudEntity ent) {
        ClientFx.tick(ent);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientFx {
        private static final IdentityHashMap<Entity, FXEffect> SMOKE = new IdentityHashMap<>();

        static void tick(ChiliBombCloudEntity ent) {
            // A dead or null cloud stops its effect instead of starting one.
            if (ent == null || !ent.m_6084_()) { stop(ent); return; }
            ensure(ent);
        }

        static void ensure(ChiliBombCloudEntity ent) {
            if (SMOKE.containsKey(ent)) return;

            FX fx = FXHelper.getFX(SMOKE_FX);
            if (fx == null) fx = FXHelper.getFX(new ResourceLocation("photon:chilismoke"));
            // With no FX registered under the id nothing starts, and the next tick tries again
            // because the map still has no entry.
            if (fx == null) return;

            EntityEffect eff = new EntityEffect(fx, ent.m_9236_(), ent, EntityEffect.AutoRotate.NONE);

            eff.start();
        }

        static void stop(Entity ent) {
            if (ent == null) return;
            FXEffect eff = SMOKE.remove(ent);
            if (eff != null && eff.getRuntime() != null) {
                eff.getRuntime().destroy(true);
            }
        }
    }
}
