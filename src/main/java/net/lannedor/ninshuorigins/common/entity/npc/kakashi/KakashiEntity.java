/*
 * Runs a pathfinding mob that moves between a calm reading state and a combat state, driven by
 * three tick counters (combat, melee, throw) kept in synched entity data. Melee strikes in
 * m_7327_, accepted damage in m_6469_, shuriken throws and jutsu casts set these counters where
 * f_46443_ is false, then call updateHeldItem to place the book or the kunai. The per-tick
 * override m_8107_ counts the counters down to zero. The GeckoLib controller reads the same
 * counters to pick looping idle, walking or running animations, while named one-shot animations
 * are fired through triggerAnim. Two inner goals add ranged throws and random jutsu casts, and
 * targeting picks ninjas of another village and players whose stored village differs from LEAF.
 */
package net.lannedor.ninshuorigins.common.entity.npc.kakashi;

import java.util.EnumSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.ShurikenEntity;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.registry.JutsuRegistry;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class KakashiEntity extends PathfinderMob implements GeoEntity {

    /**
     * One animation cache per instance, handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The idle pair is chosen by the combat counter in the controller: serious while it is
     * positive, reading once it reaches zero.
     */
    private static final RawAnimation IDLE_READING = RawAnimation.begin().thenLoop("Reading_Idle");
    private static final RawAnimation IDLE_SERIOUS = RawAnimation.begin().thenLoop("Serious_Idle");

    /**
     * Picked in the controller by m_165925_ of the velocity: above 0.02 runs, above 0.000001
     * walks.
     */
    private static final RawAnimation RUNNING = RawAnimation.begin().thenLoop("Running");
    private static final RawAnimation WALKING = RawAnimation.begin().thenLoop("Walking");
    /**
     * Set to 100 by melee, accepted damage and throws, and to 120 by jutsu casts; while positive
     * the idle is serious and the kunai stays in hand.
     */
    private static final EntityDataAccessor<Integer> DATA_COMBAT_TICKS =
            SynchedEntityData.m_135353_(KakashiEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Set to the chosen MeleeStyle.holdTicks (10 or 14). While positive, the controller returns
     * CONTINUE without picking a loop, so a triggered punch or kick is not cut off.
     */
    private static final EntityDataAccessor<Integer> DATA_MELEE_TICKS =
            SynchedEntityData.m_135353_(KakashiEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Set to 10 per throw; it locks the controller the same way the melee counter does.
     */
    private static final EntityDataAccessor<Integer> DATA_THROW_TICKS =
            SynchedEntityData.m_135353_(KakashiEntity.class, EntityDataSerializers.f_135028_);

    private int getCombatTicks() { return this.f_19804_.m_135370_(DATA_COMBAT_TICKS); }
    private int getMeleeTicks()  { return this.f_19804_.m_135370_(DATA_MELEE_TICKS); }
    private int getThrowTicks()  { return this.f_19804_.m_135370_(DATA_THROW_TICKS); }

    /**
     * Clamping keeps every stored counter at zero or above, so setCombatTicks(-5) stores 0. The
     * decrement in m_8107_ and the values read back from a tag both pass through here.
     */
    private void setCombatTicks(int ticks) {
        this.f_19804_.m_135381_(DATA_COMBAT_TICKS, Math.max(0, ticks));
    }

    private void setMeleeTicks(int ticks) {
        this.f_19804_.m_135381_(DATA_MELEE_TICKS, Math.max(0, ticks));
    }

    private void setThrowTicks(int ticks) {
        this.f_19804_.m_135381_(DATA_THROW_TICKS, Math.max(0, ticks));
    }
    public KakashiEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }


    /**
     * Overrides five attributes on the TamableAnimal.m_21552_ base. The f_22281_ value of 20 is
     * the base read in m_7327_, so punches deal 20 and the kick deals 24.
     */
    public static AttributeSupplier setAttributes(){
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 800D)
                .m_22268_(Attributes.f_22281_, 20D)
                .m_22268_(Attributes.f_22279_, 1D)
                .m_22268_(Attributes.f_22277_, 64D)
                .m_22268_(Attributes.f_22283_, 2D)
                .m_22265_();
    }
    @Override
    public boolean m_6052_() {return true;}

    @Override
    public Component m_7755_() {
        return Component.m_237113_("Kakashi");
    }
    /**
     * super runs first so the parent's entries stay defined; the three counters then start at
     * zero, which means reading state.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();

        this.f_19804_.m_135372_(DATA_COMBAT_TICKS, 0);
        this.f_19804_.m_135372_(DATA_MELEE_TICKS, 0);
        this.f_19804_.m_135372_(DATA_THROW_TICKS, 0);
    }

    /**
     * anim must match a triggerable name in registerControllers, holdTicks feeds the melee
     * counter, and dmgMul scales the f_22281_ base.
     */
    private enum MeleeStyle {
        PUNCH("punch", 10, 1.0f),
        PUNCH2("punch2", 10, 1.0f),
        PUNCH3("punch3", 10, 1.0f),
        KICK("kick", 14, 1.2f);

        final String anim;
        final int holdTicks;
        final float dmgMul;

        MeleeStyle(String anim, int holdTicks, float dmgMul) {
            this.anim = anim;
            this.holdTicks = holdTicks;
            this.dmgMul = dmgMul;
        }
    }

    /**
     * If the first draw is below 0.25 the kick is returned. Otherwise r from m_188503_(3) maps 0
     * to PUNCH, 1 to PUNCH2 and anything else to PUNCH3, so r = 1 yields PUNCH2.
     */
    private MeleeStyle randomMeleeStyle() {

        if (this.m_217043_().m_188501_() < 0.25F) return MeleeStyle.KICK;
        int r = this.m_217043_().m_188503_(3);
        return (r == 0) ? MeleeStyle.PUNCH : (r == 1) ? MeleeStyle.PUNCH2 : MeleeStyle.PUNCH3;
    }

    @Override
    public boolean m_7327_(final Entity target) {
        // Where f_46443_ is true the parent handles the call alone: no style, counters or
        // animation.
        if (this.m_9236_().f_46443_) return super.m_7327_(target);

        MeleeStyle style = randomMeleeStyle();

        // lock for the given window to not spam melee
        this.setMeleeTicks(style.holdTicks);
        // Setting the counters before updateHeldItem lets it see nonzero values and put the kunai
        // in hand for this strike.
        this.setCombatTicks(100);
        this.updateHeldItem();

        this.triggerAnim("controller", style.anim);

        // apply damage
        float base = (float) this.m_21133_(Attributes.f_22281_);
        // With the base of 20 a punch gives 20 * 1.0 = 20 and the kick gives 20 * 1.2 = 24.
        float amount = base * style.dmgMul;
        DamageSource src = ((ServerLevel) this.m_9236_()).m_269111_().m_269333_(this);
        // The target's result is both returned and used to gate the kick push, so a refused hit
        // gives no lift.
        boolean hit = target.m_6469_(src, amount);

        // small upward push for kick
        if (hit && style == MeleeStyle.KICK) {
            target.m_5997_(0.0, 0.25, 0.0);
            target.f_19864_ = true;
        }

        return hit;
    }

    @Override
    public boolean m_6469_(final DamageSource source, final float amount) {
        // Counters and the hit animation follow only when the parent accepts the damage, so
        // refused damage leaves the reading state alone; hit or hit2 is picked by m_188499_.
        boolean ok = super.m_6469_(source, amount);
        if (ok && !this.m_9236_().f_46443_) {
            this.setCombatTicks(100);
            this.updateHeldItem();
            this.triggerAnim("controller", this.m_217043_().m_188499_() ? "hit" : "hit2");
        }
        return ok;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // Counters drop only where f_46443_ is false; the synched data carries the values to the
        // other side. With no new action, a combat counter of 100 reaches zero after 100 calls.
        if (!this.m_9236_().f_46443_) {

            if (this.getCombatTicks() > 0)
                this.setCombatTicks(this.getCombatTicks() - 1);

            if (this.getMeleeTicks() > 0)
                this.setMeleeTicks(this.getMeleeTicks() - 1);

            if (this.getThrowTicks() > 0)
                this.setThrowTicks(this.getThrowTicks() - 1);

            // The hands are rechecked on every tenth value of f_19797_, so after the counters run
            // out the book returns within at most ten calls.
            if (this.f_19797_ % 10 == 0)
                this.updateHeldItem();
        }
    }

    /**
     * Reading needs all three counters at zero and a positive m_82556_ of m_20184_; any other case
     * gives the kunai. Each hand is rewritten only when m_150942_ reports a different stack or
     * m_41619_ reports it non-empty, which avoids resetting an equal stack every check.
     */
    private void updateHeldItem() {
        if (this.m_9236_().f_46443_) return;

        boolean reading = this.getCombatTicks() <= 0
                && this.getMeleeTicks() <= 0
                && this.getThrowTicks() <= 0
                && this.m_20184_().m_82556_() > 0.0D;

        if (reading) {
            ItemStack wantOff = new ItemStack(ModItems.KAKASHIBOOK.get());
            if (!ItemStack.m_150942_(this.m_21206_(), wantOff)) {
                this.m_21008_(InteractionHand.OFF_HAND, wantOff);
            }
            if (!this.m_21205_().m_41619_()) {
                this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            }
            return;
        }

        ItemStack wantMain = new ItemStack(ModItems.WEAPON_KUNAI.get());
        if (!ItemStack.m_150942_(this.m_21205_(), wantMain)) {
            this.m_21008_(InteractionHand.MAIN_HAND, wantMain);
        }
        if (!this.m_21206_().m_41619_()) {
            this.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        }
    }

    /**
     * Lower numbers take precedence in the goal selector. The jutsu and shuriken goals each claim
     * only the LOOK flag.
     */
    protected void m_8099_(){
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this,1.2D,false));
        this.f_21345_.m_25352_(3, new UseKakashiJutsuGoal(this));
        this.f_21345_.m_25352_(4, new ShurikenThrowGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this,1D));

        // Candidates for a target are filtered through canTargetPredicate.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this,
                LivingEntity.class,
                true,
                this::canTargetPredicate
        ));

    }
    /**
     * Another ninja is a target only when its village differs from LEAF. A player is one only when
     * the integer stored under "Village" differs from the LEAF id. Any other entity is never
     * targeted.
     */
    private boolean canTargetPredicate(final LivingEntity entity) {
        if (entity instanceof NinjaEntity ninja) {
            return !isSameVillage(ninja);
        }

        if (entity instanceof Player player) {
            Player_Capability.PlayerVariables vars =
                    CapabilityUtils.getPlayerVariables(player);

            return Village.Enum.LEAF.getID() != (int)vars.getData("Village", Integer.class.getName());
        }

        return false;
    }

    /**
     * The own village is fixed to LEAF; a ninja's village is read from its NinjaEntity.VILLAGE
     * data entry.
     */
    private boolean isSameVillage(final LivingEntity entity) {
        int myVillage = Village.Enum.LEAF.getID();

        if (entity instanceof NinjaEntity otherNinja) {
            return myVillage == otherNinja.m_20088_().m_135370_(NinjaEntity.VILLAGE);
        }

        if (entity instanceof Player player) {
            Player_Capability.PlayerVariables vars =
                    CapabilityUtils.getPlayerVariables(player);

            return myVillage == (int)vars.getData("Village", Integer.class.getName());
        }

        return false;
    }


    /**
     * The controller name "controller" must match every triggerAnim call, and 5 is the transition
     * length in ticks. The predicate checks in order: the melee or throw lock keeps the current
     * animation, then speed picks running or walking, then the combat counter picks the idle. For
     * example, m_165925_ of 0.05 runs and 0.01 walks.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers){
        AnimationController<KakashiEntity> ctrl = new AnimationController<>(this, "controller", 5, state -> {
            if (this.getMeleeTicks() > 0 || this.getThrowTicks() > 0) return PlayState.CONTINUE;

            if (this.m_20184_().m_165925_() > 0.02) {
                return state.setAndContinue(RUNNING);
            }

            if (this.m_20184_().m_165925_() > 0.000001) {
                return state.setAndContinue(WALKING);
            }

            return (this.getCombatTicks() > 0) ? state.setAndContinue(IDLE_SERIOUS) : state.setAndContinue(IDLE_READING);
        });

        // These names are the strings passed to triggerAnim: hit and hit2 from m_6469_, the
        // punches and kick from MeleeStyle.anim, and throw from ShurikenThrowGoal.
        ctrl.triggerableAnim("hit", RawAnimation.begin().then("Hit", Animation.LoopType.PLAY_ONCE));
        ctrl.triggerableAnim("hit2", RawAnimation.begin().then("Hit2", Animation.LoopType.PLAY_ONCE));

        ctrl.triggerableAnim("punch", RawAnimation.begin().then("Punch", Animation.LoopType.PLAY_ONCE));
        ctrl.triggerableAnim("punch2", RawAnimation.begin().then("Punch2", Animation.LoopType.PLAY_ONCE));
        ctrl.triggerableAnim("punch3", RawAnimation.begin().then("Punch3", Animation.LoopType.PLAY_ONCE));
        ctrl.triggerableAnim("kick", RawAnimation.begin().then("Kick", Animation.LoopType.PLAY_ONCE));

        ctrl.triggerableAnim("throw", RawAnimation.begin().then("Kunai Throw", Animation.LoopType.PLAY_ONCE));

        ctrl.triggerableAnim("fireball", RawAnimation.begin().then("Fire Style: Fireball", Animation.LoopType.PLAY_ONCE));

        ctrl.triggerableAnim("chidori_start", RawAnimation.begin().then("Lightning Style: Lightning Blade (StartUp)", Animation.LoopType.PLAY_ONCE));
        ctrl.triggerableAnim("chidori_air", RawAnimation.begin().then("Lightning Style: Lightning Blade (Air)", Animation.LoopType.PLAY_ONCE));
        ctrl.triggerableAnim("chidori_ground", RawAnimation.begin().then("Lightning Style: Lightning Blade (Ground)", Animation.LoopType.PLAY_ONCE));

        ctrl.triggerableAnim("1000years", RawAnimation.begin().then("ThousandYearsOfDeath", Animation.LoopType.PLAY_ONCE));

        controllers.add(ctrl);
    }
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Aims and throws shurikens at the current target on a randomized cooldown, claiming only the
     * LOOK flag.
     */
    public class ShurikenThrowGoal extends Goal {
        private final KakashiEntity ninja;
        private LivingEntity target;
        private int cooldown = 0;

        public ShurikenThrowGoal(KakashiEntity ninja) {
            this.ninja = ninja;
            this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Caches the target for m_8037_; the goal is usable only while the target exists,
            // m_6084_ holds and m_142582_ sees it.
            this.target = this.ninja.m_5448_();
            return this.target != null
                    && this.target.m_6084_()
                    && this.ninja.m_142582_(this.target);
        }

        @Override
        public void m_8037_() {
            if (this.target == null || !this.target.m_6084_()) return;

            this.ninja.m_21563_().m_24960_(this.target, 30.0F, 30.0F);

            // The cooldown starts at 0, so the first call decrements it to -1 and throws at once.
            // A draw of 5 then sets 45, and the next throw comes on the 45th call after that.
            if (--this.cooldown > 0) return;
            this.cooldown = 40 + this.ninja.m_217043_().m_188503_(20);

            throwShurikenAt(this.target);
        }

        private void throwShurikenAt(LivingEntity target) {
            Level level = this.ninja.m_9236_();

            ShurikenEntity shuriken = new ShurikenEntity(level, this.ninja);

            // The direction runs from the thrower's m_146892_ point to the target's and is passed
            // to m_6686_ unnormalized.
            Vec3 dir = target.m_146892_().m_82546_(this.ninja.m_146892_());
            shuriken.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 1.5f, 1.0f);

            // Counters, hands and the throw animation change only where f_46443_ is false; the
            // swing and the spawn run on both sides.
            if (!level.f_46443_) {
                ninja.setThrowTicks(10);
                ninja.setCombatTicks(100);
                ninja.updateHeldItem();
                ninja.triggerAnim("controller", "throw");
            }

            this.ninja.m_6674_(InteractionHand.MAIN_HAND);
            level.m_7967_(shuriken);
        }
    }

    /**
     * Casts random jutsu at the target, with pauses that shorten as the m_21223_ / m_21233_ ratio
     * drops.
     */
    public class UseKakashiJutsuGoal extends Goal {

        private final KakashiEntity kakashi;
        private int internalCooldown = 0;

        public UseKakashiJutsuGoal(KakashiEntity kakashi) {
            this.kakashi = kakashi;
            this.m_7021_(EnumSet.of(Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (this.kakashi.m_9236_().f_46443_) return false;

            LivingEntity target = this.kakashi.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            if (!this.kakashi.m_142582_(target)) return false;

            // The jutsu picked here only proves one is available and is thrown away; m_8037_ picks
            // again, so a different one may be cast.
            NinshuJutsu jutsu = this.pickRandomUsableJutsu();
            return jutsu != null;
        }

        @Override
        public void m_8056_() {
            // Resetting to zero makes the first tick after the goal starts cast at once.
            this.internalCooldown = 0;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.kakashi.m_5448_();
            if (target == null || !target.m_6084_()) return;

            this.kakashi.m_21563_().m_24960_(target, 30.0F, 30.0F);

            if (this.internalCooldown > 0) {
                this.internalCooldown--;
                return;
            }

            NinshuJutsu jutsu = this.pickRandomUsableJutsu();
            if (jutsu == null) {
                // Nothing usable was drawn, so the goal waits 20 calls before sampling again.
                this.internalCooldown = 20;
                return;
            }

            // Combat is set to 120 and the hands updated before casting, so the kunai shows during
            // the jutsu.
            kakashi.setCombatTicks(120);
            kakashi.updateHeldItem();
            jutsu.executeJutsu(this.kakashi, this.kakashi.m_9236_(), 1.0f);

            this.internalCooldown = this.getPhaseCooldownTicks();
        }

        private NinshuJutsu pickRandomUsableJutsu() {
            Natures.Enum[] pool = new Natures.Enum[]{
                    Natures.Enum.LIGHTNING_RELEASE,
                    Natures.Enum.FIRE_RELEASE,
                    Natures.Enum.EARTH_RELEASE
            };

            // Sample a few random candidates until one is unlocked and off cooldown.
            int attempts = pool.length * 3;

            for (int i = 0; i < attempts; i++) {
                Natures.Enum nature = pool[this.kakashi.m_217043_().m_188503_(pool.length)];
                NinshuJutsu candidate = JutsuRegistry.getRandomForNature(nature, this.kakashi.m_217043_());
                if (candidate == null) continue;
                if (!candidate.isUnlocked(this.kakashi, this.kakashi.m_9236_())) continue;
                if (candidate.onCooldown(this.kakashi, this.kakashi.m_9236_())) continue;
                return candidate;
            }

            return null;
        }

        private int getPhaseCooldownTicks() {
            // Above 0.66 the wait is 60 to 80, above 0.33 it is 30 to 45, otherwise 8 to 16. At
            // 0.5 the range is 15 and the result is 30 plus m_188503_(16). Every branch has max
            // above min, so the range <= 0 path is not taken with these values.
            float frac = this.kakashi.m_21223_() / this.kakashi.m_21233_();

            int min;
            int max;

            if (frac > 0.66F) {
                min = 60;
                max = 80;
            } else if (frac > 0.33F) {
                min = 30;
                max = 45;
            } else {
                min = 8;
                max = 16;
            }

            int range = Math.max(0, max - min);
            return (range <= 0) ? min : (min + this.kakashi.m_217043_().m_188503_(range + 1));
        }
    }
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("CombatTicks", this.getCombatTicks());
        tag.m_128405_("MeleeTicks", this.getMeleeTicks());
        tag.m_128405_("ThrowTicks", this.getThrowTicks());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setCombatTicks(tag.m_128451_("CombatTicks"));
        this.setMeleeTicks(tag.m_128451_("MeleeTicks"));
        this.setThrowTicks(tag.m_128451_("ThrowTicks"));
    }
}
