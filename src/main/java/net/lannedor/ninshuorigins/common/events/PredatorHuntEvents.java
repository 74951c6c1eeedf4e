/*
 * Lets a marking wand bind a mob, the predator, to a living target, the prey, and keeps the
 * predator hunting it. bind stores the prey's UUID and dimension in the predator's persistent NBT
 * and adds a ForcedHuntGoal at priority 0; onEntityJoin adds the goal again for mobs that load
 * with that NBT. The goal resolves the prey from NBT each time it is queried and clears the
 * binding when the prey fails m_6084_, when m_213877_ is true, or when the prey is in another
 * dimension. When the mob already has its own combat goal, the hunt goal only sets the target;
 * otherwise it also paths to and strikes the prey. ATTACHED_MOBS records which mob objects already
 * have the goal.
 */
package net.lannedor.ninshuorigins.common.events;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.item.cheat.PredatorMarkingWandItem;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PredatorHuntEvents {
    /**
     * NBT keys on the predator; the dimension is stored as the string form of the level key's
     * location.
     */
    private static final String PREY_UUID = "ninshuorigins:forced_prey";
    private static final String PREY_DIMENSION = "ninshuorigins:forced_prey_dimension";
    /**
     * Speed modifier for path movement, used only when the predator has no combat goal of its own.
     */
    private static final double CHASE_SPEED = 1.25D;
    /**
     * Weak keys let entries go with their mob objects; the map only marks that a goal was added.
     */
    private static final Map<Mob, Boolean> ATTACHED_MOBS = Collections.synchronizedMap(new WeakHashMap<>());

    private PredatorHuntEvents() {
    }

    public static void bind(Mob predator, LivingEntity prey) {
        // Binding is refused when the level's f_46443_ is set, when a mob is bound to itself, when
        // the two are on different levels, or when either fails m_6084_.
        if (predator.m_9236_().f_46443_ || predator.m_20148_().equals(prey.m_20148_())) return;
        if (predator.m_9236_() != prey.m_9236_() || !predator.m_6084_() || !prey.m_6084_()) return;

        CompoundTag data = predator.getPersistentData();
        data.m_128362_(PREY_UUID, prey.m_20148_());
        data.m_128359_(PREY_DIMENSION, prey.m_9236_().m_46472_().m_135782_().toString());
        predator.m_21530_();
        if (prey instanceof Mob preyMob) {
            preyMob.m_21530_();
        }
        ensureGoal(predator);
        // The target is set at once rather than on the goal's first tick.
        predator.m_6710_(prey);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPredatorWandInteract(PlayerInteractEvent.EntityInteract event) {
        handlePredatorWandInteract(event, event.getTarget());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPredatorWandInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        handlePredatorWandInteract(event, event.getTarget());
    }

    private static void handlePredatorWandInteract(PlayerInteractEvent event, Entity clickedEntity) {
        if (!(event.getItemStack().m_41720_() instanceof PredatorMarkingWandItem wand)) return;
        if (!(clickedEntity instanceof LivingEntity target)) return;

        // The wand's m_6880_ decides the outcome; any result other than PASS becomes the
        // cancellation result, and the event is cancelled.
        InteractionResult result = wand.m_6880_(event.getItemStack(), event.getEntity(), target, event.getHand());
        if (result != InteractionResult.PASS) {
            event.setCancellationResult(result);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof Mob mob)) return;
        // The NBT binding persists but the added goal is not stored, so the goal is added again
        // when a bound mob joins a level.
        if (mob.getPersistentData().m_128403_(PREY_UUID)) {
            ensureGoal(mob);
        }
    }

    private static void ensureGoal(Mob predator) {
        // The check and the mark happen under one lock, so only the first call for a given mob
        // object gets past; a later onEntityJoin for the same object returns here.
        synchronized (ATTACHED_MOBS) {
            if (ATTACHED_MOBS.putIfAbsent(predator, Boolean.TRUE) != null) return;
        }

        // Existing goals are scanned before the hunt goal is added, because the result fixes the
        // goal's mode for its whole life.
        boolean hasNativeCombatGoal = predator.f_21345_.m_148105_().stream()
                .map(WrappedGoal::m_26015_)
                .anyMatch(PredatorHuntEvents::looksLikeCombatGoal);
        predator.f_21345_.m_25352_(0, new ForcedHuntGoal(predator, hasNativeCombatGoal));
    }

    private static boolean looksLikeCombatGoal(Goal goal) {
        if (goal instanceof MeleeAttackGoal || goal instanceof RangedAttackGoal) return true;
        String name = goal.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        // This is a name check: "SpiderAttackGoal" lowercases to "spiderattackgoal", which
        // contains "attack" and so counts as a combat goal.
        return name.contains("attack") || name.contains("combat") || name.contains("shoot") || name.contains("sting");
    }

    private static void clearBinding(Mob predator) {
        CompoundTag data = predator.getPersistentData();
        // The UUID is read before the keys are removed so it can be compared with the current
        // target.
        UUID preyId = data.m_128403_(PREY_UUID) ? data.m_128342_(PREY_UUID) : null;
        data.m_128473_(PREY_UUID);
        data.m_128473_(PREY_DIMENSION);

        LivingEntity currentTarget = predator.m_5448_();
        // Target and navigation are cleared only when the current target is the bound prey, so any
        // other target is left alone.
        if (preyId != null && currentTarget != null && preyId.equals(currentTarget.m_20148_())) {
            predator.m_6710_(null);
            predator.m_21573_().m_26573_();
        }
    }

    private static LivingEntity resolvePrey(Mob predator) {
        CompoundTag data = predator.getPersistentData();
        if (!data.m_128403_(PREY_UUID) || !(predator.m_9236_() instanceof ServerLevel predatorLevel)) return null;
        String preyDimension = data.m_128461_(PREY_DIMENSION);
        // If the predator is no longer in the stored dimension, the binding is dropped.
        if (!predatorLevel.m_46472_().m_135782_().toString().equals(preyDimension)) {
            clearBinding(predator);
            return null;
        }
        UUID preyId = data.m_128342_(PREY_UUID);

        Entity localEntity = predatorLevel.m_8791_(preyId);
        if (localEntity instanceof LivingEntity living) {
            if (!living.m_6084_() || living.m_213877_()) {
                clearBinding(predator);
                return null;
            }
            return living;
        }

        // The prey was not found locally: if any other level holds that UUID, the binding is
        // dropped. If no level holds it, the binding is kept and null is returned, so a later call
        // can still find the prey.
        MinecraftServer server = predatorLevel.m_7654_();
        for (ServerLevel level : server.m_129785_()) {
            if (level == predatorLevel) continue;
            if (level.m_8791_(preyId) != null) {
                clearBinding(predator);
                return null;
            }
        }

        return null;
    }

    private static final class ForcedHuntGoal extends Goal {
        private final Mob predator;
        private final boolean hasNativeCombatGoal;
        private LivingEntity prey;
        private int repathDelay;
        private int fallbackAttackCooldown;

        private ForcedHuntGoal(Mob predator, boolean hasNativeCombatGoal) {
            this.predator = predator;
            this.hasNativeCombatGoal = hasNativeCombatGoal;
            // With a native combat goal the flag set is empty, so this goal leaves movement and
            // looking to the mob's own goals; otherwise it claims MOVE and LOOK.
            this.m_7021_(hasNativeCombatGoal
                    ? EnumSet.noneOf(Flag.class)
                    : EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Both checks resolve the prey from NBT again, so a cleared binding stops the goal;
            // m_21525_ returning true also blocks it.
            prey = resolvePrey(predator);
            return prey != null && !predator.m_21525_();
        }

        @Override
        public boolean m_8045_() {
            prey = resolvePrey(predator);
            return prey != null && !predator.m_21525_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8041_() {
            // When the goal stops, the target is cleared only if it is still the prey.
            LivingEntity currentTarget = predator.m_5448_();
            if (prey != null && currentTarget != null && currentTarget.m_20148_().equals(prey.m_20148_())) {
                predator.m_6710_(null);
            }
            prey = null;
        }

        @Override
        public void m_8037_() {
            LivingEntity currentPrey = resolvePrey(predator);
            if (currentPrey == null) return;

            prey = currentPrey;
            predator.m_6710_(currentPrey);
            predator.m_21563_().m_24960_(currentPrey, 30.0F, 30.0F);

            // The short-circuit means repathDelay only counts down when there is no native combat
            // goal; in that case a new path is requested at most every 5 ticks while m_217066_ is
            // false.
            if (!hasNativeCombatGoal && --repathDelay <= 0 && !predator.m_217066_(currentPrey)) {
                repathDelay = 5;
                predator.m_21573_().m_5624_(currentPrey, CHASE_SPEED);
            }

            if (fallbackAttackCooldown > 0) {
                fallbackAttackCooldown--;
            }

            // The fallback strike runs at most once per 20 ticks, and only while m_217066_ and
            // m_148306_ both hold for the prey.
            if (!hasNativeCombatGoal && fallbackAttackCooldown <= 0 && predator.m_217066_(currentPrey)
                    && predator.m_21574_().m_148306_(currentPrey)) {
                fallbackAttackCooldown = 20;
                predator.m_6674_(InteractionHand.MAIN_HAND);

                float previousHealth = currentPrey.m_21223_();
                // Without the f_22281_ attribute, m_7327_ is never called. If the prey's health
                // did not drop, a 2.0 hit from a damage source built for the predator is applied
                // instead: prey at 20 health that stays at 20 takes that hit.
                boolean attacked = predator.m_21051_(Attributes.f_22281_) != null && predator.m_7327_(currentPrey);
                if (!attacked || currentPrey.m_21223_() >= previousHealth) {
                    currentPrey.m_6469_(currentPrey.m_9236_().m_269111_().m_269333_(predator), 2.0F);
                }
            }
        }
    }
}
