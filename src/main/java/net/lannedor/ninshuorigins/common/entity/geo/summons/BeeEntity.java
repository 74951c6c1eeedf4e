/*
 * Defines a flying pet-style entity that hunts for its owner in one of three ways: plain stinger
 * shooting, stinger swarm orbiting at range, or bee bomb diving that detonates near the target.
 * spawnSwarm and spawnStingerSwarm place bees around the owner and set their owner UUID, modes and
 * target. The always-running BeeHoverAttackGoal picks a target through canBeTargeted, moves the
 * bee with steerToward, and fires via tryShootAt. The server-side branch of m_8119_ advances life,
 * the shoot cooldown and the synced attack timer, and triggers explodeBeeBomb when a bomb gets
 * close. All of this state is written and read back by the NBT overrides.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BeeEntity extends TamableAnimal implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * life is compared with a strict greater-than, so m_146870_ runs on the tick life reaches 301.
     */
    private static final int LIFETIME_TICKS = 300;
    /**
     * APPROACH_SPEED is used for closing in within shooting range and for following the owner;
     * BOOST_SPEED is used beyond range and for bee bomb dives; MAX_LINEAR_SPEED caps what
     * steerToward produces.
     */
    private static final double APPROACH_SPEED = 0.75;
    private static final double BOOST_SPEED = 1.1;
    private static final double FOLLOW_OWNER_DIST = 4.5;
    private static final double MAX_LINEAR_SPEED = 1.2;

    private static final int SHOOT_COOLDOWN_TICKS = 16;
    /**
     * Kept squared (256) so it compares directly with squared distances without a square root; it
     * equals a 16-block range.
     */
    private static final double SHOOT_RANGE_SQ = 16.0 * 16.0;

    /**
     * Each shot sets the attack timer to this value, and the animation controller plays ATTACK
     * while the timer is above zero.
     */
    private static final int ATTACK_ANIM_TICKS = 10;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation FLY = RawAnimation.begin().thenLoop("flying");
    private static final RawAnimation ATTACK = RawAnimation.begin().then("needleatk", Animation.LoopType.PLAY_ONCE);

    /**
     * The attack timer lives in synced entity data rather than a plain field so the animation
     * controller sees it on whichever side it runs.
     */
    private static final EntityDataAccessor<Integer> ATTACK_TIME =
            SynchedEntityData.m_135353_(BeeEntity.class, EntityDataSerializers.f_135028_);

    private static final EntityDataAccessor<Boolean> STINGER_SWARM_MODE =
            SynchedEntityData.m_135353_(BeeEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Boolean> BEE_BOMB_MODE =
            SynchedEntityData.m_135353_(BeeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Plain fields counted only in the server branch of the tick; life is saved to NBT but
     * shootCooldown is not, so a reloaded bee can fire at once.
     */
    private int life;
    private int shootCooldown;

    public BeeEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        // Every movement change in this class goes through steerToward or a direct velocity set
        // from the goal, not through navigation paths.
        this.f_21342_ = new FlyingMoveControl(this, 12, true);
        this.f_19794_ = false;
        // The same call is repeated at the start of every tick after super.m_8119_(), so the flag
        // stays true even if something resets it.
        this.m_20242_(true);
        this.life = 0;
    }

    /**
     * Four base attribute values layered on Mob.m_21552_(); the attributes map must be registered
     * for this type before any bee spawns.
     */
    public static AttributeSupplier createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.4)
                .m_22268_(Attributes.f_22280_, 1.2)
                .m_22268_(Attributes.f_22277_, 28.0)
                .m_22265_();
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
        return null;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The keys must get defaults here, before any getter runs, so the mode setters used by the
        // spawn helpers and NBT load have an entry to overwrite.
        this.f_19804_.m_135372_(ATTACK_TIME, 0);
        this.f_19804_.m_135372_(STINGER_SWARM_MODE, false);
        this.f_19804_.m_135372_(BEE_BOMB_MODE, false);
    }

    private int getAttackTicks() {
        return this.f_19804_.m_135370_(ATTACK_TIME);
    }

    private void setAttackTicks(int ticks) {
        // Clamped at zero so the tick's countdown and a loaded negative value can never leave the
        // timer below zero.
        this.f_19804_.m_135381_(ATTACK_TIME, Math.max(0, ticks));
    }

    public boolean isStingerSwarmMode() {
        return this.f_19804_.m_135370_(STINGER_SWARM_MODE);
    }

    public void setStingerSwarmMode(boolean value) {
        this.f_19804_.m_135381_(STINGER_SWARM_MODE, value);
    }

    public boolean isBeeBomb() {
        return this.f_19804_.m_135370_(BEE_BOMB_MODE);
    }

    public void setBeeBomb(boolean value) {
        this.f_19804_.m_135381_(BEE_BOMB_MODE, value);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.m_26440_(false);
        nav.m_7008_(true);
        nav.m_26443_(false);
        return nav;
    }

    @Override
    protected void m_8099_() {
        // The hover-attack goal takes priority 1 and claims MOVE, LOOK and TARGET flags.
        this.f_21345_.m_25352_(1, new BeeHoverAttackGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        this.f_21346_.m_25352_(2,
                new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false, this::canBeTargeted));
    }

    /**
     * Rejects anything that is not a LivingEntity. With an owner present, it also rejects the
     * owner, tamables whose m_21830_ matches the owner, and entities for which owner.m_7307_ is
     * true. Any remaining entity must pass m_6084_ and m_6097_ and must lack the f_19609_ effect.
     */
    private boolean canBeTargeted(Entity e) {
        LivingEntity owner = this.m_269323_();

        if (e instanceof LivingEntity le) {
            if (owner != null) {
                if (e == owner) return false;
                if (e instanceof TamableAnimal ta && ta.m_21830_(owner)) return false;
                if (owner.m_7307_(e)) return false;
            }
            return e.m_6084_() && e.m_6097_() && !le.m_21023_(MobEffects.f_19609_);
        }

        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        this.m_20242_(true);

        // Lifetime, cooldown, animation and bomb logic run only when f_46443_ is false, so only
        // one side mutates this state.
        if (!this.m_9236_().f_46443_) {
            life++;
            // The early return skips cooldown and bomb handling on the tick the bee ends.
            if (life > LIFETIME_TICKS) {
                this.m_146870_();
                return;
            }

            if (shootCooldown > 0) {
                shootCooldown--;
            }

            int attackTicks = getAttackTicks();
            if (attackTicks > 0) {
                setAttackTicks(attackTicks - 1);
            }

            // The bomb fires once m_20280_ to its current target is at most 6.25, a squared
            // 2.5-block radius.
            if (isBeeBomb()) {
                LivingEntity target = this.m_5448_();
                if (target != null && target.m_6084_() && this.m_20280_(target) <= 2.5 * 2.5) {
                    explodeBeeBomb(target);
                }
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        // super.m_6469_ runs first so m_21224_ reflects this hit. The retaliation only happens
        // when this hit left a bee bomb with m_21224_ true.
        boolean result = super.m_6469_(source, amount);

        if (!this.m_9236_().f_46443_ && result && isBeeBomb() && this.m_21224_() && attacker instanceof LivingEntity living) {
            // Effects apply only when the direct source entity is the attacker itself; a hit
            // through another entity, such as a projectile, does not trigger them.
            boolean directMelee = source.m_7640_() == attacker;
            if (directMelee) {
                living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2));
                living.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 40, 0));
            }
        }

        return result;
    }

    /**
     * Damages every living entity in the bounding box grown by 3 blocks, except the owner,
     * entities for which m_7307_(owner) is true, and those SquadCombatRules.canDamage rejects.
     * Each one takes 7 damage if it is the direct target or 4 otherwise, plus two effects. The
     * method then emits particles and sound and calls m_146870_.
     */
    private void explodeBeeBomb(@Nullable LivingEntity directTarget) {
        // Returns without effect on a non-server level, so the bee is not removed there.
        if (!(this.m_9236_() instanceof ServerLevel server)) return;

        Entity owner = this.m_269323_();
        AABB area = this.m_20191_().m_82400_(3.0);
        List<LivingEntity> targets = server.m_6443_(LivingEntity.class, area, e -> e.m_6084_() && e != owner);

        for (LivingEntity living : targets) {
            if (owner != null && living.m_7307_(owner)) continue;
            if (!SquadCombatRules.canDamage(this, living)) continue;

            // The damage source carries both this bee and the owner; when owner is null, the
            // filter lambda compares against null and excludes nothing.
            living.m_6469_(server.m_269111_().m_269104_(this, owner), living == directTarget ? 7.0F : 4.0F);
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
            living.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
        }

        server.m_8767_(ParticleTypes.f_123780_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                35, 0.8, 0.6, 0.8, 0.05);
        server.m_5594_(null, this.m_20183_(), SoundEvents.f_11964_, SoundSource.HOSTILE, 1.3F, 0.75F);

        this.m_146870_();
    }

    /**
     * The guards run in order: client side, then cooldown, then range; a shot spends the cooldown
     * only after passing all three.
     */
    void tryShootAt(LivingEntity target) {
        if (this.m_9236_().f_46443_) return;
        if (shootCooldown > 0) return;
        if (this.m_20280_(target) > SHOOT_RANGE_SQ) return;

        if (this.m_9236_() instanceof ServerLevel server) {
            // Swarm mode fires faster projectiles (3.6 against 3.2) and, further down, recharges
            // in 10 ticks instead of 16.
            double projSpeed = isStingerSwarmMode() ? 3.6 : 3.2;

            // The stinger is credited to the owner when one resolves, otherwise to the bee itself.
            BeeStingerEntity stinger = new BeeStingerEntity(
                    server,
                    this.m_269323_() != null ? this.m_269323_() : this,
                    target,
                    projSpeed
            );

            // Spawned at the bee's x and z, just under m_20188_(), with the bee's own rotation.
            stinger.m_7678_(this.m_20185_(), this.m_20188_() - 0.05, this.m_20189_(), this.m_146908_(), this.m_146909_());
            this.m_9236_().m_7967_(stinger);

            setAttackTicks(ATTACK_ANIM_TICKS);
            shootCooldown = isStingerSwarmMode()
                    ? 10
                    : SHOOT_COOLDOWN_TICKS;
        }
    }

    /**
     * Blends 35% of the current velocity with 65% of the desired velocity, then caps the result.
     * Example: at rest, steering at BOOST_SPEED 1.1 gives 0.65 × 1.1 = 0.715. A point closer than
     * 0.001 blocks is ignored to avoid normalising a near-zero vector.
     */
    void steerToward(Vec3 point, double desiredSpeed) {
        Vec3 to = point.m_82546_(this.m_20182_());
        if (to.m_82556_() < 1.0e-6) return;

        Vec3 want = to.m_82541_().m_82490_(desiredSpeed);
        Vec3 cur = this.m_20184_();
        Vec3 next = cur.m_82490_(0.35).m_82549_(want.m_82490_(0.65));

        double len = next.m_82553_();
        // Example: a blended length of 1.5 is scaled by 1.2 / 1.5 = 0.8, keeping its direction but
        // cutting its length to 1.2.
        if (len > MAX_LINEAR_SPEED) next = next.m_82490_(MAX_LINEAR_SPEED / len);

        this.m_20256_(next);
        this.f_19812_ = true;
        faceVelocity(next);
    }

    /**
     * Yaw comes from atan2(z, x) minus 90 degrees: velocity along +x gives -90 and along +z gives
     * 0. Pitch is negative when climbing. Near-zero vectors leave the rotation unchanged.
     */
    private void faceVelocity(Vec3 v) {
        if (v.m_82556_() < 1.0e-6) return;

        float yaw = (float)(Math.toDegrees(Math.atan2(v.f_82481_, v.f_82479_)) - 90.0);
        float horiz = (float)Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        float pitch = (float)(-Math.toDegrees(Math.atan2(v.f_82480_, horiz)));

        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // Body and head fields get the same yaw so the model turns as one piece with the flight
        // direction.
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
    }

    /**
     * Always returns false, and the override below has an empty body, so no fall handling reaches
     * the superclass.
     */
    @Override
    public boolean m_142535_(float distance, float damageMultiplier, DamageSource src) {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {}

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Attack outranks movement: while the synced timer is positive, ATTACK plays even if the
        // bee is moving; otherwise FLY or IDLE plays depending on state.isMoving().
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            if (getAttackTicks() > 0) {
                return state.setAndContinue(ATTACK);
            }
            return state.isMoving()
                    ? state.setAndContinue(FLY)
                    : state.setAndContinue(IDLE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * The owner UUID is written under its own key, apart from whatever super.m_7380_ stores, and
     * m_7378_ reads it back under the same key.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.m_21805_() != null) {
            tag.m_128362_("Summoner", this.m_21805_());
        }
        tag.m_128405_("Life", life);
        tag.m_128405_("AtkTime", getAttackTicks());
        tag.m_128379_("StingerSwarmMode", isStingerSwarmMode());
        tag.m_128379_("BeeBombMode", isBeeBomb());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Summoner")) {
            this.m_21816_(tag.m_128342_("Summoner"));
        }
        // Life is read without a presence check, while the timer and both modes are only set when
        // their key exists, leaving the defaults from m_8097_ otherwise.
        life = tag.m_128451_("Life");
        if (tag.m_128441_("AtkTime")) setAttackTicks(tag.m_128451_("AtkTime"));
        if (tag.m_128441_("StingerSwarmMode")) setStingerSwarmMode(tag.m_128471_("StingerSwarmMode"));
        if (tag.m_128441_("BeeBombMode")) setBeeBomb(tag.m_128471_("BeeBombMode"));
    }

    /**
     * A single always-active goal that drives targeting, movement and shooting each tick; the two
     * start and continue checks both return true unconditionally.
     */
    static class BeeHoverAttackGoal extends Goal {
        private final BeeEntity bee;
        @Nullable private LivingEntity currentTarget;

        BeeHoverAttackGoal(BeeEntity bee) {
            this.bee = bee;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            return true;
        }

        @Override
        public boolean m_8045_() {
            return true;
        }

        @Override
        public void m_8037_() {
            Level level = bee.m_9236_();
            LivingEntity owner = bee.m_269323_();

            // The mob's own target replaces the cached one whenever it is alive and passes
            // canBeTargeted, so targets set by HurtByTargetGoal or the spawn helper take over.
            if (bee.m_5448_() != null && bee.m_5448_().m_6084_() && bee.canBeTargeted(bee.m_5448_())) {
                currentTarget = bee.m_5448_();
            }

            // Only when no valid target remains does it search the box grown 16 blocks around the
            // bee, pick via m_45982_ relative to the bee's position, and push the result back with
            // m_6710_.
            if (currentTarget == null || !currentTarget.m_6084_() || !bee.canBeTargeted(currentTarget)) {
                currentTarget = level.m_45982_(
                        level.m_6443_(LivingEntity.class, new AABB(bee.m_20183_()).m_82400_(16.0), bee::canBeTargeted),
                        TargetingConditions.m_148353_().m_148355_().m_26893_(),
                        bee,
                        bee.m_20185_(), bee.m_20188_(), bee.m_20189_()
                );

                if (currentTarget != null) {
                    bee.m_6710_(currentTarget);
                }
            }

            if (currentTarget != null) {
                Vec3 targetEye = currentTarget.m_146892_();

                // Bee bombs fly straight at the target's eyes at boost speed and never shoot; the
                // tick's distance check handles detonation.
                if (bee.isBeeBomb()) {
                    bee.steerToward(targetEye, BOOST_SPEED);
                    return;
                }

                // Swarm bees hold a point 10 blocks from the target's eyes on the bee's side, then
                // circle it with a 2-block horizontal radius and a small vertical bob.
                if (bee.isStingerSwarmMode()) {
                    Vec3 away = bee.m_20182_().m_82546_(targetEye);
                    // When the bee sits almost exactly on the target's eyes, a random horizontal
                    // direction stands in for the away vector so normalising does not fail.
                    if (away.m_82556_() < 0.01) {
                        away = new Vec3(bee.m_217043_().m_188500_() - 0.5, 0, bee.m_217043_().m_188500_() - 0.5);
                    }
                    Vec3 backPoint = targetEye.m_82549_(away.m_82541_().m_82490_(10.0));
                    // Horizontal phase advances 0.22 rad per tick, one full circle in about 29
                    // ticks; vertical phase advances 0.35 rad per tick.
                    Vec3 lateral = new Vec3(
                            Math.sin(bee.f_19797_ * 0.22) * 2.0,
                            0.45 * Math.sin(bee.f_19797_ * 0.35),
                            Math.cos(bee.f_19797_ * 0.22) * 2.0
                    );
                    bee.steerToward(backPoint.m_82549_(lateral), 0.65);
                    bee.tryShootAt(currentTarget);
                    return;
                }

                double distSq = bee.m_20238_(targetEye);
                // Beyond 16 blocks the bee closes in at 1.1; inside range it slows to 0.75 while
                // weaving around the target in a 1.6-block circle.
                double speed = (distSq > SHOOT_RANGE_SQ) ? BOOST_SPEED : APPROACH_SPEED;

                Vec3 lateral = new Vec3(
                        Math.sin(bee.f_19797_ * 0.22) * 1.6,
                        0.25 * Math.sin(bee.f_19797_ * 0.35),
                        Math.cos(bee.f_19797_ * 0.22) * 1.6
                );

                bee.steerToward(targetEye.m_82549_(lateral), speed);
                bee.tryShootAt(currentTarget);
            } else if (owner != null) {
                Vec3 anchor = owner.m_20182_().m_82520_(0.0, owner.m_20192_() * 0.5, 0.0);
                double d = bee.m_20275_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
                double speed = d > (FOLLOW_OWNER_DIST * FOLLOW_OWNER_DIST) ? APPROACH_SPEED : 0.0;

                if (speed > 0.0) {
                    bee.steerToward(anchor, speed);
                } else {
                    // Within range of the owner the velocity is replaced outright by a vertical
                    // bob of at most 0.06 blocks per tick on a sine of tick count over 6.
                    Vec3 idle = new Vec3(0, 0.06 * Math.sin(bee.f_19797_ / 6.0), 0);
                    bee.m_20256_(idle);
                    bee.f_19812_ = true;
                    bee.faceVelocity(idle);
                }
            }
        }
    }

    /**
     * Spreads count bees on a circle of radius × 0.5 around the owner, each jittered by up to
     * ±radius / 2 on x and z. Example: with count 4, the angles are 0, π/2, π and 3π/2. Each bee
     * gets the owner's UUID, and m_7105_(true) is called before it is added to the level.
     */
    public static void spawnSwarm(ServerLevel level, LivingEntity owner, int count, double radius) {
        for (int i = 0; i < count; i++) {
            double ang = (double) i / Math.max(1, count) * Math.PI * 2.0;
            double dx = Math.cos(ang) * radius * 0.5 + (level.f_46441_.m_188500_() - 0.5) * radius;
            double dz = Math.sin(ang) * radius * 0.5 + (level.f_46441_.m_188500_() - 0.5) * radius;

            BeeEntity bee = ModEntities.BEE.get().m_20615_(level);
            if (bee != null) {
                bee.m_7678_(owner.m_20185_() + dx, owner.m_20188_() + 0.5, owner.m_20189_() + dz,
                        owner.m_146908_(), 0.0F);
                bee.m_21816_(owner.m_20148_());
                bee.m_7105_(true);
                level.m_7967_(bee);
            }
        }
    }

    /**
     * Like spawnSwarm but on the full radius with only ±0.5 jitter, one block above m_20188_().
     * Each bee starts in stinger swarm mode already locked onto target.
     */
    public static void spawnStingerSwarm(ServerLevel level, LivingEntity owner, LivingEntity target, int count, double radius) {
        for (int i = 0; i < count; i++) {
            double ang = (double) i / Math.max(1, count) * Math.PI * 2.0;
            double dx = Math.cos(ang) * radius + (level.f_46441_.m_188500_() - 0.5);
            double dz = Math.sin(ang) * radius + (level.f_46441_.m_188500_() - 0.5);

            BeeEntity bee = ModEntities.BEE.get().m_20615_(level);
            if (bee != null) {
                bee.m_7678_(owner.m_20185_() + dx, owner.m_20188_() + 1.0, owner.m_20189_() + dz,
                        owner.m_146908_(), 0.0F);
                bee.m_21816_(owner.m_20148_());
                bee.m_7105_(true);
                bee.setStingerSwarmMode(true);
                bee.m_6710_(target);
                level.m_7967_(bee);
            }
        }
    }
}
