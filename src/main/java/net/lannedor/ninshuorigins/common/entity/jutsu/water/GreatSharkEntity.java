/*
 * A summoned water-shark mob hovers above its owner for a fixed summon phase, then flies in a
 * straight line and damages living entities it sweeps past. The server runs movement, block ray
 * checks, hit checks and the lifetime count. It writes the phase and an impacted flag to synced
 * data. The client reads those two values to start the Photon trail and impact effects and to
 * choose the GeckoLib animation. On the server the phase goes from SUMMON to ATTACKING when
 * summonTicksRemaining reaches zero, then to HIT on a block or entity impact, and the entity is
 * removed once lifeTicks passes MAX_LIFETIME_TICKS.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.water;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.List;
import java.util.UUID;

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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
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

public class GreatSharkEntity extends Mob implements GeoEntity {

    // ----------------- CONFIG -----------------
    private static final int MAX_LIFETIME_TICKS = 80;
    /**
     * lifeTicks also counts during the summon countdown, so a shark that never hits anything
     * launches at tick 40 and is removed at tick 81, leaving it about 40 ticks of flight.
     */
    private static final int SUMMON_TICKS = 40;
    private static final float SHARK_DAMAGE = 50f;
    /**
     * doHitCheck grows the shark's own bounding box by this amount on every side, even when the
     * shark has not moved this tick.
     */
    private static final double HIT_RADIUS = 2.5;
    private static final double LAUNCH_SPEED = 1.6;
    /**
     * These two apply only when the shark moved this tick: the grown box is stretched
     * AOE_FORWARD_RANGE along the unit travel direction and then widened again by AOE_EXTRA_RADIUS
     * on every side.
     */
    private static final double AOE_EXTRA_RADIUS = 2.0;
    private static final double AOE_FORWARD_RANGE = 4.0;
    /**
     * Added to every yaw the shark sets, both when copying the owner's yaw in SUMMON and when
     * facing its movement; at 0 it changes nothing.
     */
    private static final float MODEL_YAW_OFFSET = 0f;


    // Photon FX ids
    private static final ResourceLocation TRAIL_FX_ID = new ResourceLocation("photon:great_shark_bullet_trail");
    private static final ResourceLocation IMPACT_FX_ID = new ResourceLocation("photon:great_shark_bullet_splash");

    /**
     * Holds a SharkAnimationPhase id so the client's animation and trail follow phase changes made
     * on the server; fromId turns unknown ids back into SUMMON.
     */
    private static final EntityDataAccessor<Integer> ANIM_PHASE =
        SynchedEntityData.m_135353_(GreatSharkEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Set true by the server on a block or entity impact. After that the server does no further
     * movement or hit checks for this shark, and each client plays the impact effect once.
     */
    private static final EntityDataAccessor<Boolean> IMPACTED =
        SynchedEntityData.m_135353_(GreatSharkEntity.class, EntityDataSerializers.f_135035_);
    // -----------------------------------------

    public enum SharkAnimationPhase {
        SUMMON(0), ATTACKING(1), ATTACKING2(2), HIT(3);
        public final int id;
        SharkAnimationPhase(int id) { this.id = id; }
        /**
         * Linear search over the four phases; any id not listed, such as a bad AnimPhase read from
         * a saved tag, falls back to SUMMON.
         */
        public static SharkAnimationPhase fromId(int id) {
            for (SharkAnimationPhase p : values()) if (p.id == id) return p;
            return SUMMON;
        }
    }

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Server-only counter, saved with the entity; it increases on every server tick from spawn,
     * summon ticks included.
     */
    private int lifeTicks = 0;
    private int summonTicksRemaining = 0;
    private Vec3 launchDirection = Vec3.f_82478_;
    /**
     * The live owner reference is not saved; only its UUID is written, and after loading it sits
     * in ownerUUID until tick finds that entity in the ServerLevel.
     */
    private LivingEntity owner;
    private UUID ownerUUID;

    /**
     * Client-side latch: IMPACTED stays true for the remaining ticks, and this keeps the impact
     * effect from starting again on each of them.
     */
    private boolean playedImpactFx = false;

    // Client-side reference for trailing effect (transient)
    private transient EntityEffect trailEffect = null;

    public static AttributeSupplier createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40D)
                .m_22268_(Attributes.f_22279_, 0D)
                .m_22265_();
    }

    /**
     * Used when an entity is built from its type alone, for example on loading. It starts in
     * SUMMON with a full countdown, and it has no owner or launch direction unless the caller sets
     * them.
     */
    public GreatSharkEntity(EntityType<? extends GreatSharkEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_21557_(true);
        this.setAnimationPhase(SharkAnimationPhase.SUMMON);
        this.summonTicksRemaining = SUMMON_TICKS;
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * Places the shark 2.5 above the owner, the same spot tick keeps it at during SUMMON. dir must
     * not be null because it is normalized directly.
     */
    public GreatSharkEntity(EntityType<? extends GreatSharkEntity> type, Level level, LivingEntity owner, Vec3 dir) {
        this(type, level);
        this.owner = owner;
        if (owner != null) this.m_6034_(owner.m_20185_(), owner.m_20186_() + 2.5, owner.m_20189_());
        this.launchDirection = dir.m_82541_();
        this.summonTicksRemaining = SUMMON_TICKS;
        this.m_20256_(Vec3.f_82478_);
        setAnimationPhase(SharkAnimationPhase.SUMMON);
    }

    /**
     * Does the same setup as the owner constructor but takes the launch direction from the caster
     * itself, the same vector tick falls back to when no direction is stored.
     */
    public static GreatSharkEntity createForCaster(EntityType<GreatSharkEntity> type, Level level, LivingEntity caster) {
        Vec3 look = caster.m_20154_();
        GreatSharkEntity shark = new GreatSharkEntity(type, level);
        shark.owner = caster;
        shark.m_6034_(caster.m_20185_(), caster.m_20186_() + 2.5, caster.m_20189_());
        shark.launchDirection = look.m_82541_();
        shark.summonTicksRemaining = SUMMON_TICKS;
        shark.setAnimationPhase(SharkAnimationPhase.SUMMON);
        shark.m_20256_(Vec3.f_82478_);
        return shark;
    }

    @Override
    protected void m_8099_() {}

    /**
     * The base call runs first and then the two synced values are registered; before any server
     * update, a client reads SUMMON and not impacted.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ANIM_PHASE, SharkAnimationPhase.SUMMON.id);
        this.f_19804_.m_135372_(IMPACTED, false);
    }

    public SharkAnimationPhase getAnimationPhase() {
        return SharkAnimationPhase.fromId(this.f_19804_.m_135370_(ANIM_PHASE));
    }
    public void setAnimationPhase(SharkAnimationPhase phase) {
        this.f_19804_.m_135381_(ANIM_PHASE, phase.id);
    }

    public void setOwner(LivingEntity owner) { this.owner = owner; }
    public LivingEntity getOwner() { return this.owner; }

    /**
     * Runs on both sides: the client branch only starts effects from synced values, the server
     * branch drives phase and movement, and orientation is set on both.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_6060_() || this.m_20094_() > 0) this.m_20095_();


        // Client-side handling of Photon FX (trail + impact)
        if (this.m_9236_().f_46443_) {
            SharkAnimationPhase phaseClient = getAnimationPhase();

            // Start trail effect when attacking and not already playing or impacted
            if ((phaseClient == SharkAnimationPhase.ATTACKING || phaseClient == SharkAnimationPhase.ATTACKING2)
                    && trailEffect == null && !this.f_19804_.m_135370_(IMPACTED)) {
                FX fx = FXHelper.getFX(TRAIL_FX_ID);
                if (fx != null) {
                    trailEffect = new EntityEffect(fx, this.m_9236_(), this, EntityEffect.AutoRotate.LOOK);
                    trailEffect.start();
                }
            }

            // If server signals impacted, spawn impact effect once
            if (this.f_19804_.m_135370_(IMPACTED) && !this.playedImpactFx) {
                    this.playedImpactFx = true;
                    // spawn one-shot impact effect
                    FX impactFx = FXHelper.getFX(IMPACT_FX_ID);
                    if (impactFx != null) {
                        EntityEffect impact = new EntityEffect(impactFx, this.m_9236_(), this, EntityEffect.AutoRotate.NONE);
                        impact.start();
                    }
                    // Dropping the reference is enough to stop a new trail, because the start
                    // condition above also requires IMPACTED to be false.
                    trailEffect = null;
            }
        }

        // Server-side logic (movement, hit detection, lifecycle)
        SharkAnimationPhase phase = getAnimationPhase();

        if (!this.m_9236_().f_46443_) {
            lifeTicks++;
            // Re-resolves the owner after a load; the lookup repeats each tick while the owner is
            // still null and a UUID is stored.
            if (owner == null && ownerUUID != null && this.m_9236_() instanceof ServerLevel sl
                    && sl.m_8791_(ownerUUID) instanceof LivingEntity le) owner = le;

            // During SUMMON the shark is repositioned above a living owner every tick and held
            // still, so it follows the caster until launch.
            if (phase == SharkAnimationPhase.SUMMON) {
                if (owner != null && owner.m_6084_()) {
                    this.m_6034_(owner.m_20185_(), owner.m_20186_() + 2.5, owner.m_20189_());
                }
                this.m_20256_(Vec3.f_82478_);

                if (summonTicksRemaining > 0) summonTicksRemaining--;
                if (summonTicksRemaining <= 0) {
                    Vec3 dir = launchDirection;
                    // The launch direction falls back in order: the stored launchDirection
                    // normalized, else the owner's look direction, else +Z when there is no owner.
                    if (dir == null || dir.m_82556_() == 0) {
                        if (owner != null) dir = owner.m_20154_().m_82541_();
                        else dir = new Vec3(0, 0, 1);
                    } else dir = dir.m_82541_();

                    setAnimationPhase(SharkAnimationPhase.ATTACKING);
                    // Example: a stored direction (3, 0, 4) normalizes to (0.6, 0, 0.8), and times
                    // LAUNCH_SPEED 1.6 it becomes (0.96, 0, 1.28) per tick.
                    this.m_20256_(dir.m_82490_(LAUNCH_SPEED));
                }
            } else if (phase == SharkAnimationPhase.ATTACKING || phase == SharkAnimationPhase.ATTACKING2) {
                // Once impacted the shark stays where it stopped until removal, and it deals no
                // more damage.
                if (!this.f_19804_.m_135370_(IMPACTED)) {
                    // block collision check first (ray from last position along the current motion)
                    if (!checkBlockImpactAndHandle()) {
                        // no block impact - continue moving
                        this.m_6478_(MoverType.SELF, this.m_20184_());
                        // The hit check runs after the move so the travel direction it uses is
                        // this tick's displacement.
                        doHitCheck();
                    }
                    // if impacted, we've handled it (server: set impacted + HIT animation)
                }
            }

            // A hit raises lifeTicks to at least 75, so removal follows a few ticks after impact:
            // 76 through 81, removed at 81.
            if (lifeTicks > MAX_LIFETIME_TICKS) {
                this.m_146870_();
            }
        }

        // Orientation
        if (phase == SharkAnimationPhase.ATTACKING || phase == SharkAnimationPhase.ATTACKING2) {
            // In HIT the rotation is not updated, so the shark keeps the facing it had at impact.
            updateFacingFromMovement();
        } else if (phase == SharkAnimationPhase.SUMMON) {
            if (this.owner != null && this.owner.m_6084_()) {
                float yaw = this.owner.m_6080_() + MODEL_YAW_OFFSET;
                setRotAndBody(yaw, this.m_146909_());
            }
        }
    }

    // server-only: casts a block ray from the previous position to the position after this tick's motion and handles impact
    private boolean checkBlockImpactAndHandle() {
        // The ray starts at last tick's position and ends at the current position plus the current
        // motion. Blocks with collision shapes stop it and fluids do not, so water never counts as
        // an impact.
        Vec3 feetStart = new Vec3(this.f_19854_, this.f_19855_, this.f_19856_);
        Vec3 feetEnd = this.m_20182_().m_82549_(this.m_20184_());

        ClipContext ctx = new ClipContext(feetStart, feetEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        HitResult hit = this.m_9236_().m_45547_(ctx);

        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            Vec3 pos = hit.m_82450_();
            // nudge up slightly so model base won't be inside block
            this.m_6034_(pos.f_82479_, pos.f_82480_ + 0.02, pos.f_82481_);
            this.m_20256_(Vec3.f_82478_);

            // mark impacted and set HIT animation (server authoritative)
            this.f_19804_.m_135381_(IMPACTED, true);
            this.setAnimationPhase(SharkAnimationPhase.HIT);

            // give it a short time to play the HIT animation, then discard
            this.lifeTicks = Math.max(this.lifeTicks, MAX_LIFETIME_TICKS - 5);
            return true;
        }
        return false;
    }

    /**
     * Faces the shark along its displacement since last tick. Moves shorter than 0.01 blocks are
     * skipped, so a shark standing still keeps its last rotation. Example: moving only along +Z
     * gives atan2(1, 0) = 90°, minus 90, yaw 0; moving straight up gives pitch -90.
     */
    private void updateFacingFromMovement() {
        double dx = this.m_20185_() - this.f_19854_;
        double dy = this.m_20186_() - this.f_19855_;
        double dz = this.m_20189_() - this.f_19856_;
        if (dx * dx + dy * dy + dz * dz > 1.0E-4) {
            float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0f + MODEL_YAW_OFFSET;
            float pitch = (float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180F / Math.PI));
            setRotAndBody(yaw, pitch);
        }
    }

    /**
     * Writes yaw into every yaw field the shark keeps and pitch into both pitch fields, so all of
     * them agree right after a snap.
     */
    private void setRotAndBody(float yaw, float pitch) {
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
        this.f_20883_ = yaw;
        this.f_20884_ = yaw;
        this.f_20885_ = yaw;
        this.f_20886_ = yaw;
    }

    /**
     * Example box for a moving shark: its bounding box grown 2.5 each side, stretched 4 blocks
     * along travel, then grown 2 more each side.
     */
    private void doHitCheck() {
        double dx = this.m_20185_() - this.f_19854_;
        double dy = this.m_20186_() - this.f_19855_;
        double dz = this.m_20189_() - this.f_19856_;
        Vec3 dir = (dx * dx + dy * dy + dz * dz) > 1.0E-4 ? new Vec3(dx, dy, dz).m_82541_() : Vec3.f_82478_;

        AABB box = this.m_20191_().m_82400_(HIT_RADIUS);
        // The reference check works because dir is assigned this exact constant when the shark did
        // not move.
        if (dir != Vec3.f_82478_) {
            box = box.m_82369_(dir.m_82490_(AOE_FORWARD_RANGE)).m_82400_(AOE_EXTRA_RADIUS);
        }

        // Keeps living entities other than the owner, the owner's allies, anyone the squad rules
        // protect, and the shark itself; with no owner only the liveness and self checks apply.
        List<LivingEntity> hits = this.m_9236_().m_6443_(LivingEntity.class, box, e -> {
            if (!e.m_6084_()) return false;
            if (owner != null && e == owner) return false;
            if (owner != null && e.m_7307_(owner)) return false;

            // --- squad friendly fire check ---
            if (owner != null && !SquadCombatRules.canDamage(owner, e)) {
                return false;
            }

            if (e == this) return false;
            return true;
        });

        // Every target in range takes the full SHARK_DAMAGE, and onHit then ends the attack phase,
        // so the shark deals damage on at most one tick.
        if (!hits.isEmpty()) {
            DamageSource src = makeDamageSource();
            for (LivingEntity target : hits) {
                target.m_6469_(src, SHARK_DAMAGE);
            }
            this.onHit(src);
        }
    }

    /**
     * With an owner, the source is built from it, using a separate form when the owner is a
     * Player; without an owner it carries no attacker.
     */
    private DamageSource makeDamageSource() {
        if (this.owner != null && this.owner.m_9236_() != null) {
            if (this.owner instanceof Player p) return this.m_9236_().m_269111_().m_269075_(p);
            return this.m_9236_().m_269111_().m_269333_(this.owner);
        }
        return this.m_9236_().m_269111_().m_269425_();
    }

    /**
     * Public so other code can end the attack; it does the same impact setup as a block hit except
     * the repositioning, and does nothing on the client.
     */
    public void onHit(DamageSource source) {
        if (!this.m_9236_().f_46443_) {
            this.f_19804_.m_135381_(IMPACTED, true);
            this.setAnimationPhase(SharkAnimationPhase.HIT);
            this.lifeTicks = Math.max(this.lifeTicks, MAX_LIFETIME_TICKS - 5);
            this.m_20256_(Vec3.f_82478_);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller whose animation is re-chosen by animationPredicate.
        controllers.add(new AnimationController<>(this, "controller", 0, this::animationPredicate));
    }

    /**
     * Builds the animation from the synced phase on every call. The flight animations loop, and
     * summon and hit play once.
     */
    private <E extends GreatSharkEntity> PlayState animationPredicate(AnimationState<E> state) {
        SharkAnimationPhase phase = getAnimationPhase();
        RawAnimation anim;
        switch (phase) {
            case SUMMON -> anim = RawAnimation.begin().then("summon", Animation.LoopType.PLAY_ONCE);
            case ATTACKING -> anim = RawAnimation.begin().then("attacking", Animation.LoopType.LOOP);
            case ATTACKING2 -> anim = RawAnimation.begin().then("attacking2", Animation.LoopType.LOOP);
            case HIT -> anim = RawAnimation.begin().then("hit", Animation.LoopType.PLAY_ONCE);
            default -> anim = RawAnimation.begin().then("summon", Animation.LoopType.PLAY_ONCE);
        }
        state.getController().setAnimation(anim);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("LifeTicks", lifeTicks);
        tag.m_128405_("AnimPhase", this.f_19804_.m_135370_(ANIM_PHASE));
        tag.m_128405_("SummonTicksRemaining", summonTicksRemaining);
        tag.m_128347_("LaunchX", launchDirection.f_82479_);
        tag.m_128347_("LaunchY", launchDirection.f_82480_);
        tag.m_128347_("LaunchZ", launchDirection.f_82481_);
        if (owner != null) tag.m_128362_("Owner", owner.m_20148_());
        else if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128379_("Impacted", this.f_19804_.m_135370_(IMPACTED));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Only the owner's UUID is restored; tick turns it back into an entity. Launch values are
        // read only when LaunchX is present.
        super.m_7378_(tag);
        lifeTicks = tag.m_128451_("LifeTicks");
        int phaseId = tag.m_128451_("AnimPhase");
        this.f_19804_.m_135381_(ANIM_PHASE, phaseId);
        summonTicksRemaining = tag.m_128451_("SummonTicksRemaining");
        if (tag.m_128441_("LaunchX")) {
            double lx = tag.m_128459_("LaunchX");
            double ly = tag.m_128459_("LaunchY");
            double lz = tag.m_128459_("LaunchZ");
            launchDirection = new Vec3(lx, ly, lz);
        }
        if (tag.m_128441_("Impacted")) this.f_19804_.m_135381_(IMPACTED, tag.m_128471_("Impacted"));
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
    }

    @Override
    public void m_20254_(int seconds) {
        // never set on fire
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() {
        return true;
    }
}
