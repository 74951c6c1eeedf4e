/*
 * Lingering fire zone that, every other server tick, damages and sets alight living entities in a
 * flat box around it and, when a game rule allows, places fire on nearby ground. Each server tick
 * first looks for an overlapping WindVortexArea. The first one found locks in a synergy that
 * lengthens both entities' lives and raises damage, radius and ignition reach. Two synced values
 * carry the lock and a visual scale to the client, where ticks and removal go only to
 * ImpactFireAreaClientFx.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.fire;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.client.fx.ImpactFireAreaClientFx;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.WindVortexArea;

public class ImpactFireArea extends Entity {

    // =========================
    //   CONFIG (Katon base)
    // =========================
    private static final int BASE_LIFE_TICKS = 50;      // 2.5s.
    private static final int SYNERGY_BONUS_TICKS = 100; // 5s extra.
    /**
     * Absolute tick count compared against the entity's own tick counter. It starts at 50, is
     * raised only by the synergy path, and is saved and restored with the entity.
     */
    private int expireTick = BASE_LIFE_TICKS;

    /**
     * Area effects run only on ticks where the counter is divisible by this, so every second tick.
     */
    private static final int HURT_EVERY = 2;           // daño cada 2 ticks

    // Daño base + quemado
    private static final float BASE_DAMAGE = 7.0f;
    private static final int BASE_BURN_SECONDS = 5;

    // Area base
    private static final double BASE_RADIUS = 12;
    /**
     * The damage box reaches 1.5 blocks below the centre and 3 above it, so it is a flat slab
     * rather than a cube.
     */
    private static final double Y_DOWN = 1.5;
    private static final double Y_UP = 3.0;

    // Ignición (si gamerule en true)
    private static final int BASE_IGNITE_R = 3;

    // =========================
    //   SYNERGY MULTIPLIERS
    // =========================
    private static final float VORTEX_DAMAGE_MULT = 1.5f;   // +50% daño.
    /**
     * With synergy, radius becomes 12 × 1.35 = 16.2, damage becomes 7 × 1.5 = 10.5, and ignition
     * radius goes from 3 to 5.
     */
    private static final float VORTEX_RADIUS_MULT = 1.35f;   // +35% radio.
    private static final int   VORTEX_IGNITE_BONUS = 2;     // +2 radio de ignición extra

    // =========================
    //   Growing visual scale
    // =========================
    private static final float BASE_VIS_SCALE = 1.0f;
    private static final float SYNERGY_VIS_SCALE = 2.0f;

    // =========================
    //   SYNCED DATA
    // =========================
    private static final EntityDataAccessor<Float> VIS_SCALE =
            SynchedEntityData.m_135353_(ImpactFireArea.class, EntityDataSerializers.f_135029_);

    /**
     * Once set true, the tick logic never clears it; it is also written to and read from NBT.
     */
    private static final EntityDataAccessor<Boolean> SYNERGY_LOCKED =
            SynchedEntityData.m_135353_(ImpactFireArea.class, EntityDataSerializers.f_135035_);

    /**
     * Only the owner's UUID is kept, so the owner is looked up again on each use and may be
     * absent.
     */
    private UUID ownerUUID;

    public static final ResourceLocation FX_ID =
            new ResourceLocation("photon:katon_zukokku_projectile");

    public ImpactFireArea(EntityType<?> type, Level level) {
        super(type, level);
        // Marks the entity as not taking part in world collision while it exists.
        this.f_19794_ = true;
    }

    public void setOwner(LivingEntity owner) {
        this.ownerUUID = owner.m_20148_();
    }

    /**
     * Resolves the UUID through the server level on each call. It returns null on the client, when
     * no owner is set, or when the entity found is missing or not living.
     */
    public LivingEntity getOwnerLiving() {
        if (this.ownerUUID == null) return null;
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity e = serverLevel.m_8791_(this.ownerUUID);
            return (e instanceof LivingEntity le) ? le : null;
        }
        return null;
    }

    // =========================
    //   SYNCED DATA
    // =========================
    @Override
    protected void m_8097_() {
        // Defaults are normal scale and no synergy, so a fresh area behaves as base Katon until a
        // vortex is found.
        this.f_19804_.m_135372_(VIS_SCALE, BASE_VIS_SCALE);
        this.f_19804_.m_135372_(SYNERGY_LOCKED, false);
    }

    public float getVisScale() {
        return this.f_19804_.m_135370_(VIS_SCALE);
    }

    public boolean isSynergyLocked() {
        return this.f_19804_.m_135370_(SYNERGY_LOCKED);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // On the client only the effect hook runs. All lifetime, synergy and damage logic below is
        // server-only, which the ServerLevel cast relies on.
        if (this.m_9236_().f_46443_) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    ImpactFireAreaClientFx.clientTick(this)
            );
            return;
        }

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();

        boolean locked = this.f_19804_.m_135370_(SYNERGY_LOCKED);
        // The vortex search runs every tick until the first match, then is skipped for good.
        if (!locked) {
            WindVortexArea vortex = findOverlappingVortex(serverLevel);
            if (vortex != null) {
                this.f_19804_.m_135381_(SYNERGY_LOCKED, true);
                this.f_19804_.m_135381_(VIS_SCALE, SYNERGY_VIS_SCALE);

                // Keeps whichever end is later: a vortex found at tick 20 gives max(50, 20 + 100)
                // = 120.
                this.expireTick = Math.max(this.expireTick, this.f_19797_ + SYNERGY_BONUS_TICKS);

                // The vortex is extended by the same 100 ticks, once for each fire area that locks
                // onto it.
                vortex.extendLife(SYNERGY_BONUS_TICKS);
            } else {
                // Si queda bloqueado, no vuelve a 1.0 (queremos que “se quede” en mejorado)
                if (this.f_19804_.m_135370_(VIS_SCALE) != BASE_VIS_SCALE) {
                    this.f_19804_.m_135381_(VIS_SCALE, BASE_VIS_SCALE);
                }
            }
        } else {
            // Re-applies the enlarged scale. This also restores it after loading, since only the
            // lock flag is saved.
            if (this.f_19804_.m_135370_(VIS_SCALE) != SYNERGY_VIS_SCALE) {
                this.f_19804_.m_135381_(VIS_SCALE, SYNERGY_VIS_SCALE);
            }
        }

        // Floors the lifetime at the base 50 ticks, for example when a smaller value was read from
        // NBT.
        if (this.expireTick < BASE_LIFE_TICKS) this.expireTick = BASE_LIFE_TICKS;

        // The comparison is strictly greater, so with expireTick 50 the area runs effects up to
        // tick 50 and is discarded on tick 51.
        if (this.f_19797_ > this.expireTick) {
            this.m_146870_();
            return;
        }

        if (this.f_19797_ % HURT_EVERY == 0) {
            // The flag is read again instead of using locked, so an area that locked during this
            // same tick already deals boosted effects.
            doAreaEffects(serverLevel, this.f_19804_.m_135370_(SYNERGY_LOCKED));
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
        // Client-side cleanup of this entity's effect when it is removed locally.
        if (this.m_9236_().f_46443_) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    ImpactFireAreaClientFx.clientRemoved(this)
            );
        }
    }

    @Override
    public void m_142036_() {
        // The client drops the entity through this path rather than m_142687_.
        super.m_142036_();
        // DistExecutor limits the call to the client distribution, so a dedicated server skips it.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ImpactFireAreaClientFx.clientRemoved(this)
        );
    }

    // =========================
    // Area effects
    // =========================
    private void doAreaEffects(ServerLevel level, boolean synergyLocked) {
        LivingEntity owner = this.getOwnerLiving();

        // Damage and radius are recomputed on every pass from the flag, so synergy applies at
        // once. Burn time stays 5 seconds either way.
        float dmg = BASE_DAMAGE * (synergyLocked ? VORTEX_DAMAGE_MULT : 1.0f);
        double radius = BASE_RADIUS * (synergyLocked ? VORTEX_RADIUS_MULT : 1.0f);
        int burnSeconds = BASE_BURN_SECONDS;

        AABB box = new AABB(
                this.m_20185_() - radius, this.m_20186_() - Y_DOWN, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + Y_UP,  this.m_20189_() + radius
        );

        // A target must be alive and not the owner. When an owner is resolved, the target must
        // also be allowed by SquadCombatRules and not allied to the owner. With no owner, every
        // living entity in the box qualifies.
        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                box,
                e -> e.m_6084_()
                        && (owner == null || e != owner)
                        && (owner == null || (SquadCombatRules.canDamage(owner, e) && !e.m_7307_(owner)))
        );

        for (LivingEntity t : targets) {
            // With an owner, the damage source is built from both this entity and the owner;
            // otherwise a different level damage source is used that takes no owner.
            if (owner != null) {
                t.m_6469_(level.m_269111_().m_269104_(this, owner), dmg);
            } else {
                t.m_6469_(level.m_269111_().m_269549_(), dmg);
            }
            // Each target is set burning for 5 seconds, re-applied on every pass it stays in the
            // box.
            t.m_20254_(burnSeconds);
        }

        // Block ignition is gated by a boolean game rule; when the rule is off, only entities are
        // affected.
        boolean grief = level.m_46469_().m_46207_(GameRules.f_46132_);
        if (grief) {
            int igniteR = BASE_IGNITE_R + (synergyLocked ? VORTEX_IGNITE_BONUS : 0);
            igniteSomeBlocks(level, igniteR);
        }
    }

    private WindVortexArea findOverlappingVortex(ServerLevel level) {
        // The scan reaches 12 × 1.8 = 21.6 blocks horizontally and 10 blocks vertically. Vortices
        // outside this box are never tested.
        double search = BASE_RADIUS * 1.8;

        AABB scan = new AABB(
                this.m_20185_() - search, this.m_20186_() - 10, this.m_20189_() - search,
                this.m_20185_() + search, this.m_20186_() + 10, this.m_20189_() + search
        );

        Vec3 fireCenter = this.m_20182_();
        // Overlap uses the base radius, which matches the state here because the search only runs
        // before locking.
        double fireR = BASE_RADIUS;

        List<WindVortexArea> vortices = level.m_6443_(
                WindVortexArea.class,
                scan,
                v -> v.m_6084_()
        );

        for (WindVortexArea v : vortices) {
            double vr = v.getVortexRadius();
            double d = v.m_20182_().m_82554_(fireCenter);
            // Overlap means the centre distance is within the sum of the radii, so a vortex of
            // radius 5 matches up to 17 blocks away. The first match in list order wins.
            if (d <= (fireR + vr)) return v;
        }
        return null;
    }

    /**
     * Sweeps a (2r+1)-wide square of columns at the area's own block height: 7×7 at r = 3 and
     * 11×11 at r = 5. Fire goes into the block above ground only when that spot is empty and the
     * ground block passes the state check. No other heights are tried.
     */
    private void igniteSomeBlocks(ServerLevel level, int r) {
        BlockPos o = this.m_20183_();

        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                BlockPos ground = o.m_7918_(dx, 0, dz);
                BlockPos place = ground.m_7494_();

                if (!level.m_46859_(place)) continue;
                if (!level.m_8055_(ground).m_60804_(level, ground)) continue;

                // Flag 3 notifies neighbouring blocks and sends the change to clients.
                level.m_7731_(place, Blocks.f_50083_.m_49966_(), 3);
            }
        }
    }

    // =========================
    //   NBT
    // =========================
    @Override protected void m_7378_(CompoundTag tag) {
        // Each key is read only if present, so a tag without it keeps the current value.
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");

        if (tag.m_128441_("ExpireTick")) this.expireTick = tag.m_128451_("ExpireTick");

        if (tag.m_128441_("SynergyLocked")) {
            this.f_19804_.m_135381_(SYNERGY_LOCKED, tag.m_128471_("SynergyLocked"));
        }
    }

    @Override protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        tag.m_128405_("ExpireTick", this.expireTick);
        // Visual scale is not written, because the tick logic rebuilds it from this flag.
        tag.m_128379_("SynergyLocked", this.f_19804_.m_135370_(SYNERGY_LOCKED));
    }

    @Override public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawn packet lets clients create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
