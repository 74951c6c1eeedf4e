/*
 * Stationary, non-colliding cloud entity. On the server it counts ticks and removes itself once
 * life reaches maxLife; on the client it attaches a Photon effect to itself while alive. A synced
 * flag chooses between the plain smoke effect and the hiding-mist effect, and configureHidingMist
 * also records an owner UUID and sets the duration. ClientFx keeps at most one effect per entity
 * instance in an identity map: it creates the effect on the first client tick at which one can be
 * made, and destroys it on removal. Life, max life, face, mist flag and owner are saved to NBT.
 */
package net.lannedor.ninshuorigins.common.entity;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.IdentityHashMap;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkHooks;

public class SmokeBombCloudEntity extends Entity {
    /**
     * This value is synced because the client picks the effect from it, while the owner and
     * lifetime stay on the server.
     */
    private static final EntityDataAccessor<Boolean> HIDING_MIST_DATA = SynchedEntityData.m_135353_(SmokeBombCloudEntity.class, EntityDataSerializers.f_135035_);
    private static final String LIFE_TAG = "Life";
    private static final String MAX_LIFE_TAG = "MaxLife";
    private static final String FACE_TAG = "Face";
    private static final String HIDING_MIST_TAG = "HidingMist";
    private static final String MIST_OWNER_TAG = "MistOwner";
    /**
     * 120 ticks is about 6 seconds at 20 ticks per second.
     */
    private static final int DEFAULT_MAX_LIFE = 120;
    private static final ResourceLocation SMOKE_FX = new ResourceLocation("photon:smokebomb");
    private static final ResourceLocation HIDING_MIST_FX = new ResourceLocation("photon:hidingmist");

    private int life = 0;
    private int maxLife = DEFAULT_MAX_LIFE;
    private Direction face = Direction.UP;
    private UUID mistOwner;

    public SmokeBombCloudEntity(EntityType<? extends SmokeBombCloudEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public void setFace(Direction face) {
        this.face = face == null ? Direction.UP : face;
    }

    public Direction getFace() {
        return face;
    }

    public void configureHidingMist(UUID owner, int durationTicks) {
        // This must take effect before the client first ticks the entity, because ensure picks the
        // effect only once and never swaps an effect that is already running.
        this.f_19804_.m_135381_(HIDING_MIST_DATA, true);
        this.mistOwner = owner;
        // The duration is clamped to at least 1; a duration of 0 gives maxLife 1, so the first
        // server tick raises life to 1 and removes the cloud.
        this.maxLife = Math.max(1, durationTicks);
    }

    public boolean isHidingMist() {
        return this.f_19804_.m_135370_(HIDING_MIST_DATA);
    }

    public UUID getMistOwner() {
        return mistOwner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Both flags and zero velocity are reapplied every tick, so the cloud stays fixed in place
        // whatever super.tick did.
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_20334_(0.0D, 0.0D, 0.0D);
        if (this.m_9236_().f_46443_) {
            // The client only renders; life is counted on the server, and the client's effect ends
            // through the removal callbacks.
            clientTickFx(this);
            return;
        }

        this.life++;
        if (this.life >= this.maxLife) {
            this.m_146870_();
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        if (this.m_9236_().f_46443_) {
            // On the client, the effect is stopped before the entity is removed.
            ClientFx.stop(this);
        }
        super.m_142687_(reason);
    }

    @Override
    public void m_142036_() {
        // stop does nothing when no effect is tracked, so it is harmless if both removal paths run
        // for the same entity.
        ClientFx.stop(this);
        super.m_142036_();
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(HIDING_MIST_DATA, false);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_(LIFE_TAG, this.life);
        tag.m_128405_(MAX_LIFE_TAG, this.maxLife);
        // The face is stored by ordinal; m_7378_ checks the stored range before indexing.
        tag.m_128405_(FACE_TAG, this.face.ordinal());
        tag.m_128379_(HIDING_MIST_TAG, isHidingMist());
        if (this.mistOwner != null) {
            tag.m_128362_(MIST_OWNER_TAG, this.mistOwner);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.life = tag.m_128451_(LIFE_TAG);
        // A missing key restores the default of 120, and a stored value below 1 is raised to 1.
        this.maxLife = tag.m_128441_(MAX_LIFE_TAG) ? Math.max(1, tag.m_128451_(MAX_LIFE_TAG)) : DEFAULT_MAX_LIFE;
        if (tag.m_128441_(FACE_TAG)) {
            Direction[] values = Direction.values();
            int faceId = tag.m_128451_(FACE_TAG);
            // An out-of-range id falls back to UP, while a missing key leaves the current face
            // unchanged.
            this.face = faceId >= 0 && faceId < values.length ? values[faceId] : Direction.UP;
        }
        this.f_19804_.m_135381_(HIDING_MIST_DATA, tag.m_128471_(HIDING_MIST_TAG));
        // When the save holds no owner, the owner is cleared to null.
        this.mistOwner = tag.m_128403_(MIST_OWNER_TAG) ? tag.m_128342_(MIST_OWNER_TAG) : null;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawning packet is used to create the entity on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_20145_() {
        return true;
    }

    @Override
    public boolean m_6000_(double x, double y, double z) {
        return false;
    }

    /**
     * The client-only static method isolates the reference to ClientFx from the shared tick code.
     */
    @OnlyIn(Dist.CLIENT)
    private static void clientTickFx(SmokeBombCloudEntity entity) {
        ClientFx.tick(entity);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientFx {
        /**
         * The map is keyed by entity identity rather than equals and is static, so entries outlive
         * individual ticks; only stop removes them.
         */
        private static final IdentityHashMap<Entity, FXEffect> SMOKE = new IdentityHashMap<>();

        static void tick(SmokeBombCloudEntity entity) {
            if (entity == null || !entity.m_6084_()) {
                stop(entity);
                return;
            }
            ensure(entity);
        }

        static void ensure(SmokeBombCloudEntity entity) {
            // Returning early here keeps the effect to one per entity.
            if (SMOKE.containsKey(entity)) {
                return;
            }
            ResourceLocation fxLocation = entity.isHidingMist() ? HIDING_MIST_FX : SMOKE_FX;
            FX fx = FXHelper.getFX(fxLocation);
            if (fx == null) {
                // When the effect resource is not found, nothing is recorded, so the lookup is
                // tried again on the next tick.
                return;
            }
            // With AutoRotate.NONE, the effect is tied to the entity without being rotated with
            // it.
            EntityEffect effect = new EntityEffect(fx, entity.m_9236_(), entity, EntityEffect.AutoRotate.NONE);
            effect.start();
            SMOKE.put(entity, effect);
        }

        static void stop(Entity entity) {
            if (entity == null) {
                return;
            }
            FXEffect effect = SMOKE.remove(entity);
            if (effect != null && effect.getRuntime() != null) {
                // The runtime is destroyed with the force flag set to true.
                effect.getRuntime().destroy(true);
            }
        }
    }
}
