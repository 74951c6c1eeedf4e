/*
 * Drives a shark projectile from its caster to its first enemy contact. The factory places it just
 * in front of the caster's eyes. During the synced SPAWN phase it follows the caster's eye point
 * and look for a countdown, then launches along the last look direction in the SWIM phase.
 * Movement, hit detection, damage and lifetime run on the server only. The client starts the trail
 * effect, updates facing from position changes and picks the animation from the synced phase. On a
 * hit it deals direct damage, bursts into an area blast with knockback and discards itself.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.water;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FeedingSharkEntity extends Mob implements GeoEntity {

    // ===================== TUNING =====================
    private static final int SPAWN_TICKS = 4;
    /**
     * lifeTicks counts every server update, including SPAWN. With the default countdown the shark
     * launches on update 4 and moves on updates 5 through 61. It is discarded at the end of update
     * 61, when the count first exceeds 60.
     */
    private static final int MAX_LIFETIME_TICKS = 60;

    // Speeds
    private static final double LAUNCH_SPEED = 1.85;

    // Damage
    private static final float SHARK_DAMAGE = 12.0F;

    // Hit radius
    private static final double HIT_RADIUS = 1.3;

    // Explosion on hit
    private static final boolean EXPLODE_ON_HIT = true;
    /**
     * The blast reaches EXPLODE_RADIUS along each axis from the shark, forming a cube rather than
     * a sphere, and knockback falls off linearly to zero at that distance.
     */
    private static final float EXPLODE_DAMAGE = 10.0F;
    private static final double EXPLODE_RADIUS = 3.25;
    private static final double EXPLODE_KNOCKBACK = 0.75;

    // Despawn on entity hit
    private static final boolean DISCARD_ON_HIT = true;

    // Spawn offsets
    private static final double FACE_FORWARD = 0.9;
    /**
     * For a caster whose eye is at (10, 65.62, 20) looking along +Z, these give a spawn point of
     * (10, 65.54, 20.9).
     */
    private static final double FACE_UP = -0.08;

    // Model-facing offset
    private static final float MODEL_YAW_OFFSET = 0.0F;

    // ===================== SYNCED DATA =====================
    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.m_135353_(FeedingSharkEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Stored as its id in synced data. fromId maps any unknown id, such as a saved value of 7,
     * back to SPAWN.
     */
    public enum Phase {
        SPAWN(0),
        SWIM(1);

        public final int id;
        Phase(int id) { this.id = id; }
        public static Phase fromId(int id) {
            for (Phase p : values()) if (p.id == id) return p;
            return SPAWN;
        }
    }

    // ===================== GECKOLIB =====================
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private int lifeTicks = 0;
    /**
     * Decremented once per server update in SPAWN; launch happens on the update it reaches zero or
     * below.
     */
    private int spawnTicksRemaining = SPAWN_TICKS;

    /**
     * The last look direction seen while following becomes the launch heading, so a shark whose
     * caster is gone launches the way it last faced.
     */
    private Vec3 launchDir = Vec3.f_82478_;
    private Vec3 faceOffset = Vec3.f_82478_;

    // Safe caster reference
    private LivingEntity owner;
    /**
     * The owner reference above is not saved, but this UUID is. After a reload the server finds
     * the owner again by it.
     */
    private UUID ownerUuid;

    /**
     * Set only when the caster is an OwnableEntity that has an owner. It is used in friendly
     * checks and preferred over ownerUuid in canDamage.
     */
    private UUID masterUuid;

    public static AttributeSupplier createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 5.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22265_();
    }

    public FeedingSharkEntity(EntityType<? extends FeedingSharkEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_21557_(true); // no AI

        this.m_20256_(Vec3.f_82478_);
    }

    // ===================== FACTORY =====================
    public static FeedingSharkEntity createForCasterSpread(
            EntityType<FeedingSharkEntity> type, Level level, LivingEntity caster, int index0to4, int extraSpawnDelayTicks) {

        // Delegates to the main factory, then lengthens the countdown. An extra delay of 6 gives
        // 10 SPAWN updates, and a negative extra is clamped to 0, giving the default 4. A later
        // launch leaves fewer flight updates before the fixed lifetime cap.
        FeedingSharkEntity e = createForCasterSpread(type, level, caster, index0to4);
        if (e == null) return null;

        int extra = Math.max(0, extraSpawnDelayTicks);
        e.spawnTicksRemaining = SPAWN_TICKS + extra;
        return e;
    }

    public static FeedingSharkEntity createForCasterSpread(
            EntityType<FeedingSharkEntity> type, Level level, LivingEntity caster, int index0to4) {

        // The shark is only created and placed here; the caller still has to add it to the level.
        FeedingSharkEntity shark = type.m_20615_(level);
        if (shark == null) return null;

        // Owner/caster tracking
        shark.owner = caster;
        shark.ownerUuid = caster.m_20148_();
        if (caster instanceof OwnableEntity ownable) {
            UUID master = ownable.m_21805_();
            if (master != null) shark.masterUuid = master;
        }

        Vec3 look = caster.m_20154_();
        // A near-zero look vector is replaced by +Z before normalising, so the spawn offset and
        // yaw always get a usable direction.
        if (look.m_82556_() < 1.0E-6) look = new Vec3(0, 0, 1);
        look = look.m_82541_();

        // No per-index spread offset
        shark.faceOffset = Vec3.f_82478_;

        Vec3 eye = caster.m_146892_();
        Vec3 spawnPos = eye
                .m_82549_(look.m_82490_(FACE_FORWARD))
                .m_82520_(0.0, FACE_UP, 0.0);

        shark.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

        shark.launchDir = look;

        shark.spawnTicksRemaining = SPAWN_TICKS;
        shark.lifeTicks = 0;
        shark.setPhase(Phase.SPAWN);

        float yaw = getYawFromVector(look) + MODEL_YAW_OFFSET;
        float pitch = getPitchFromVector(look);
        shark.setRotAndBody(yaw, pitch);

        return shark;
    }

    @Override
    protected void m_8099_() {
        // no goals
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the synced phase with SPAWN as its default; getPhase and setPhase depend on
        // this entry existing.
        this.f_19804_.m_135372_(PHASE, Phase.SPAWN.id);
    }

    public Phase getPhase() {
        return Phase.fromId(this.f_19804_.m_135370_(PHASE));
    }

    public void setPhase(Phase phase) {
        this.f_19804_.m_135381_(PHASE, phase.id);
    }

    @Override
    public void m_8119_() {
        super.m_8119_(); // IMPORTANT: keep base tick logic


            // Runs on each client update: the Photon trail effect is looked up by its id and
            // started attached to this shark, rotating with its look.
            if (this.m_9236_().f_46443_) {
                FX trail = FXHelper.getFX(new ResourceLocation("photon:suiton_goshokuzame_splash_trail"));
                new EntityEffect(trail, this.m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
            }


        if (this.m_6060_() || this.m_20094_() > 0) {
            this.m_20095_();
        }

        // Server-only: movement + damage + lifetime
        if (!this.m_9236_().f_46443_) {

            // Re-acquire owner if needed (server safety)
            if (owner == null && ownerUuid != null && m_9236_() instanceof ServerLevel serverLevel) {
                // This lookup is tried on every server update while the reference is missing. If
                // the caster is never found, owner stays null and the UUID-based rules apply.
                Entity e = serverLevel.m_8791_(ownerUuid);
                if (e instanceof LivingEntity le) owner = le;
            }

            lifeTicks++;

            Phase phase = getPhase();

            // While the caster is alive, the shark is re-placed each update at the eye-front point
            // plus faceOffset, turned to the look, and that look is kept as the launch heading. A
            // dead or missing caster leaves it at its last point and heading.
            if (phase == Phase.SPAWN) {
                // Follow until release
                if (owner != null && owner.m_6084_()) {
                    Vec3 look = owner.m_20154_();
                    if (look.m_82556_() < 1.0E-6) look = new Vec3(0, 0, 1);
                    look = look.m_82541_();

                    Vec3 eye = owner.m_146892_();
                    Vec3 spawnPos = eye
                            .m_82549_(look.m_82490_(FACE_FORWARD))
                            .m_82520_(0.0, FACE_UP, 0.0)
                            .m_82549_(faceOffset);

                    this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

                    float yaw = getYawFromVector(look) + MODEL_YAW_OFFSET;
                    float pitch = getPitchFromVector(look);
                    setRotAndBody(yaw, pitch);

                    launchDir = look;
                }

                // Velocity is zeroed on every SPAWN update so nothing carries the shark away from
                // the follow point before launch.
                this.m_20256_(Vec3.f_82478_);

                spawnTicksRemaining--;
                if (spawnTicksRemaining <= 0) {
                    setPhase(Phase.SWIM);

                    // Velocity is LAUNCH_SPEED along the normalised heading, so heading +Z gives
                    // (0, 0, 1.85). A missing or near-zero heading falls back to +Z.
                    Vec3 dir = (launchDir == null || launchDir.m_82556_() < 1.0E-6)
                            ? new Vec3(0, 0, 1)
                            : launchDir.m_82541_();

                    this.m_20256_(dir.m_82490_(LAUNCH_SPEED));

                    float yaw = getYawFromVector(dir) + MODEL_YAW_OFFSET;
                    float pitch = getPitchFromVector(dir);
                    setRotAndBody(yaw, pitch);
                }

            } else {
                // SWIM phase
                this.m_6478_(MoverType.SELF, this.m_20184_());
                // Hits are tested at the position just reached. doHitCheck may discard the shark,
                // and facing is still updated from the move afterwards.
                doHitCheck();
                updateFacingFromMovement();
            }

            // Checked after both branches, so a shark held in SPAWN by a long extra delay is also
            // discarded once the count passes the cap.
            if (lifeTicks > MAX_LIFETIME_TICKS) {
                this.m_146870_();
            }

        } else {
            // Client: keep it facing sanely while swimming
            if (getPhase() == Phase.SWIM) {
                // The client has no launch heading, so facing comes from how the position changed
                // between updates.
                updateFacingFromMovement();
            }
        }
    }

    // ===================== ROTATION → MATRIX MATH =====================
    // Minecraft mapping:
    // Forward (+Z) yaw=0, East (+X) yaw=-90,  North (-Z) yaw=180, West yaw=90
    // pitch negative looks UP.

    private static float getYawFromVector(Vec3 v) {
        // Converts the horizontal components to degrees and subtracts 90; y is ignored.
        return (float)(Mth.m_14136_(v.f_82481_, v.f_82479_) * (180F / (float) Math.PI)) - 90.0F;
    }

    private static float getPitchFromVector(Vec3 v) {
        // hyp is the horizontal length. A straight-up vector (0, 1, 0) gives -90, and any level
        // vector gives 0.
        double hyp = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        return (float)(-(Mth.m_14136_(v.f_82480_, hyp) * (180F / (float) Math.PI)));
    }

    private void updateFacingFromMovement() {
        // Uses the change from the previous position fields to the current ones.
        double dx = (this.m_20185_() - this.f_19854_);
        double dy = (this.m_20186_() - this.f_19855_);
        double dz = (this.m_20189_() - this.f_19856_);

        double moved2 = dx * dx + dy * dy + dz * dz;
        // Below a squared move of 1.0E-5, about 0.003 blocks, the last facing is kept, so a
        // stalled shark does not snap to the angle of a zero vector.
        if (moved2 > 1.0E-5) {
            float yaw = (float)(Mth.m_14136_(dz, dx) * (180F / (float) Math.PI)) - 90.0F + MODEL_YAW_OFFSET;
            float pitch = (float)(-(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180F / (float) Math.PI)));
            setRotAndBody(yaw, pitch);
        }
    }

    /**
     * Yaw goes into current, previous and all four body and head fields; pitch goes only into
     * current and previous.
     */
    private void setRotAndBody(float yaw, float pitch) {
        // Current rotation
        this.m_146922_(yaw);
        this.m_146926_(pitch);

        // Previous rotation (no interpolation)
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;

        this.f_20883_ = yaw; // body
        this.f_20884_ = yaw;
        this.f_20885_ = yaw; // head matches (no independence)
        this.f_20886_ = yaw;
    }

    // ===================== FRIENDLY FIRE CHECKS =====================
    private boolean isFriendlyShark(FeedingSharkEntity other) {
        // Two sharks count as friendly when they are the same shark, share a caster UUID, share a
        // master UUID, or the other's owner reports this owner through m_7307_. This keeps a
        // volley from one caster from hitting itself.
        if (other == this) return true;

        if (ownerUuid != null && other.ownerUuid != null && ownerUuid.equals(other.ownerUuid)) return true;
        if (masterUuid != null && other.masterUuid != null && masterUuid.equals(other.masterUuid)) return true;

        if (owner != null && other.owner != null && other.owner.m_7307_(owner)) return true;

        return false;
    }

    /**
     * With a live owner, the entity-based SquadCombatRules check decides. Otherwise the master
     * UUID is preferred over the caster UUID, and with neither set every target is allowed.
     */
    private boolean canDamage(LivingEntity target) {
        if (owner != null) {
            return SquadCombatRules.canDamage(owner, target);
        }
        UUID controller = (masterUuid != null) ? masterUuid : ownerUuid;
        return (controller == null) || SquadCombatRules.canDamage(controller, target);
    }

    // ===================== HIT CHECK =====================
    private void doHitCheck() {
        // The shark's box grows by HIT_RADIUS on every side. A target is kept only if it is alive,
        // not this shark, not the caster or master, not a friendly shark, not allied to the owner,
        // and passes canDamage.
        AABB box = this.m_20191_().m_82400_(HIT_RADIUS);

        List<LivingEntity> targets = this.m_9236_().m_6443_(
                LivingEntity.class,
                box,
                e -> {
                    if (!e.m_6084_()) return false;
                    if (e == this) return false;

                    // don't hit caster
                    if (ownerUuid != null && e.m_20148_().equals(ownerUuid)) return false;

                    // don't hit squad master/self
                    if (masterUuid != null && e.m_20148_().equals(masterUuid)) return false;

                    // don't hit friendly sharks or allies
                    if (e instanceof FeedingSharkEntity otherShark && isFriendlyShark(otherShark)) return false;
                    if (owner != null && e.m_7307_(owner)) return false;

                    if (!canDamage(e)) return false;

                    return true;
                }
        );

        // With no targets there is no damage, and the shark keeps flying.
        if (targets.isEmpty()) return;

        DamageSource src = makeDamageSource();

        // Direct hit damage on all targets in range
        for (LivingEntity t : targets) {
            // Every kept target is hit, not only the nearest, and the same source object is passed
            // on to the blast. A target close to the shark receives both the 12 and the 10 damage
            // calls.
            t.m_6469_(src, SHARK_DAMAGE);
        }

        // Explode on impact (visual + AoE)
        if (EXPLODE_ON_HIT) {
            explodeImpact(src);
        }

        // Despawn immediately on hit
        if (DISCARD_ON_HIT) {
            // Discarding comes last so the blast above still reads this shark's position.
            this.m_146870_();
        }
    }

    private void explodeImpact(DamageSource src) {
        // The particles and blast need a server level; anywhere else nothing happens.
        if (!(this.m_9236_() instanceof ServerLevel server)) return;

        Vec3 c = this.m_20182_();

        // Visual only
        server.m_8767_(ParticleTypes.f_123769_, c.f_82479_, c.f_82480_, c.f_82481_, 60, 0.35, 0.20, 0.35, 0.20);
        server.m_8767_(ParticleTypes.f_123795_, c.f_82479_, c.f_82480_, c.f_82481_, 20, 0.30, 0.18, 0.30, 0.12);

        AABB aoe = new AABB(
                c.f_82479_ - EXPLODE_RADIUS, c.f_82480_ - EXPLODE_RADIUS, c.f_82481_ - EXPLODE_RADIUS,
                c.f_82479_ + EXPLODE_RADIUS, c.f_82480_ + EXPLODE_RADIUS, c.f_82481_ + EXPLODE_RADIUS
        );

        // Applies the same filter as the direct hit to the larger cube.
        List<LivingEntity> aoeTargets = this.m_9236_().m_6443_(
                LivingEntity.class,
                aoe,
                e -> {
                    if (!e.m_6084_()) return false;
                    if (e == this) return false;

                    if (ownerUuid != null && e.m_20148_().equals(ownerUuid)) return false;
                    if (masterUuid != null && e.m_20148_().equals(masterUuid)) return false;

                    if (e instanceof FeedingSharkEntity otherShark && isFriendlyShark(otherShark)) return false;
                    if (owner != null && e.m_7307_(owner)) return false;

                    if (!canDamage(e)) return false;

                    return true;
                }
        );

        for (LivingEntity t : aoeTargets) {
            t.m_6469_(src, EXPLODE_DAMAGE);

            Vec3 tp = t.m_20182_();
            // dist holds m_82556_ of the offset, and its square root is used as the distance. A
            // target exactly at the centre is given an upward direction instead of a normalised
            // zero vector.
            Vec3 dir = tp.m_82546_(c);
            double dist = dir.m_82556_();
            if (dist < 1.0E-6) dir = new Vec3(0, 0.1, 0);
            dir = dir.m_82541_();

            // At a distance of 1.625, strength is 0.75 × 0.5 = 0.375 and the vertical push is
            // 0.2175. At 3.25 or beyond, as in the cube's corners, strength is 0 and only the 0.18
            // vertical push remains.
            double strength = EXPLODE_KNOCKBACK * (1.0 - Math.min(1.0, Math.sqrt(dist) / EXPLODE_RADIUS));
            t.m_5997_(dir.f_82479_ * strength, 0.18 + 0.10 * strength, dir.f_82481_ * strength);
            t.f_19864_ = true;
        }
    }

    private DamageSource makeDamageSource() {
        // A Player owner and any other living owner each get a source built from that owner; with
        // no owner, a source built from no entity is used.
        if (owner instanceof Player p) return this.m_9236_().m_269111_().m_269075_(p);
        if (owner != null) return this.m_9236_().m_269111_().m_269333_(owner);
        return this.m_9236_().m_269111_().m_269425_();
    }

    // ===================== GECKOLIB =====================
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    private <E extends FeedingSharkEntity> PlayState predicate(AnimationState<E> state) {
        // Reads the synced phase, so the client switches from the one-shot spawn animation to the
        // looping swim once the server launches.
        RawAnimation anim = (getPhase() == Phase.SPAWN)
                ? RawAnimation.begin().then("spawn", Animation.LoopType.PLAY_ONCE)
                : RawAnimation.begin().then("swim", Animation.LoopType.LOOP);

        state.getController().setAnimation(anim);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    // ===================== SAVE/LOAD =====================
    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the UUIDs are written, not the live owner reference; the server update re-resolves
        // the owner from them.
        super.m_7380_(tag);
        tag.m_128405_("Phase", this.f_19804_.m_135370_(PHASE));
        tag.m_128405_("LifeTicks", lifeTicks);
        tag.m_128405_("SpawnTicksRemaining", spawnTicksRemaining);

        tag.m_128347_("LaunchX", launchDir.f_82479_);
        tag.m_128347_("LaunchY", launchDir.f_82480_);
        tag.m_128347_("LaunchZ", launchDir.f_82481_);

        tag.m_128347_("FaceOffX", faceOffset.f_82479_);
        tag.m_128347_("FaceOffY", faceOffset.f_82480_);
        tag.m_128347_("FaceOffZ", faceOffset.f_82481_);

        if (ownerUuid != null) tag.m_128362_("Owner", ownerUuid);
        if (masterUuid != null) tag.m_128362_("Master", masterUuid);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The raw saved id goes straight into synced data; getPhase maps unknown ids to SPAWN.
        this.f_19804_.m_135381_(PHASE, tag.m_128451_("Phase"));
        lifeTicks = tag.m_128451_("LifeTicks");
        spawnTicksRemaining = tag.m_128451_("SpawnTicksRemaining");

        // Restoring launchDir lets a shark reloaded mid-SPAWN without its caster still launch
        // along its saved heading.
        launchDir = new Vec3(tag.m_128459_("LaunchX"), tag.m_128459_("LaunchY"), tag.m_128459_("LaunchZ"));
        faceOffset = new Vec3(tag.m_128459_("FaceOffX"), tag.m_128459_("FaceOffY"), tag.m_128459_("FaceOffZ"));

        if (tag.m_128403_("Owner")) ownerUuid = tag.m_128342_("Owner");
        if (tag.m_128403_("Master")) masterUuid = tag.m_128342_("Master");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() { return true; }

    /**
     * Any fireTicks value passed in is ignored, so nothing is stored.
     */
    @Override
    public void m_20254_(int fireTicks) {}
}
