/*
 * A temporary wandering mob that shrugs off most hits by vanishing instead of losing health. On
 * the server, any hit other than the one damage type checked in m_6469_ hides it for 20 ticks, and
 * tickHitVanish then brings it back. A separate lifetime counter starts at 360 ticks, makes the
 * ghost flicker during the last 60 ticks, and removes it with a sound when it runs out. The
 * vanished flag and both counters live in synced entity data: the server advances them and clients
 * read them. If a home is set through setGhostHome, it is walked back whenever it strays too far.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.ranmaru;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class ChakraGhost extends PathfinderMob {
    /**
     * Synced so that both sides agree on visibility and collision. It is set by a hit vanish or by
     * the end-of-life flicker.
     */
    private static final EntityDataAccessor<Boolean> VANISHED =
            SynchedEntityData.m_135353_(ChakraGhost.class, EntityDataSerializers.f_135035_);
    /**
     * Server-side countdown for a hit vanish, and the ghost reappears when it reaches 0. While it
     * is nonzero, the lifetime flicker leaves the vanished flag alone.
     */
    private static final EntityDataAccessor<Integer> VANISH_TICKS =
            SynchedEntityData.m_135353_(ChakraGhost.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> LIFETIME_TICKS =
            SynchedEntityData.m_135353_(ChakraGhost.class, EntityDataSerializers.f_135028_);

    /**
     * Also the number of ticks the ghost stays hidden after each accepted hit.
     */
    private static final int VANISH_DURATION_TICKS = 20;
    /**
     * 20 * 18 = 360 ticks. The ghost is removed once the stored value is already 0 at the start of
     * a server tick.
     */
    private static final int DEFAULT_LIFETIME_TICKS = 20 * 18;
    /**
     * During the last 60 ticks of life, visibility toggles every 5 ticks.
     */
    private static final int DESPAWN_FLICKER_TICKS = 60;

    /**
     * The origin position means "no home", and both tickHomeArea and loading skip it.
     */
    private BlockPos ghostHome = BlockPos.f_121853_;
    private int ghostHomeRadius = 12;
    /**
     * Blocks another vanish for 5 ticks after one starts, and tickHitVanish counts it down.
     */
    private int hitCooldown = 0;

    public ChakraGhost(EntityType<? extends ChakraGhost> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.24D)
                .m_22268_(Attributes.f_22277_, 16.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22265_();
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(4, new RandomStrollGoal(this, 0.85D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(VANISHED, false);
        this.f_19804_.m_135372_(VANISH_TICKS, 0);
        this.f_19804_.m_135372_(LIFETIME_TICKS, DEFAULT_LIFETIME_TICKS);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The collision flag and zeroed motion come from the synced flag on both sides, but only
        // the server advances the timers.
        boolean vanished = isVanished();
        this.f_19794_ = vanished;  // no collision while vanished

        // A vanished ghost is held in place, because its motion is zeroed on every tick while the
        // flag stays set.
        if (vanished) {
            this.m_20256_(Vec3.f_82478_);
            this.m_183634_();
        }

        if (!this.m_9236_().f_46443_) {
            tickHitVanish();
            tickLifetime();
            tickHomeArea();
        }
    }

    /**
     * Example: a hit sets the countdown to 20. Twenty calls later the stored value goes from 1 to
     * 0 and reappear runs in that same call. A value of 0 does nothing, so reappear fires once per
     * vanish.
     */
    private void tickHitVanish() {
        if (hitCooldown > 0) hitCooldown--;

        int ticks = getVanishTicks();
        if (ticks > 0) {
            setVanishTicks(ticks - 1);

            if (ticks - 1 <= 0) {
                reappear();
            }
        }
    }

    /**
     * The check comes before the decrement, so a ghost that reaches 0 is removed on the following
     * call. In the last 60 ticks, with no hit vanish running, life 50..54 gives (life / 5) % 2 = 0
     * and hides the ghost, while 55..59 gives 1 and shows it. Each flip passes the same value to
     * m_21557_.
     */
    private void tickLifetime() {
        int life = getLifetimeTicks();

        if (life <= 0) {
            discardWithPoof();
            return;
        }

        life--;
        setLifetimeTicks(life);

        if (life <= DESPAWN_FLICKER_TICKS && !(getVanishTicks() > 0)) {
            boolean hidden = (life / 5) % 2 == 0;
            setVanished(hidden);
            this.m_21557_(hidden);
        }
    }

    /**
     * Only runs every 20 ticks, and only while visible with a home set. Example: a radius of 12
     * allows 16 blocks, so the squared distance to the home block center is compared against 256
     * before a path back is requested.
     */
    private void tickHomeArea() {
        if (isVanished()) return;
        if (ghostHome == null || ghostHome.equals(BlockPos.f_121853_)) return;
        if (this.f_19797_ % 20 != 0) return;

        double allowedDistance = this.ghostHomeRadius + 4.0D;
        double allowedDistanceSqr = allowedDistance * allowedDistance;

        Vec3 homeCenter = Vec3.m_82512_(this.ghostHome);
        if (this.m_20238_(homeCenter) > allowedDistanceSqr) {
            this.m_21573_().m_26519_(
                    this.ghostHome.m_123341_() + 0.5D,
                    this.ghostHome.m_123342_(),
                    this.ghostHome.m_123343_() + 0.5D,
                    1.0D
            );
        }
    }

    /**
     * A null home is ignored and the radius is raised to at least 4, so 2 becomes 4. The same home
     * and radius go to m_21446_, so the restriction and the walk-back check share one area.
     */
    public void setGhostHome(BlockPos home, int radius) {
        if (home == null) return;
        this.ghostHome = home.m_7949_();
        this.ghostHomeRadius = Math.max(4, radius);

        // also restrict the mob to the home area
        this.m_21446_(this.ghostHome, this.ghostHomeRadius);
    }

    private void discardWithPoof() {
        this.m_9236_().m_5594_(
                null, this.m_20183_(), SoundEvents.f_12052_,
                SoundSource.HOSTILE, 0.45F, 1.45F
        );

        this.m_146870_();
    }

    /**
     * Only the damage type tested first reaches the normal damage path. The client answers true at
     * once and lets the server's synced flag decide. On the server, a hit while vanished or within
     * the 5-tick cooldown returns false, and any other hit starts a vanish and returns true
     * without lowering health.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_276093_(DamageTypes.f_268724_)) {
            return super.m_6469_(source, amount);
        }

        if (this.m_9236_().f_46443_) return true;
        if (isVanished() || hitCooldown > 0) return false;

        this.hitCooldown = 5;
        vanish();
        return true;
    }

    /**
     * Sets the flag and the countdown together, because tickHitVanish needs both to bring the
     * ghost back.
     */
    private void vanish() {
        setVanished(true);
        setVanishTicks(VANISH_DURATION_TICKS);
        this.m_21557_(true);
        this.m_20256_(Vec3.f_82478_);

        this.m_9236_().m_5594_(null, this.m_20183_(),
                SoundEvents.f_12049_, SoundSource.HOSTILE,
                0.7F, 1.35F);
    }

    /**
     * Also clears the countdown, so a reappear leaves no pending vanish.
     */
    private void reappear() {
        setVanished(false);
        setVanishTicks(0);
        this.m_21557_(false);

        this.m_9236_().m_5594_(null, this.m_20183_(),
                SoundEvents.f_11852_, SoundSource.HOSTILE,
                0.45F, 1.8F);
    }

    public boolean isVanished() {
        return this.f_19804_.m_135370_(VANISHED);
    }

    private void setVanished(boolean vanished) {
        this.f_19804_.m_135381_(VANISHED, vanished);
    }

    private int getVanishTicks() {
        return this.f_19804_.m_135370_(VANISH_TICKS);
    }

    /**
     * Negative input is stored as 0, so the countdown never goes below zero.
     */
    private void setVanishTicks(int ticks) {
        this.f_19804_.m_135381_(VANISH_TICKS, Math.max(0, ticks));
    }

    public int getLifetimeTicks() {
        return this.f_19804_.m_135370_(LIFETIME_TICKS);
    }

    /**
     * Negative input is clamped to 0, which removes the ghost on its next server tick.
     */
    public void setLifetimeTicks(int ticks) {
        this.f_19804_.m_135381_(LIFETIME_TICKS, Math.max(0, ticks));
    }

    /**
     * While vanished, this override and the next four replace the base answers: the first two
     * report true and the last three report false.
     */
    @Override
    public boolean m_20145_() {
        return isVanished() || super.m_20145_();
    }

    @Override
    public boolean m_20177_(Player player) {
        return isVanished() || super.m_20177_(player);
    }

    @Override
    public boolean m_6094_() {
        return !isVanished() && super.m_6094_();
    }

    @Override
    public boolean m_5829_() {
        return !isVanished() && super.m_5829_();
    }

    @Override
    public boolean m_6087_() {
        return !isVanished() && super.m_6087_();
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void m_6475_(DamageSource source, float amount) {}

    @Override
    public boolean m_6149_() {
        return false;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}

    /**
     * Returns false at every distance, so the lifetime counter is what ends the ghost.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Writing the synced counters lets a reloaded ghost resume the same vanish and lifetime.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Vanished", isVanished());
        tag.m_128405_("VanishTicks", getVanishTicks());
        tag.m_128405_("LifetimeTicks", getLifetimeTicks());
        // The home is saved even when it is still the "no home" default. Loading skips that default,
        // so no restriction is applied for it.
        tag.m_128405_("GhostHomeX", this.ghostHome.m_123341_());
        tag.m_128405_("GhostHomeY", this.ghostHome.m_123342_());
        tag.m_128405_("GhostHomeZ", this.ghostHome.m_123343_());
        tag.m_128405_("GhostHomeRadius", this.ghostHomeRadius);
    }

    /**
     * Missing tags fall back to a lifetime of 360 and a radius of 12, and a home at the origin is
     * skipped. setGhostHome reapplies the restriction.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setVanished(tag.m_128471_("Vanished"));
        setVanishTicks(tag.m_128451_("VanishTicks"));

        if (tag.m_128441_("LifetimeTicks")) {
            setLifetimeTicks(tag.m_128451_("LifetimeTicks"));
        } else {
            setLifetimeTicks(DEFAULT_LIFETIME_TICKS);
        }

        if (tag.m_128441_("GhostHomeX")) {
            BlockPos home = new BlockPos(
                    tag.m_128451_("GhostHomeX"),
                    tag.m_128451_("GhostHomeY"),
                    tag.m_128451_("GhostHomeZ")
            );

            int radius = tag.m_128441_("GhostHomeRadius")
                    ? tag.m_128451_("GhostHomeRadius")
                    : 12;

            if (!home.equals(BlockPos.f_121853_)) {
                setGhostHome(home, radius);
            }
        }

        // Loading a vanished ghost never goes through vanish, so the m_21557_ value is matched to
        // the restored flag here.
        this.m_21557_(isVanished());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
