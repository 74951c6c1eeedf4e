/*
 * Runs a tamable, GeckoLib-animated golem through a timed lifecycle: a locked spawn phase, an
 * active phase with melee and delayed area hits, and then either a timed despawn or a delayed
 * death. m_8119_ acts as a state machine over the shared flags hasSpawned, isDying and
 * isDespawning and their tick counters. While any counter is running, that branch refreezes the
 * entity and returns early, so nothing after it runs that tick. m_6469_ and the lifetime countdown
 * only start the death and despawn sequences, and m_8119_ finishes them. The animation predicate
 * reads the same flags, so what the entity is doing and which clip plays stay in step.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.earth;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EarthGolemEntity extends TamableAnimal implements GeoEntity {

    /**
     * Per-entity animation state kept by GeckoLib and handed back through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Animations ───────────────────────────────────────────────────────────
    private static final RawAnimation IDLE_ANIM    = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIM    = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN_ANIM     = RawAnimation.begin().thenLoop("run");
    private static final RawAnimation ATTACK_ANIM  = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation SPAWN_ANIM   = RawAnimation.begin().thenPlay("spawn");
    private static final RawAnimation DEATH_ANIM   = RawAnimation.begin().thenPlay("Death");
    /**
     * Reuses the "Death" clip, so despawning looks like dying. The separate constant only gives
     * despawn its own trigger name.
     */
    private static final RawAnimation DESPAWN_ANIM = RawAnimation.begin().thenPlay("Death");

    // ── Timings ──────────────────────────────────────────────────────────────
    private static final int SPAWN_LOCK_TICKS   = 120;  // 6s spawn animation
    private static final int DEATH_LOCK_TICKS   = 40;   // 2s death animation — tune to .animation.json
    private static final int DESPAWN_LOCK_TICKS = 20;   // 1s despawn animation — tune to .animation.json

    // ── State ────────────────────────────────────────────────────────────────
    private boolean hasSpawned    = false;
    /**
     * Counts down from SPAWN_LOCK_TICKS. It is set and cleared in the same tick it reaches zero,
     * so isSpawnLocked stays true until then.
     */
    private int     spawnAnimTicks = 0;

    /**
     * Counted down once per tick, only in the branch where f_46443_ is false and only after the
     * spawn phase ends. With the 120-tick spawn lock, despawn starts on tick 2120 after the first
     * tick.
     */
    private int     lifetime      = 2000;
    private boolean isDespawning  = false;
    private int     despawnTicks  = 0;

    // ── Death state ──────────────────────────────────────────────────────────
    private boolean    isDying            = false;
    private int        deathTicks         = 0;
    /**
     * Kept from the lethal hit so that finishDeathSequence can pass it to super.m_6667_ after the
     * animation.
     */
    private DamageSource pendingDeathSource = null;

    /**
     * Each entry is a countdown in ticks to one area hit. An entry with value v fires on the
     * (v+1)th pass of the tick loop, and entries from several melee hits can stack.
     */
    private final List<Integer> pendingAoEHits = new ArrayList<>();

    public EarthGolemEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_,       100.0D)
                .m_22268_(Attributes.f_22279_,        0.3D)
                .m_22268_(Attributes.f_22281_,       15.0D)
                .m_22268_(Attributes.f_22278_,        1.0D)
                .m_22268_(Attributes.f_22277_,       20.0D)
                .m_22265_();
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win. Floating comes first, then chasing a target, then following the
        // owner, which starts at 5 blocks and stops at 2. Strolling and looking at players run
        // only when nothing higher is active.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(3, new FollowOwnerGoal(this, 1.0D, 5.0f, 2.0f, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        // Targets anything that hurt the owner first, then anything the owner hurt, and only then
        // whoever hurt the golem itself.
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
    }

    // ── Lock helpers ─────────────────────────────────────────────────────────

    private boolean isSpawnLocked() {
        // Also true before the first tick has run, so the predicate shows SPAWN_ANIM from the
        // start.
        return !hasSpawned || spawnAnimTicks > 0;
    }

    private boolean isHardLocked() {
        return isSpawnLocked() || isDying || isDespawning;
    }

    private void lockEntityFully() {
        // Keeps the second velocity component and zeroes the other two. It also stops navigation,
        // clears the target and sets the two m_21561_ and m_21557_ flags. Each lock branch in
        // m_8119_ calls it every tick, because goals could otherwise start moving the golem again.
        this.m_20334_(0, this.m_20184_().f_82480_, 0);
        this.m_21573_().m_26573_();
        this.m_6710_(null);
        this.m_21561_(false);
        this.m_21557_(true);
    }

    private void unlockEntityAI() {
        // Reverses only the m_21557_(true) call. Navigation, target and m_21561_ are left for the
        // goals to set again.
        this.m_21557_(false);
    }

    // ── Death ────────────────────────────────────────────────────────────────

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // When the level's f_46443_ is set, damage is handed to the superclass unchanged, and none
        // of the custom death handling runs.
        if (this.m_9236_().f_46443_) return super.m_6469_(source, amount);

        // Already dying — ignore further hits
        if (isDying || isDespawning) return false;

        float health = this.m_21223_();
        // With 10 health, a 10-point hit gives 10 - 10 = 0, which starts the death sequence
        // instead of applying the damage. A 9-point hit goes through to the superclass normally.
        if (health - amount <= 0) {
            startDeathSequence(source);
            return true; // absorb the damage, handle death ourselves
        }

        return super.m_6469_(source, amount);
    }

    private void startDeathSequence(DamageSource source) {
        // The guard stops a second lethal hit from resetting deathTicks or replacing the stored
        // source.
        if (isDying) return;

        isDying            = true;
        deathTicks         = DEATH_LOCK_TICKS;
        pendingDeathSource = source;

        // Bring HP to exactly 1 so Vanilla state is consistent, then freeze
        // All timers/ticks can continue but movement and AI are gone
        this.m_21153_(1.0f);
        // The m_20331_ flag set here is cleared again in finishDeathSequence just before health is
        // zeroed.
        this.m_20331_(true);
        lockEntityFully();
        triggerAnim("controller", "death");
        // super.m_6667_() will be called from finishDeathSequence() after HP is zeroed
    }

    private void finishDeathSequence() {
        if (!isDying) return;

        // Zero out HP and call super so Vanilla drops loot, fires criteria, etc.
        this.m_20331_(false);
        this.m_21153_(0.0f);

        // Falls back to the source from m_269291_().m_269264_() when no source was stored.
        DamageSource src = pendingDeathSource != null
                ? pendingDeathSource
                : this.m_269291_().m_269264_();
        pendingDeathSource = null;

        // super.m_6667_ runs only after health is zero. m_146870_ follows it, so the entity is
        // removed even if the superclass leaves it in place.
        super.m_6667_(src);
        this.m_146870_();
    }

    // ── Despawn ──────────────────────────────────────────────────────────────

    private void startDespawn() {
        // Dying takes precedence, so a lifetime expiry during the death animation does nothing.
        if (isDespawning || isDying) return;
        isDespawning = true;
        despawnTicks = DESPAWN_LOCK_TICKS;
        this.m_20331_(true);
        lockEntityFully();
        triggerAnim("controller", "despawn");
    }

    private void finishDespawn() {
        this.m_146870_();
    }

    // ── Melee ────────────────────────────────────────────────────────────────

    @Override
    public boolean m_7327_(Entity target) {
        // While spawning, dying or despawning, the attack is refused without reaching the
        // superclass.
        if (isHardLocked()) return false;

        boolean result = super.m_7327_(target);

        if (result && !this.m_9236_().f_46443_) {
            // Queues three area hits about three ticks apart. The first fires on the next pass of
            // the countdown loop in m_8119_, and the others fire three and six passes later.
            pendingAoEHits.add(0);
            pendingAoEHits.add(3);
            pendingAoEHits.add(6);
        }

        // Clear the swinging flag after every attack attempt
        this.f_20911_ = false;
        return result;
    }

    private void doAoEDamage() {
        float radius = 3.0f;
        float damage  = 4.0f;

        // The filter skips this golem, entities failing m_6084_, other golems and the entity whose
        // id equals the owner id. It also skips anything SquadCombatRules.canDamage rejects. With
        // no owner id, equals(null) is false, so that test excludes nobody.
        List<LivingEntity> targets = this.m_9236_().m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(radius),
                e -> e != this
                        && e.m_6084_()
                        && !(e instanceof EarthGolemEntity)
                        && !e.m_20148_().equals(this.m_21805_())
                        && SquadCombatRules.canDamage(this, e)
        );

        if (targets.isEmpty()) return;

        for (LivingEntity entity : targets) {
            // Deals 4 damage per pass, so one successful melee adds 12 area damage to each target
            // that stays in range for all three passes.
            entity.m_6469_(this.m_269291_().m_269333_(this), damage);
        }
    }

    // ── Tick ─────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        // The superclass tick runs first, so anything it sets on this tick is already in place
        // before the lock checks below.
        super.m_8119_();

        // ── First tick: start spawn sequence ─────────────────────────────
        if (!hasSpawned) {
            // Runs once per instance on its first tick. hasSpawned stops the block from repeating.
            hasSpawned     = true;
            spawnAnimTicks = SPAWN_LOCK_TICKS;
            this.m_20331_(true);
            lockEntityFully();
            triggerAnim("controller", "spawn");
        }

        // ── Spawn animation in progress ───────────────────────────────────
        if (spawnAnimTicks > 0) {
            // This decrement also runs on the first tick, so the unlock happens on the 120th tick
            // counted from the first.
            spawnAnimTicks--;
            lockEntityFully();

            if (spawnAnimTicks == 0) {
                this.m_20331_(false);
                unlockEntityAI();
            }
            // Returning here skips lifetime counting and the area-hit queue for the whole spawn
            // phase.
            return;
        }

        // ── Death animation in progress ───────────────────────────────────
        if (isDying) {
            lockEntityFully();
            // The counter is decremented before the check, so the sequence finishes after 40
            // passes.
            deathTicks--;
            if (deathTicks <= 0) {
                finishDeathSequence();
            }
            return;
        }

        // ── Despawn animation in progress ─────────────────────────────────
        if (isDespawning) {
            lockEntityFully();
            despawnTicks--;
            if (despawnTicks <= 0) {
                finishDespawn();
            }
            return;
        }

        // ── Combat & Lifetime Logic ───────────────────────────────────────
        List<LivingEntity> nearTargets = this.m_9236_().m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(3.0),
                e -> e != this
                        && e.m_6084_()
                        && !(e instanceof EarthGolemEntity)
                        && !e.m_20148_().equals(this.m_21805_())
                        && SquadCombatRules.canDamage(this, e)
        );

        // Clears f_20911_ once nothing damageable is left in range, using the same filter as
        // doAoEDamage.
        if (this.f_20911_ && nearTargets.isEmpty()) {
            this.f_20911_ = false;
        }

        if (!this.m_9236_().f_46443_) {
            // The decrement happens inside the test. The return means pending area hits are not
            // processed on the tick despawn starts.
            if (--lifetime <= 0) {
                startDespawn();
                return;
            }

            if (!pendingAoEHits.isEmpty()) {
                // The loop runs backwards, so remove(i) only shifts entries that have already been
                // visited.
                for (int i = pendingAoEHits.size() - 1; i >= 0; i--) {
                    int t = pendingAoEHits.get(i);
                    if (t <= 0) {
                        pendingAoEHits.remove(i);
                        // An expired entry is removed even when m_213877_ holds, but it deals no
                        // damage in that case.
                        if (!this.m_213877_()) doAoEDamage();
                    } else {
                        pendingAoEHits.set(i, t - 1);
                    }
                }
            }
        }
    }

    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
        // Returns null for every partner, so no AgeableMob offspring is ever produced.
        return null;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the owner id is written under "Owner". The lifecycle counters and flags are not
        // saved.
        if (this.m_21805_() != null) {
            tag.m_128362_("Owner", this.m_21805_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The superclass reads first, and then the owner id is reapplied and m_7105_(true) is set.
        if (tag.m_128403_("Owner")) {
            this.m_21816_(tag.m_128342_("Owner"));
            this.m_7105_(true);
        }
    }

    // ── Animations ───────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // The third argument is the transition length of 5 ticks between clips.
        AnimationController<EarthGolemEntity> main = new AnimationController<>(this, "controller", 5, state -> {
            double speed = this.m_20184_().m_165925_();

            // The checks run in priority order: death, then despawn, then spawn, and movement
            // clips only when no lock applies.
            if (this.isDying)       return state.setAndContinue(DEATH_ANIM);
            if (this.isDespawning)  return state.setAndContinue(DESPAWN_ANIM);
            if (this.isSpawnLocked())return state.setAndContinue(SPAWN_ANIM);

            // The value is m_165925_ of the velocity. For example, 0.01 is above 0.000001 but not
            // above 0.03, so it plays WALK_ANIM.
            if (speed > 0.03)       return state.setAndContinue(RUN_ANIM);
            if (speed > 0.000001)   return state.setAndContinue(WALK_ANIM);

            return state.setAndContinue(IDLE_ANIM);
        })
                .triggerableAnim("spawn",   SPAWN_ANIM)
                .triggerableAnim("despawn", DESPAWN_ANIM)
                .triggerableAnim("death",   DEATH_ANIM);

        controllerRegistrar.add(main);
        // The attack clip plays on its own controller, so it can layer over whatever the main
        // controller shows.
        controllerRegistrar.add(DefaultAnimations.genericAttackAnimation(this, ATTACK_ANIM));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
