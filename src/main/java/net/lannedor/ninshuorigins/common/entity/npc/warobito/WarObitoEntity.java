/*
 * Defines a ninja mob that stays neutral until it takes damage, then fights with melee, shuriken
 * throws and fire-release jutsu, and that lets players ally with it once its health falls to 40 or
 * below. Four synced countdown timers and one flag live in the entity's data. Taking damage starts
 * the aggro timer, each attack or cast refreshes the combat timer, and the per-tick AI step counts
 * every timer down toward zero. The targeting filter and both ranged goals read the aggro timer,
 * and the held-item check reads all four timers to switch between empty hands and a kunai. Timers
 * and the flag are written to the saved tag and read back, so a reload keeps the fight state.
 */
package net.lannedor.ninshuorigins.common.entity.npc.warobito;

import java.util.EnumSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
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
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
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
import software.bernie.geckolib.util.GeckoLibUtil;

public class WarObitoEntity extends PathfinderMob implements GeoEntity {

    /**
     * Per-instance animation cache, handed to the animation library through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Synced countdowns in ticks. Combat is set by attacks, casts, throws and taking damage; melee
     * only by a landed swing; throw only by a shuriken throw.
     */
    private static final EntityDataAccessor<Integer> DATA_COMBAT_TICKS =
            SynchedEntityData.m_135353_(WarObitoEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_MELEE_TICKS =
            SynchedEntityData.m_135353_(WarObitoEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_THROW_TICKS =
            SynchedEntityData.m_135353_(WarObitoEntity.class, EntityDataSerializers.f_135028_);

    /**
     * While this countdown is above zero the mob is hostile; it is set to 400 only when the mob
     * takes damage.
     */
    private static final EntityDataAccessor<Integer> DATA_AGGRO_TICKS =
            SynchedEntityData.m_135353_(WarObitoEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Per-entity flag: once it is set, this mob never grants the Obito's Flame unlock again,
     * whichever player interacts next.
     */
    private static final EntityDataAccessor<Boolean> DATA_GAVE_FLAME =
            SynchedEntityData.m_135353_(WarObitoEntity.class, EntityDataSerializers.f_135035_);

    private int getCombatTicks() {
        return this.f_19804_.m_135370_(DATA_COMBAT_TICKS);
    }

    private int getMeleeTicks() {
        return this.f_19804_.m_135370_(DATA_MELEE_TICKS);
    }

    private int getThrowTicks() {
        return this.f_19804_.m_135370_(DATA_THROW_TICKS);
    }

    private int getAggroTicks() {
        return this.f_19804_.m_135370_(DATA_AGGRO_TICKS);
    }

    private boolean gaveFlame() {
        return this.f_19804_.m_135370_(DATA_GAVE_FLAME);
    }

    /**
     * Every setter clamps at zero, so decrements and loaded values can never leave a timer
     * negative.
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

    private void setAggroTicks(int ticks) {
        this.f_19804_.m_135381_(DATA_AGGRO_TICKS, Math.max(0, ticks));
    }

    private void setGaveFlame(boolean gaveFlame) {
        this.f_19804_.m_135381_(DATA_GAVE_FLAME, gaveFlame);
    }

    /**
     * Gives the mob a default name when it has none and marks that name visible; the m_6052_
     * override below still returns false until the mask-off phase.
     */
    public WarObitoEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        if (this.m_7770_() == null) {
            this.m_6593_(Component.m_237113_("Obito"));
        }
        this.m_20340_(true);
    }

    /**
     * These values are fixed for every instance; doHurtTarget reads the damage value (18) directly
     * rather than going through the superclass attack.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 200.0D)
                .m_22268_(Attributes.f_22281_, 18.0D)    // damage
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22283_, 2.0D).m_22265_();
    }

    @Override
    protected void m_8097_() {
        // Each accessor must get its default here before any getter runs. All timers start at
        // zero, so a fresh mob is neutral and empty-handed.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_COMBAT_TICKS, 0);
        this.f_19804_.m_135372_(DATA_MELEE_TICKS, 0);
        this.f_19804_.m_135372_(DATA_THROW_TICKS, 0);
        this.f_19804_.m_135372_(DATA_AGGRO_TICKS, 0);
        this.f_19804_.m_135372_(DATA_GAVE_FLAME, false);
    }

    /**
     * Compares current health against a fixed 40: a mob at 39.5 is in the mask-off phase, one at
     * 40.5 is not. Interaction and the inherited check below both depend on this.
     */
    public boolean isMaskOffPhase() {
        return this.m_21223_() <= 40.0f;
    }

    /**
     * Above 40 health this returns false no matter what the superclass would answer.
     */
    @Override
    public boolean m_6052_() {
        if (!isMaskOffPhase()) return false;
        return super.m_6052_();
    }

    /**
     * Neutral means only that the aggro countdown has run out; attacks or casts alone do not make
     * the mob hostile.
     */
    private boolean isNeutralRightNow() {
        return getAggroTicks() <= 0;
    }

    /**
     * Fixed village id; players and ninjas with this id are never picked by the nearest-target
     * goal.
     */
    private int getObitoVillageId() {
        return Village.Enum.LEAF.getID();
    }

    /**
     * Compares the fixed id with a NinjaEntity's synced VILLAGE value or a player's Village
     * capability entry. Any other entity type returns false.
     */
    private boolean isSameVillage(LivingEntity entity) {
        int myVillage = getObitoVillageId();

        if (entity instanceof NinjaEntity other) {
            return myVillage == other.m_20088_().m_135370_(NinjaEntity.VILLAGE);
        }

        if (entity instanceof Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            return myVillage == (Integer) vars.getData("Village", Integer.class.getName());
        }

        return false;
    }

    /**
     * Capability key ObitoAffiliation: 1 = ally, anything else (default 0) is not allied.
     */
    private int getObitoAffiliation(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Object val = vars.getData("ObitoAffiliation", Integer.class.getName());
        // Any non-Integer value, including a missing entry, falls back to 0, meaning not allied.
        if (val instanceof Integer i) return i;
        return 0;
    }

    private boolean isAllied(Player player) {
        return getObitoAffiliation(player) == 1;
    }

    /**
     * Filter for the nearest-target goal. While neutral nothing qualifies; otherwise only players
     * who are neither allied nor of the same village, and ninjas of another village, qualify.
     * HurtByTargetGoal does not use this filter.
     */
    private boolean canTargetPredicate(LivingEntity entity) {
        if (isNeutralRightNow()) return false;

        if (entity instanceof Player p) {
            if (isAllied(p)) return false;
            return !isSameVillage(p);
        }

        if (entity instanceof NinjaEntity ninja) {
            return !isSameVillage(ninja);
        }

        return false;
    }

    @Override
    public boolean m_7327_(Entity target) {
        // On the client the superclass handles it. On the server the target takes exactly the
        // damage attribute value from a mob-attack source, and the timers are set so the held-item
        // check arms the kunai.
        if (this.m_9236_().f_46443_) {
            return super.m_7327_(target);
        }

        setCombatTicks(100);
        setMeleeTicks(10);

        float base = (float) this.m_21133_(Attributes.f_22281_);
        DamageSource src = this.m_9236_().m_269111_().m_269333_(this);

        return target.m_6469_(src, base);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Aggro and combat refresh only when the hit was accepted, so rejected damage leaves a
        // neutral mob neutral. One hit gives 400 ticks of hostility, 20 seconds at the normal tick
        // rate.
        boolean ok = super.m_6469_(source, amount);
        if (ok && !this.m_9236_().f_46443_) {
            setAggroTicks(400);
            setCombatTicks(120);
        }
        return ok;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // Timers change only on the server; the synced data carries the values to clients.
        if (this.m_9236_().f_46443_)
            return;

        // Each timer drops by one per tick until zero, so aggro from a single hit ends 400 ticks
        // later unless another hit refreshes it.
        if (getCombatTicks() > 0)
            setCombatTicks(getCombatTicks() - 1);

        if (getMeleeTicks() > 0)
            setMeleeTicks(getMeleeTicks() - 1);

        if (getThrowTicks() > 0)
            setThrowTicks(getThrowTicks() - 1);

        if (getAggroTicks() > 0)
            setAggroTicks(getAggroTicks() - 1);

        // Held items are rechecked only every tenth tick, so after a melee hit the kunai can
        // appear up to 9 ticks late. Throws and casts call the check directly.
        if (this.f_19797_ % 10 == 0) {
            updateHeldItem();
        }
    }

    private void updateHeldItem() {
        if (this.m_9236_().f_46443_)
            return;

        // Hands are emptied only when fully idle: aggro, combat, throw and melee timers all at
        // zero. In every other case the kunai branch below runs.
        if (isNeutralRightNow()
                && getCombatTicks() <= 0
                && getThrowTicks() <= 0
                && getMeleeTicks() <= 0) {

            if (!this.m_21205_().m_41619_()) {
                this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            }

            if (!this.m_21206_().m_41619_()) {
                this.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            }

            return;
        }

        ItemStack wantMain = new ItemStack((ItemLike) ModItems.WEAPON_KUNAI.get());

        // The main hand is replaced only when its item or tags differ, so repeated checks do not
        // reset an identical stack.
        if (!ItemStack.m_150942_(this.m_21205_(), wantMain)) {
            this.m_21008_(InteractionHand.MAIN_HAND, wantMain);
        }

        // The off hand is always cleared while armed, so only the kunai is held.
        if (!this.m_21206_().m_41619_()) {
            this.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        }
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The client reports success without touching any data; all changes happen on the server.
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;

        // Below the mask-off threshold the mob ignores interaction, so players can only ally with
        // it after wearing it down to 40 health or less.
        if (!isMaskOffPhase()) {
            return InteractionResult.PASS;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        // Marks the player allied, which removes them from the nearest-target filter. Repeat
        // interactions just write 1 again.
        vars.setData("ObitoAffiliation", Integer.class.getName(), 1);

        // The flame unlock goes to the first player to interact with this particular mob; later
        // players get only the alliance message.
        if (!gaveFlame()) {
            vars.setData("Unlocked_ObitoFlame", Integer.class.getName(), 1);
            setGaveFlame(true);
            player.m_5661_(Component.m_237113_("You learned Obito's Flame."), true);
        } else {
            player.m_5661_(Component.m_237113_("Obito recognizes your alliance."), true);
        }

        // Capability changes reach the player's client only through this sync, and only a
        // ServerPlayer can be synced.
        if (player instanceof ServerPlayer sp) {
            vars.sync(sp);
        }

        return InteractionResult.CONSUME;
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence when goals compete. The jutsu and shuriken goals claim no
        // flags, so they can run while melee or strolling holds movement.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));

        this.f_21345_.m_25352_(3, new UseObitoJutsuGoal(this));
        this.f_21345_.m_25352_(4, new ShurikenThrowGoal(this));

        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Retaliation against whatever hurt the mob comes first; the filtered nearest-target
        // search is the fallback.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, true, this::canTargetPredicate));
    }

    /**
     * This casts a fire-release jutsu at a visible target while aggro lasts. No flags are claimed,
     * so movement and melee goals can run alongside.
     */
    public static class UseObitoJutsuGoal extends Goal {
        private final WarObitoEntity obito;
        /**
         * Ticks left before the next cast attempt. start resets it to 0, so a newly started goal
         * tries to cast on its first tick.
         */
        private int internalCooldown = 0;

        public UseObitoJutsuGoal(WarObitoEntity obito) {
            this.obito = obito;
            this.m_7021_(EnumSet.noneOf(Flag.class));
        }

        @Override
        public boolean m_8036_() {
            // Starts only on the server, while aggro lasts, against a live target in line of
            // sight, and only if a usable jutsu is found at that moment.
            if (obito.m_9236_().f_46443_) return false;
            if (obito.isNeutralRightNow()) return false;

            LivingEntity target = obito.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            if (!obito.m_142582_(target)) return false;

            return pickRandomUsableJutsu() != null;
        }

        @Override
        public void m_8056_() {
            this.internalCooldown = 0;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = obito.m_5448_();
            if (target == null || !target.m_6084_()) return;

            obito.m_21563_().m_24960_(target, 30.0F, 30.0F);

            // While counting down the goal only keeps looking at the target. If no jutsu is
            // usable, it waits 20 ticks before trying again.
            if (internalCooldown > 0) {
                internalCooldown--;
                return;
            }

            NinshuJutsu jutsu = pickRandomUsableJutsu();
            if (jutsu == null) {
                internalCooldown = 20;
                return;
            }


            // Combat is refreshed and the held item updated before the cast, so the kunai shows at
            // once.
            obito.setCombatTicks(120);
            obito.updateHeldItem();

            jutsu.executeJutsu(obito, obito.m_9236_(), 1.0f);

            internalCooldown = getPhaseCooldownTicks();
        }

        /**
         * The pool holds one nature, so attempts = 1 * 4 = 4 random draws from the registry. The
         * first unlocked, off-cooldown candidate wins; null draws are skipped, and four misses
         * return null.
         */
        private NinshuJutsu pickRandomUsableJutsu() {
            Natures.Enum[] pool = new Natures.Enum[] {
                    Natures.Enum.FIRE_RELEASE
            };

            int attempts = pool.length * 4;
            for (int i = 0; i < attempts; i++) {
                Natures.Enum nature = pool[obito.m_217043_().m_188503_(pool.length)];

                NinshuJutsu candidate = JutsuRegistry.getRandomForNature(nature, obito.m_217043_());
                if (candidate == null) continue;

                if (candidate.isUnlocked(obito, obito.m_9236_())
                        && !candidate.onCooldown(obito, obito.m_9236_())) {
                    return candidate;
                }
            }
            return null;
        }

        /**
         * The cooldown shrinks as health falls: above 66% of max health it is 60 to 85 ticks,
         * above 33% it is 35 to 55, otherwise 12 to 22, bounds included. Example: 90 of 200 health
         * gives 0.45, so min 35 and range 20, giving 35 plus a random 0 to 20.
         */
        private int getPhaseCooldownTicks() {
            float frac = obito.m_21223_() / obito.m_21233_();

            int min;
            int max;

            if (frac > 0.66f) {
                min = 60;
                max = 85;
            } else if (frac > 0.33f) {
                min = 35;
                max = 55;
            } else {
                min = 12;
                max = 22;
            }

            int range = Math.max(0, max - min);
            return range <= 0 ? min : (min + obito.m_217043_().m_188503_(range + 1));
        }
    }

    /**
     * This throws shurikens at a visible target while aggro lasts. No flags are claimed, so
     * movement and melee goals can run alongside.
     */
    public static class ShurikenThrowGoal extends Goal {
        private final WarObitoEntity obito;
        /**
         * Cached in canUse and reused on every tick until the goal stops.
         */
        private LivingEntity target;
        /**
         * Never reset on restart. Starting at 0, the first tick decrements it to -1 and throws at
         * once. Each throw then sets 40 to 59 ticks before the next.
         */
        private int cooldown = 0;

        public ShurikenThrowGoal(WarObitoEntity obito) {
            this.obito = obito;
            this.m_7021_(EnumSet.noneOf(Flag.class));
        }

        @Override
        public boolean m_8036_() {
            target = obito.m_5448_();
            if (target == null || !target.m_6084_()) return false;

            if (obito.isNeutralRightNow()) return false;

            return obito.m_142582_(target);
        }

        @Override
        public void m_8037_() {
            if (target == null || !target.m_6084_()) return;

            obito.m_21563_().m_24960_(target, 30.0F, 30.0F);

            if (--cooldown > 0) return;
            cooldown = 40 + obito.m_217043_().m_188503_(20);

            throwShurikenAt(target);
        }

        private void throwShurikenAt(LivingEntity target) {
            // Aims along the vector from this mob's eyes to the target's eyes, with speed 1.5 and
            // inaccuracy 1.0. Timers and held item are updated before the swing and the spawn.
            Level level = obito.m_9236_();
            ShurikenEntity shuriken = new ShurikenEntity(level, obito);

            Vec3 dir = target.m_146892_().m_82546_(obito.m_146892_());
            shuriken.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 1.5F, 1.0F);

            if (!level.f_46443_) {
                obito.setThrowTicks(10);
                obito.setCombatTicks(100);
                obito.updateHeldItem();
            }

            obito.m_6674_(InteractionHand.MAIN_HAND);
            level.m_7967_(shuriken);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Saves the four timers and the flag, so a reloaded mob resumes mid-countdown with the
        // same hostility and flame state.
        super.m_7380_(tag);
        tag.m_128405_("CombatTicks", getCombatTicks());
        tag.m_128405_("MeleeTicks", getMeleeTicks());
        tag.m_128405_("ThrowTicks", getThrowTicks());
        tag.m_128405_("AggroTicks", getAggroTicks());

        tag.m_128379_("GaveFlame", gaveFlame());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Missing keys read back as 0 or false, so a tag without them loads a neutral mob whose
        // flame is still available.
        super.m_7378_(tag);

        setCombatTicks(tag.m_128451_("CombatTicks"));
        setMeleeTicks(tag.m_128451_("MeleeTicks"));
        setThrowTicks(tag.m_128451_("ThrowTicks"));
        setAggroTicks(tag.m_128451_("AggroTicks"));

        setGaveFlame(tag.m_128471_("GaveFlame"));
    }
}
