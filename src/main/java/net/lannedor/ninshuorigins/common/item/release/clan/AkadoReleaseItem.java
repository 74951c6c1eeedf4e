/*
 * Implements three Akado clan jutsus on one release item: a ground field that paralyzes whatever
 * stands in it, an armed punch that knocks a target back and disrupts its chakra, and a falling
 * illusion that damages a single victim. All state lives in entity persistent-data tags or the
 * player variables capability, keyed by the string constants, and expiry is measured against the
 * level's game tick. Casting only writes tags and sends effects. After that, the nested
 * AkadoEvents subscriber drives everything from each server-side living tick: illusion carriers,
 * then chakra disruption, then pending and active fields, then paralysis. Further handlers cancel
 * attacks, knockback and jumps by paralyzed entities.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CPlayPhotonFX;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.common.capability.Player_Capability.PlayerVariables;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.lannedor.ninshuorigins.common.utils.GenjutsuVisibilityUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Each nested jutsu is its own class holding its own constants and logic; this item only bundles
 * the three of them.
 */
public class AkadoReleaseItem extends Release_Base{

    /**
     * Hands the base class the ninjutsu category and fresh instances of the three jutsus, in this
     * order.
     */
    public AkadoReleaseItem() {
        super(new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new ParalyzingChakraField(),
                new ChakraReversalBurst(),
                new DemonicIllusionDescendingHell());
    }

    /**
     * Paralysis is tracked on the victim with an absolute end tick, a captured position and, for
     * mobs, a saved copy of their own no-AI flag so it can be restored. The caster carries either
     * a pending flag (cast while airborne) or an active field anchor that is reapplied every tick
     * until its end.
     */
    public static class ParalyzingChakraField extends NinshuJutsu {
        public static final ResourceLocation PARALYSIS_GROUND_FX = new ResourceLocation("photon:akadopulsefade");

        /**
         * Capability keys mirrored to players so client-side checks can see the paralysis; the
         * persistent-data tag below is what the server compares against the game time.
         */
        public static final String PARALYZED_KEY = "AkadoParalyzed";
        public static final String PARALYZED_UNTIL_KEY = "AkadoParalyzedUntil";
        public static final String PARALYZED_UNTIL_TAG = "NinshuAkadoParalyzedUntil";

        /**
         * Used as a pair: SAVED marks that PREVIOUS holds the mob's own no-AI value from before
         * the current paralysis run began.
         */
        private static final String PREVIOUS_NO_AI_TAG = "NinshuAkadoPreviousNoAI";
        private static final String SAVED_NO_AI_TAG = "NinshuAkadoSavedNoAI";
        /**
         * Position recorded at the start of a paralysis run; frozen entities are pulled back to it
         * every tick.
         */
        private static final String HAS_CAPTURE_POSITION_TAG = "NinshuAkadoHasCapturePosition";
        private static final String CAPTURE_X_TAG = "NinshuAkadoCaptureX";
        private static final String CAPTURE_Y_TAG = "NinshuAkadoCaptureY";
        private static final String CAPTURE_Z_TAG = "NinshuAkadoCaptureZ";

        /**
         * Set when the jutsu is cast in the air; the field opens on landing, or the flag is
         * dropped once the expire tick passes.
         */
        private static final String PENDING_FIELD_TAG = "NinshuAkadoPendingField";
        private static final String PENDING_FIELD_EXPIRE_TAG = "NinshuAkadoPendingFieldExpire";

        /**
         * Active field stored on the caster as an end tick plus anchor coordinates, read back each
         * tick by tickActiveField.
         */
        private static final String ACTIVE_FIELD_TAG = "NinshuAkadoFieldActive";
        private static final String ACTIVE_FIELD_END_TAG = "NinshuAkadoFieldEnd";
        private static final String ACTIVE_FIELD_X_TAG = "NinshuAkadoFieldX";
        private static final String ACTIVE_FIELD_Y_TAG = "NinshuAkadoFieldY";
        private static final String ACTIVE_FIELD_Z_TAG = "NinshuAkadoFieldZ";

        private static final String COOLDOWN_UNTIL_TAG = "AkadoParalyzingFieldCooldownUntil";

        /**
         * The field lasts 400 ticks, the cooldown is 300 ticks and an airborne cast waits at most
         * 200 ticks for landing. Because the cooldown is shorter than the field, a second cast can
         * replace a running field's stored anchor and end tick, since the caster has only one set
         * of field tags.
         */
        private static final int FIELD_DURATION_TICKS = 20 * 20;
        private static final int COOLDOWN_TICKS = 15 * 20;
        private static final int PENDING_CAST_TIMEOUT_TICKS = 10 * 20;

        /**
         * The field is a 14 by 14 square (7 to each side of the anchor) reaching 8 blocks up.
         * Victims must have their feet within 0.75 of the anchor height. Ground is searched up to
         * 8 blocks below the caster.
         */
        private static final double FIELD_SIZE = 14.0D;
        private static final double FIELD_HALF_SIZE = FIELD_SIZE / 2.0D;
        private static final double FIELD_HEIGHT = 8.0D;
        private static final double FIELD_GROUND_TOLERANCE = 0.75D;
        private static final double GROUND_SEARCH_DISTANCE = 8.0D;

        @Override
        public int getCost() {
            return 25;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity caster) {
            return new ResourceLocation(
                    "ninshuorigins",
                    "textures/item/jutsu/akado/paralyzing_chakra_field.png"
            );
        }

        /**
         * Only players of the Akado clan have it unlocked; any other kind of caster is treated as
         * locked.
         */
        @Override
        public boolean isUnlocked(LivingEntity caster, Level world) {
            if (!(caster instanceof Player player)) {
                return false;
            }

            return EntityUtils.hasClan(player, Clan.Enum.AKADO);
        }

        /**
         * A missing tag reads as 0, so a jutsu that was never cast is off cooldown; a null caster
         * or world also counts as not on cooldown.
         */
        @Override
        public boolean onCooldown(LivingEntity caster, Level world) {
            if (caster == null || world == null) {
                return false;
            }

            CompoundTag data = caster.getPersistentData();
            long cooldownUntil = data.m_128454_(COOLDOWN_UNTIL_TAG);

            return cooldownUntil > world.m_46467_();
        }

        /**
         * Checks run in this order: clan, cooldown, pending. The cooldown is written before the
         * landing test, so an airborne cast is charged even if it later expires without landing.
         */
        @Override
        public void executeJutsu(LivingEntity caster, Level world, float resistModifier) {
            if (!(caster instanceof ServerPlayer player)) {
                return;
            }

            if (!(world instanceof ServerLevel level)) {
                return;
            }

            if (!EntityUtils.hasClan(player, Clan.Enum.AKADO)) {
                player.m_5661_(Component.m_237113_("\u00a7cYou must be a member of the Akado clan."), true);
                return;
            }

            if (onCooldown(player, level)) {
                player.m_5661_(Component.m_237113_("\u00a7cParalyzing Chakra Field is on cooldown."), true);
                return;
            }

            CompoundTag playerData = player.getPersistentData();

            // Only one airborne cast may wait at a time; pressing again while one is pending is
            // refused and does not touch the cooldown.
            if (playerData.m_128471_(PENDING_FIELD_TAG)) {
                player.m_5661_(Component.m_237113_("\u00a7eYour Paralyzing Chakra Field is already waiting for you to land."), true);
                return;
            }

            long now = level.m_46467_();

            playerData.m_128356_(COOLDOWN_UNTIL_TAG, now + COOLDOWN_TICKS);
            player.m_21011_(InteractionHand.MAIN_HAND, true);

            // Not grounded: store the pending flag and a deadline 200 ticks ahead, and let
            // tickPendingField open the field on landing.
            if (!player.m_20096_()) {
                playerData.m_128379_(PENDING_FIELD_TAG, true);
                playerData.m_128356_(PENDING_FIELD_EXPIRE_TAG, now + PENDING_CAST_TIMEOUT_TICKS);

                player.m_5661_(
                        Component.m_237113_("\u00a75Paralyzing Chakra Field will activate when you land!"),
                        true
                );

                return;
            }

            activateField(level, player);
        }

        /**
         * Anchors the field on the ground below the caster and stores it for per-tick
         * reapplication. It also sends the visual and paralyzes whatever is already inside on this
         * same tick, without waiting for the next one.
         */
        private static void activateField(ServerLevel level, ServerPlayer actor) {
            Vec3 fieldAnchor = findGroundAnchor(level, actor);
            long fieldEndTick = level.m_46467_() + FIELD_DURATION_TICKS;

            saveActiveField(actor, fieldAnchor, fieldEndTick);
            spawnGroundEffect(level, fieldAnchor);
            paralyzeEntitiesInField(level, actor, fieldAnchor, fieldEndTick);

            actor.m_5661_(Component.m_237113_("\u00a75Paralyzing Chakra Field!"), true);
        }

        private static void saveActiveField(ServerPlayer actor, Vec3 fieldAnchor, long fieldEndTick) {
            CompoundTag data = actor.getPersistentData();

            data.m_128379_(ACTIVE_FIELD_TAG, true);
            data.m_128356_(ACTIVE_FIELD_END_TAG, fieldEndTick);
            data.m_128347_(ACTIVE_FIELD_X_TAG, fieldAnchor.f_82479_);
            data.m_128347_(ACTIVE_FIELD_Y_TAG, fieldAnchor.f_82480_);
            data.m_128347_(ACTIVE_FIELD_Z_TAG, fieldAnchor.f_82481_);
        }

        private static void clearActiveField(CompoundTag data) {
            data.m_128473_(ACTIVE_FIELD_TAG);
            data.m_128473_(ACTIVE_FIELD_END_TAG);
            data.m_128473_(ACTIVE_FIELD_X_TAG);
            data.m_128473_(ACTIVE_FIELD_Y_TAG);
            data.m_128473_(ACTIVE_FIELD_Z_TAG);
        }

        /**
         * Casts a block ray from 0.75 above the caster's position down to 8 below, ignoring
         * fluids. A hit puts the anchor 0.01 above the struck surface; otherwise the caster's
         * block Y is used. In both cases X and Z are the caster's exact coordinates. Example: a
         * caster standing on a full block at y 64.0 gets a hit at 64.0 and an anchor at 64.01.
         */
        private static Vec3 findGroundAnchor(ServerLevel level, LivingEntity actor) {
            Vec3 actorPos = actor.m_20182_();

            Vec3 start = actorPos.m_82520_(0.0D, 0.75D, 0.0D);
            Vec3 end = actorPos.m_82492_(0.0D, GROUND_SEARCH_DISTANCE, 0.0D);

            BlockHitResult hit = level.m_45547_(new ClipContext(
                    start,
                    end,
                    ClipContext.Block.OUTLINE,
                    ClipContext.Fluid.NONE,
                    actor
            ));

            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                Vec3 hitPos = hit.m_82450_();
                return new Vec3(actor.m_20185_(), hitPos.f_82480_ + 0.01D, actor.m_20189_());
            }

            BlockPos fallbackPos = actor.m_20183_();
            return new Vec3(actor.m_20185_(), fallbackPos.m_123342_() + 0.01D, actor.m_20189_());
        }

        /**
         * Sends the effect 0.75 above the anchor, facing up, to every player tracking the chunk
         * that contains the anchor.
         */
        private static void spawnGroundEffect(ServerLevel level, Vec3 fieldAnchor) {
            S2CPlayPhotonFX groundFx = new S2CPlayPhotonFX(
                    PARALYSIS_GROUND_FX,
                    fieldAnchor.f_82479_,
                    fieldAnchor.f_82480_ + 0.75D,
                    fieldAnchor.f_82481_,
                    0.0F,
                    0.0F,
                    false,
                    Direction.UP.ordinal()
            );

            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(BlockPos.m_274446_(fieldAnchor))),
                    groundFx
            );
        }

        /**
         * The box reaches 0.25 below the anchor so that feet resting on the surface fall inside
         * it. Excluded are the caster, dead or spectating entities, anyone not grounded at the
         * anchor height and anyone that squad rules forbid damaging. This runs on activation and
         * again on every tick the field is active, which catches entities that walk in later; each
         * one is held until the field's end tick.
         */
        private static void paralyzeEntitiesInField(
                ServerLevel level,
                ServerPlayer actor,
                Vec3 fieldAnchor,
                long fieldEndTick
        ) {
            AABB searchBox = new AABB(
                    fieldAnchor.f_82479_ - FIELD_HALF_SIZE,
                    fieldAnchor.f_82480_ - 0.25D,
                    fieldAnchor.f_82481_ - FIELD_HALF_SIZE,
                    fieldAnchor.f_82479_ + FIELD_HALF_SIZE,
                    fieldAnchor.f_82480_ + FIELD_HEIGHT,
                    fieldAnchor.f_82481_ + FIELD_HALF_SIZE
            );

            List<LivingEntity> targets = level.m_6443_(
                    LivingEntity.class,
                    searchBox,
                    target -> target != actor
                            && target.m_6084_()
                            && !target.m_5833_()
                            && isTouchingFieldGround(target, fieldAnchor)
                            && SquadCombatRules.canDamage(actor, target)
            );

            for (LivingEntity target : targets) {
                applyParalysis(target, fieldEndTick);
            }
        }

        /**
         * Example: with the anchor at 64.01, a grounded mob with feet at 64.0 is 0.01 away and
         * counts, while one standing on a block top at 65.0 is 0.99 away and is skipped. Airborne
         * entities are never caught.
         */
        private static boolean isTouchingFieldGround(LivingEntity target, Vec3 fieldAnchor) {
            if (!target.m_20096_()) {
                return false;
            }

            double feetY = target.m_20191_().f_82289_;

            return Math.abs(feetY - fieldAnchor.f_82480_) <= FIELD_GROUND_TOLERANCE;
        }

        /**
         * The end tick only grows: it becomes the later of any existing paralysis end and this
         * field's end. Capture data is taken only when a new run starts (the previous end has
         * passed) or no capture exists yet. Because of this, the repeated per-tick calls keep the
         * entity pinned to its first position.
         */
        private static void applyParalysis(LivingEntity target, long paralysisEndTick) {
            CompoundTag data = target.getPersistentData();

            long now = target.m_9236_().m_46467_();
            long previousEnd = data.m_128454_(PARALYZED_UNTIL_TAG);
            long newEnd = Math.max(previousEnd, paralysisEndTick);

            if (previousEnd <= now || !data.m_128471_(HAS_CAPTURE_POSITION_TAG)) {
                data.m_128379_(HAS_CAPTURE_POSITION_TAG, true);
                data.m_128347_(CAPTURE_X_TAG, target.m_20185_());
                data.m_128347_(CAPTURE_Y_TAG, target.m_20186_());
                data.m_128347_(CAPTURE_Z_TAG, target.m_20189_());

                if (target.m_20159_()) {
                    target.m_8127_();
                }

                // If a stale saved flag remains from an earlier run, it is restored before saving.
                // The stored value is then the mob's own setting and not the forced true from that
                // run.
                if (target instanceof Mob mob) {
                    if (data.m_128471_(SAVED_NO_AI_TAG)) {
                        mob.m_21557_(data.m_128471_(PREVIOUS_NO_AI_TAG));
                    }

                    data.m_128379_(PREVIOUS_NO_AI_TAG, mob.m_21525_());
                    data.m_128379_(SAVED_NO_AI_TAG, true);
                }
            }

            data.m_128356_(PARALYZED_UNTIL_TAG, newEnd);

            // Players also get the capability flag and end tick, so the client branch of
            // isParalyzed reports them as paralyzed.
            if (target instanceof ServerPlayer player) {
                setPlayerParalyzed(player, true, newEnd);
            }

            // Mobs lose their current path and target and are forced into no-AI for the duration;
            // removeParalysis restores the saved value.
            if (target instanceof Mob mob) {
                mob.m_21573_().m_26573_();
                mob.m_6710_(null);
                mob.m_21557_(true);
            }

            freezeEntityMovement(target);
        }

        /**
         * On the server, the answer is whether the stored end tick is still ahead of the game
         * time. On the client, players are checked through the capability flag, and otherwise any
         * stored end above zero counts, whatever the current tick.
         */
        public static boolean isParalyzed(LivingEntity target) {
            if (target == null) {
                return false;
            }

            CompoundTag data = target.getPersistentData();
            long paralysisEnd = data.m_128454_(PARALYZED_UNTIL_TAG);

            if (!target.m_9236_().m_5776_()) {
                return paralysisEnd > target.m_9236_().m_46467_();
            }

            if (target instanceof Player player) {
                PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                if (vars != null) {
                    Object paralyzed = vars.getData(PARALYZED_KEY, Boolean.class.getName());

                    if (paralyzed instanceof Boolean boolValue && boolValue) {
                        return true;
                    }
                }
            }

            return paralysisEnd > 0L;
        }

        /**
         * Skips writing and syncing when both the flag and the end tick already match. Without
         * this, per-tick reapplication would call sync on every tick.
         */
        private static void setPlayerParalyzed(ServerPlayer player, boolean paralyzed, long paralysisEndTick) {
            PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            if (vars == null) {
                return;
            }

            boolean oldValue = Boolean.TRUE.equals(vars.getData(PARALYZED_KEY, Boolean.class.getName()));
            long oldEnd = getLongCapabilityData(vars, PARALYZED_UNTIL_KEY);

            if (oldValue == paralyzed && oldEnd == paralysisEndTick) {
                return;
            }

            vars.setData(PARALYZED_KEY, Boolean.class.getName(), paralyzed);
            vars.setData(PARALYZED_UNTIL_KEY, Long.class.getName(), paralysisEndTick);
            vars.sync(player);
        }

        /**
         * Players are sent back through their connection only when more than about 0.0001 blocks
         * away (squared distance above 1e-8), so a still player is not teleported every tick;
         * other entities have their position set directly. Velocity and the three input fields are
         * then zeroed, one value is reset and two flags are set, whether or not a capture position
         * exists.
         */
        private static void freezeEntityMovement(LivingEntity target) {
            CompoundTag data = target.getPersistentData();

            if (data.m_128471_(HAS_CAPTURE_POSITION_TAG)) {
                double x = data.m_128459_(CAPTURE_X_TAG);
                double y = data.m_128459_(CAPTURE_Y_TAG);
                double z = data.m_128459_(CAPTURE_Z_TAG);

                if (target instanceof ServerPlayer player) {
                    double distanceSqr =
                            (player.m_20185_() - x) * (player.m_20185_() - x)
                                    + (player.m_20186_() - y) * (player.m_20186_() - y)
                                    + (player.m_20189_() - z) * (player.m_20189_() - z);

                    if (distanceSqr > 0.00000001D) {
                        player.f_8906_.m_9774_(
                                x,
                                y,
                                z,
                                player.m_146908_(),
                                player.m_146909_()
                        );
                    }
                } else {
                    target.m_6034_(x, y, z);
                }
            }

            target.m_20256_(Vec3.f_82478_);

            target.f_20900_ = 0.0F;
            target.f_20901_ = 0.0F;
            target.f_20902_ = 0.0F;

            target.m_6858_(false);
            target.f_19789_ = 0.0F;
            target.f_19812_ = true;
            target.f_19864_ = true;
        }

        /**
         * Drops all victim tags. For mobs, the saved no-AI value is restored only if one was
         * saved, and the save is then deleted. For players, the capability is reset to false with
         * end 0, which triggers a sync.
         */
        private static void removeParalysis(LivingEntity target) {
            CompoundTag data = target.getPersistentData();

            data.m_128473_(PARALYZED_UNTIL_TAG);
            data.m_128473_(HAS_CAPTURE_POSITION_TAG);
            data.m_128473_(CAPTURE_X_TAG);
            data.m_128473_(CAPTURE_Y_TAG);
            data.m_128473_(CAPTURE_Z_TAG);

            if (target instanceof Mob mob) {
                if (data.m_128471_(SAVED_NO_AI_TAG)) {
                    mob.m_21557_(data.m_128471_(PREVIOUS_NO_AI_TAG));
                }

                data.m_128473_(SAVED_NO_AI_TAG);
                data.m_128473_(PREVIOUS_NO_AI_TAG);
            }

            if (target instanceof ServerPlayer player) {
                setPlayerParalyzed(player, false, 0L);
            }
        }

        /**
         * Any numeric value is accepted and widened to long; missing or non-numeric data reads as
         * 0.
         */
        private static long getLongCapabilityData(PlayerVariables vars, String key) {
            Object value = vars.getData(key, Long.class.getName());

            return value instanceof Number number ? number.longValue() : 0L;
        }

        /**
         * Registered on the Forge event bus through the annotation. It keeps no fields of its own
         * and works only through the tags and capability keys above.
         */
        @Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
        public static final class AkadoEvents {

            private AkadoEvents() {}

            /**
             * Runs only on the server. Marked illusion carriers are ticked and nothing else runs
             * for them. For other entities the order is chakra disruption, then the caster's
             * pending and active fields, then the entity's own paralysis, so a field opened by
             * landing is applied and enforced in the same tick.
             */
            @SubscribeEvent
            public static void onLivingTick(LivingEvent.LivingTickEvent event) {
                LivingEntity entity = event.getEntity();

                if (!(entity.m_9236_() instanceof ServerLevel level)) {
                    return;
                }

                if (entity instanceof ArmorStand carrier && DemonicIllusionDescendingHell.isCarrier(carrier)) {
                    DemonicIllusionDescendingHell.tickCarrier(level, carrier);
                    return;
                }

                ChakraReversalBurst.tickChakraDisruption(level, entity);

                if (entity instanceof ServerPlayer player) {
                    tickPendingField(level, player);
                    tickActiveField(level, player);
                }

                tickParalysis(level, entity);
            }

            /**
             * Cancels any attack whose source entity is a paralyzed living entity, so frozen mobs
             * and players cannot deal damage; attacks with no living source entity pass through.
             */
            @SubscribeEvent
            public static void onParalyzedEntityAttack(LivingAttackEvent event) {
                if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
                    return;
                }

                if (isParalyzed(attacker)) {
                    event.setCanceled(true);
                }
            }

            /**
             * Paralyzed entities cannot be knocked back; this keeps hits from moving them off
             * their captured position between freezes.
             */
            @SubscribeEvent
            public static void onParalyzedKnockback(LivingKnockBackEvent event) {
                if (isParalyzed(event.getEntity())) {
                    event.setCanceled(true);
                }
            }

            /**
             * Does not cancel the jump. It cancels its effect afterwards by clearing horizontal
             * motion and clamping vertical motion to zero or below, so falling continues but no
             * upward push remains.
             */
            @SubscribeEvent
            public static void onParalyzedJump(LivingEvent.LivingJumpEvent event) {
                LivingEntity entity = event.getEntity();

                if (!isParalyzed(entity)) {
                    return;
                }

                Vec3 movement = entity.m_20184_();

                entity.m_20334_(
                        0.0D,
                        Math.min(movement.f_82480_, 0.0D),
                        0.0D
                );

                entity.f_20900_ = 0.0F;
                entity.f_20901_ = 0.0F;
                entity.f_20902_ = 0.0F;
                entity.f_19812_ = true;
                entity.f_19864_ = true;
            }

            /**
             * A pending cast is dropped on death or once its deadline passes; otherwise it waits
             * until the player is grounded. The pending tags are cleared before activating, so a
             * later tick cannot open the field a second time.
             */
            private static void tickPendingField(ServerLevel level, ServerPlayer player) {
                CompoundTag data = player.getPersistentData();

                if (!data.m_128471_(PENDING_FIELD_TAG)) {
                    return;
                }

                long now = level.m_46467_();
                long expireTick = data.m_128454_(PENDING_FIELD_EXPIRE_TAG);

                if (!player.m_6084_() || now >= expireTick) {
                    clearPendingField(data);
                    return;
                }

                if (!player.m_20096_()) {
                    return;
                }

                clearPendingField(data);
                activateField(level, player);
            }

            private static void clearPendingField(CompoundTag data) {
                data.m_128473_(PENDING_FIELD_TAG);
                data.m_128473_(PENDING_FIELD_EXPIRE_TAG);
            }

            /**
             * Clears the field when the caster dies or the end tick is reached. Otherwise it
             * rebuilds the anchor from the stored coordinates and reapplies paralysis, so the
             * field keeps working after the caster walks away from it.
             */
            private static void tickActiveField(ServerLevel level, ServerPlayer player) {
                CompoundTag data = player.getPersistentData();

                if (!data.m_128471_(ACTIVE_FIELD_TAG)) {
                    return;
                }

                long now = level.m_46467_();
                long fieldEndTick = data.m_128454_(ACTIVE_FIELD_END_TAG);

                if (!player.m_6084_() || fieldEndTick <= now) {
                    clearActiveField(data);
                    return;
                }

                Vec3 fieldAnchor = new Vec3(
                        data.m_128459_(ACTIVE_FIELD_X_TAG),
                        data.m_128459_(ACTIVE_FIELD_Y_TAG),
                        data.m_128459_(ACTIVE_FIELD_Z_TAG)
                );

                paralyzeEntitiesInField(level, player, fieldAnchor, fieldEndTick);
            }

            /**
             * A missing or zero end tag means the entity is not paralyzed, so most entities exit
             * at once. On death or expiry everything is undone. While paralysis is active, mobs
             * lose their path and target every tick and stay in no-AI, and every victim is pinned
             * back to its capture point.
             */
            private static void tickParalysis(ServerLevel level, LivingEntity entity) {
                CompoundTag data = entity.getPersistentData();
                long paralysisEnd = data.m_128454_(PARALYZED_UNTIL_TAG);

                if (paralysisEnd <= 0L) {
                    return;
                }

                long now = level.m_46467_();

                if (!entity.m_6084_() || now >= paralysisEnd) {
                    removeParalysis(entity);
                    return;
                }

                // Sets the capability again whenever it reads false while the tag is still active,
                // keeping the player's synced view in line with the server tag.
                if (entity instanceof ServerPlayer player) {
                    PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                    boolean capabilityParalyzed = vars != null
                            && Boolean.TRUE.equals(vars.getData(PARALYZED_KEY, Boolean.class.getName()));

                    if (!capabilityParalyzed) {
                        setPlayerParalyzed(player, true, paralysisEnd);
                    }
                }

                if (entity instanceof Mob mob) {
                    mob.m_21573_().m_26573_();
                    mob.m_6710_(null);

                    if (!mob.m_21525_()) {
                        mob.m_21557_(true);
                    }
                }

                freezeEntityMovement(entity);
            }
        }
    }

    /**
     * Casting only arms the caster and starts the cooldown. The effect happens in
     * tryReleaseOnPunch on the next qualifying hit, which knocks the target away and disrupts its
     * chakra for a short window.
     */
    public static class ChakraReversalBurst extends NinshuJutsu {
        public static final ResourceLocation AKADO_BURST_FX =
                new ResourceLocation("photon:akadoburst");

        public static final String ARMED_TAG = "NinshuAkadoChakraReversalBurstArmed";
        public static final String CHAKRA_DISRUPTED_UNTIL_TAG = "NinshuAkadoChakraDisruptedUntil";

        private static final String COOLDOWN_UNTIL_TAG = "AkadoChakraReversalBurstCooldownUntil";

        /**
         * The cooldown is 240 ticks, counted from arming and not from release. Disruption lasts 60
         * ticks, and the drain is 40 chakra.
         */
        private static final int COOLDOWN_TICKS = 240;
        private static final int CHAKRA_DISRUPTION_TICKS = 60;
        private static final int CHAKRA_DRAIN = 40;

        /**
         * Horizontal speed applied along the unit push direction, and the minimum upward speed.
         */
        private static final double KNOCKBACK_HORIZONTAL = 2.65D;
        private static final double KNOCKBACK_UP = 0.45D;

        @Override
        public int getCost() {
            return 20;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity caster) {
            return new ResourceLocation(
                    "ninshuorigins",
                    "textures/item/jutsu/akado/chakra_reversal_burst.png"
            );
        }

        /**
         * Only Akado clan players have it unlocked.
         */
        @Override
        public boolean isUnlocked(LivingEntity caster, Level world) {
            return caster instanceof Player player
                    && EntityUtils.hasClan(player, Clan.Enum.AKADO);
        }

        @Override
        public boolean onCooldown(LivingEntity caster, Level world) {
            if (caster == null || world == null) {
                return false;
            }

            CompoundTag data = caster.getPersistentData();
            long cooldownUntil = data.m_128454_(COOLDOWN_UNTIL_TAG);

            return cooldownUntil > world.m_46467_();
        }

        /**
         * Refuses to arm twice. The armed tag stays until a punch consumes it or a release attempt
         * finds the caster outside the clan.
         */
        @Override
        public void executeJutsu(LivingEntity caster, Level world, float resistModifier) {
            if (!(caster instanceof ServerPlayer player)) {
                return;
            }

            if (!(world instanceof ServerLevel level)) {
                return;
            }

            if (!EntityUtils.hasClan(player, Clan.Enum.AKADO)) {
                player.m_5661_(Component.m_237113_("\u00a7cYou must be a member of the Akado clan."), true);
                return;
            }

            if (onCooldown(player, level)) {
                player.m_5661_(Component.m_237113_("\u00a7cChakra Reversal Burst is on cooldown."), true);
                return;
            }

            CompoundTag data = player.getPersistentData();

            if (data.m_128471_(ARMED_TAG)) {
                player.m_5661_(Component.m_237113_("\u00a7eChakra Reversal Burst is already prepared."), true);
                return;
            }

            long now = level.m_46467_();

            data.m_128379_(ARMED_TAG, true);
            data.m_128356_(COOLDOWN_UNTIL_TAG, now + COOLDOWN_TICKS);

            player.m_21011_(InteractionHand.MAIN_HAND, true);

            level.m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_11739_,
                    SoundSource.PLAYERS,
                    0.8F,
                    0.75F
            );

            player.m_5661_(
                    Component.m_237113_("\u00a75Chakra Reversal Burst prepared! Your next punch will release it."),
                    true
            );
        }

        /**
         * Checks the armed tag without consuming it; a null player is never armed.
         */
        public static boolean isArmed(Player player) {
            return player != null && player.getPersistentData().m_128471_(ARMED_TAG);
        }

        /**
         * Returns true only when the burst fired. A caster who is no longer in the clan loses the
         * armed state and nothing happens. The tag is removed before any effect runs, so one
         * arming yields at most one burst.
         */
        public static boolean tryReleaseOnPunch(
                ServerLevel level,
                ServerPlayer attacker,
                LivingEntity target
        ) {
            if (level == null || attacker == null || target == null) {
                return false;
            }

            if (!attacker.m_6084_() || !target.m_6084_()) {
                return false;
            }

            if (!EntityUtils.hasClan(attacker, Clan.Enum.AKADO)) {
                attacker.getPersistentData().m_128473_(ARMED_TAG);
                return false;
            }

            CompoundTag data = attacker.getPersistentData();

            if (!data.m_128471_(ARMED_TAG)) {
                return false;
            }

            data.m_128473_(ARMED_TAG);

            knockTargetBack(attacker, target);
            disruptTargetChakra(level, target);
            spawnBurstEffect(attacker);

            level.m_5594_(
                    null,
                    target.m_20183_(),
                    SoundEvents.f_11913_,
                    SoundSource.PLAYERS,
                    0.85F,
                    1.25F
            );

            level.m_5594_(
                    null,
                    target.m_20183_(),
                    SoundEvents.f_12314_,
                    SoundSource.PLAYERS,
                    1.2F,
                    0.65F
            );

            attacker.m_5661_(
                    Component.m_237113_("\u00a75Chakra Reversal Burst!"),
                    true
            );

            if (target instanceof ServerPlayer targetPlayer) {
                targetPlayer.m_5661_(
                        Component.m_237113_("\u00a7cYour chakra flow was disrupted!"),
                        true
                );
            }

            return true;
        }

        /**
         * The push direction is the flat vector from attacker to target. If the two overlap, it
         * falls back to the attacker's flat look direction, and if that is vertical, to +Z.
         * Example: a target 3 east and 4 north of the attacker gives (3, 0, -4), normalized to
         * (0.6, 0, -0.8), so its velocity becomes (1.59, max(current, 0.45), -2.12). The existing
         * horizontal velocity is replaced.
         */
        private static void knockTargetBack(ServerPlayer attacker, LivingEntity target) {
            Vec3 away = target.m_20182_().m_82546_(attacker.m_20182_());

            away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

            if (away.m_82556_() < 0.0001D) {
                Vec3 look = attacker.m_20154_();
                away = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
            }

            if (away.m_82556_() < 0.0001D) {
                away = new Vec3(0.0D, 0.0D, 1.0D);
            }

            away = away.m_82541_();

            double currentY = target.m_20184_().f_82480_;

            target.m_20334_(
                    away.f_82479_ * KNOCKBACK_HORIZONTAL,
                    Math.max(currentY, KNOCKBACK_UP),
                    away.f_82481_ * KNOCKBACK_HORIZONTAL
            );

            target.f_19789_ = 0.0F;
            target.f_19812_ = true;
            target.f_19864_ = true;
        }

        /**
         * Every target gets the disruption end tag. Players lose 40 chakra, floored at 0 (25
         * becomes 0, 100 becomes 60), have both charging flags switched off and are synced. Ninja
         * entities use their own drain and charge methods. Other entities only get the tag.
         */
        private static void disruptTargetChakra(ServerLevel level, LivingEntity target) {
            long disruptionEnd = level.m_46467_() + CHAKRA_DISRUPTION_TICKS;

            target.getPersistentData().m_128356_(CHAKRA_DISRUPTED_UNTIL_TAG, disruptionEnd);

            if (target instanceof ServerPlayer targetPlayer) {
                PlayerVariables vars = CapabilityUtils.getPlayerVariables(targetPlayer);

                if (vars != null) {
                    Object currentValue = vars.getData("Chakra", Integer.class.getName());
                    int currentChakra = currentValue instanceof Number number ? number.intValue() : 0;

                    vars.setData(
                            "Chakra",
                            Integer.class.getName(),
                            Math.max(0, currentChakra - CHAKRA_DRAIN)
                    );

                    vars.setData("Charge_Chakra", Boolean.class.getName(), false);
                    vars.setData("Charge_NatureChakra", Boolean.class.getName(), false);

                    vars.sync(targetPlayer);
                }
            } else if (target instanceof NinjaEntity ninja) {
                ninja.consumeChakra(CHAKRA_DRAIN);
                ninja.setChargingChakra(false);
            }
        }

        /**
         * The effect is placed ahead of the attacker by 0.35 times the look vector's horizontal
         * parts, at 0.55 of the attacker's height. It is sent to the attacker and to everyone
         * tracking them, tagged with the attacker's UUID.
         */
        private static void spawnBurstEffect(ServerPlayer attacker) {
            Vec3 look = attacker.m_20154_().m_82541_();

            Vec3 effectPos = attacker.m_20182_()
                    .m_82520_(
                            look.f_82479_ * 0.35D,
                            attacker.m_20206_() * 0.55D,
                            look.f_82481_ * 0.35D
                    );

            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> attacker),
                    new SCPacketSpawnFX(
                            AKADO_BURST_FX,
                            effectPos,
                            attacker.m_20148_()
                    )
            );
        }

        /**
         * Called every tick for every living entity on the server. While the window is open, any
         * charging flag that turns on is switched off again, and a sync is sent only when
         * something changed. Expiry or death removes the tag.
         */
        public static void tickChakraDisruption(ServerLevel level, LivingEntity entity) {
            CompoundTag data = entity.getPersistentData();
            long disruptionEnd = data.m_128454_(CHAKRA_DISRUPTED_UNTIL_TAG);

            if (disruptionEnd <= 0L) {
                return;
            }

            if (!entity.m_6084_() || level.m_46467_() >= disruptionEnd) {
                data.m_128473_(CHAKRA_DISRUPTED_UNTIL_TAG);
                return;
            }

            if (entity instanceof ServerPlayer player) {
                PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                if (vars == null) {
                    return;
                }

                boolean changed = false;

                if (Boolean.TRUE.equals(vars.getData("Charge_Chakra", Boolean.class.getName()))) {
                    vars.setData("Charge_Chakra", Boolean.class.getName(), false);
                    changed = true;
                }

                if (Boolean.TRUE.equals(vars.getData("Charge_NatureChakra", Boolean.class.getName()))) {
                    vars.setData("Charge_NatureChakra", Boolean.class.getName(), false);
                    changed = true;
                }

                if (changed) {
                    vars.sync(player);
                }
            } else if (entity instanceof NinjaEntity ninja) {
                if (ninja.isChargingChakra()) {
                    ninja.setChargingChakra(false);
                }
            }
        }
    }

    /**
     * The illusion is an armor stand "carrier" linked by UUID tags to the victim and the caster.
     * It drops onto the victim and then deals damage at intervals. The victim's genjutsu state
     * lives in the player capability or, for other entities, in persistent-data tags with an
     * absolute end tick.
     */
    public static class DemonicIllusionDescendingHell extends NinshuJutsu {
        public static final String GENJUTSU_TYPE = "akado_descending_hell";

        public static final ResourceLocation DESCENDING_HELL_FX =
                new ResourceLocation("photon:akadobig");

        /**
         * Public tags: the carrier UUID and impacted flag are stored on the victim, and the marker
         * is stored on the carrier.
         */
        public static final String CARRIER_UUID_TAG = "AkadoDescendingHellCarrier";
        public static final String TARGET_IMPACTED_TAG = "AkadoDescendingHellImpacted";
        public static final String CARRIER_MARKER_TAG = "NinshuAkadoDescendingHellCarrier";

        /**
         * Carrier-side state: the victim, the caster, age in ticks, whether the effect was sent,
         * whether it has landed, remaining damage ticks, the interval counter and an absolute
         * expire tick.
         */
        private static final String VIEWER_UUID_TAG = "NinshuAkadoDescendingHellViewer";
        private static final String CASTER_UUID_TAG = "NinshuAkadoDescendingHellCaster";
        private static final String CARRIER_AGE_TAG = "NinshuAkadoDescendingHellAge";
        private static final String FX_SENT_TAG = "NinshuAkadoDescendingHellFxSent";
        private static final String IMPACTED_TAG = "NinshuAkadoDescendingHellCarrierImpacted";
        private static final String DAMAGE_LEFT_TAG = "NinshuAkadoDescendingHellDamageLeft";
        private static final String DAMAGE_TICKER_TAG = "NinshuAkadoDescendingHellDamageTicker";
        private static final String EXPIRE_TICK_TAG = "NinshuAkadoDescendingHellExpireTick";

        private static final String COOLDOWN_UNTIL_TAG = "AkadoDescendingHellCooldownUntil";

        /**
         * Genjutsu state for non-player victims, the counterpart of the capability keys used for
         * players.
         */
        private static final String ENTITY_GENJUTSU_TYPE_TAG = "NinshuEntityGenjutsuType";
        private static final String ENTITY_GENJUTSU_END_TAG = "NinshuEntityGenjutsuEnd";
        private static final String ENTITY_GENJUTSU_ATTACKER_TAG = "NinshuEntityGenjutsuAttacker";

        /**
         * The cooldown is 400 ticks and the genjutsu lasts 280. After landing, the damage phase
         * runs 160 ticks with a hit of 2.0 every 20 ticks.
         */
        private static final int COOLDOWN_TICKS = 400;
        private static final int GENJUTSU_DURATION_TICKS = 280;
        private static final int DAMAGE_DURATION_TICKS = 160;
        private static final int DAMAGE_INTERVAL_TICKS = 20;
        private static final float DAMAGE_PER_SECOND = 2.0F;

        /**
         * Targeting reaches 24 blocks. The carrier starts 12 above the victim and drops 0.15 per
         * tick, so a still victim is reached after 77 ticks (12 minus the 0.45 landing offset is
         * 11.55, divided by 0.15).
         */
        private static final double TARGET_RANGE = 24.0D;
        private static final double SPAWN_HEIGHT = 12.0D;
        private static final double DESCENT_SPEED = 0.15D;

        /**
         * The effect packet is sent once, when the carrier is 8 ticks old.
         */
        private static final int FX_START_DELAY_TICKS = 8;

        @Override
        public int getCost() {
            return 45;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity caster) {
            return new ResourceLocation(
                    "ninshuorigins",
                    "textures/item/jutsu/akado/demonic_illusion_descending_hell.png"
            );
        }

        @Override
        public String getJutsuIconLocation() {
            return "textures/item/jutsu/akado/demonic_illusion_descending_hell.png";
        }

        @Override
        public boolean isUnlocked(LivingEntity caster, Level world) {
            return caster instanceof Player player
                    && EntityUtils.hasClan(player, Clan.Enum.AKADO);
        }

        @Override
        public boolean onCooldown(LivingEntity caster, Level world) {
            if (caster == null || world == null) {
                return false;
            }

            CompoundTag data = caster.getPersistentData();
            long cooldownUntil = data.m_128454_(COOLDOWN_UNTIL_TAG);

            return cooldownUntil > world.m_46467_();
        }

        /**
         * Checks the clan, the cooldown, smoke around the caster, a looked-at target, mutual
         * visibility, and that the target is not already in a genjutsu. Any leftover carrier for
         * the target is removed before a new one is made. The cooldown is charged only after the
         * carrier actually spawns, so a failed cast costs no cooldown.
         */
        @Override
        public void executeJutsu(LivingEntity caster, Level world, float resistModifier) {
            if (!(caster instanceof ServerPlayer player)) {
                return;
            }

            if (!(world instanceof ServerLevel level)) {
                return;
            }

            if (!EntityUtils.hasClan(player, Clan.Enum.AKADO)) {
                player.m_5661_(Component.m_237113_("\u00a7cYou must be a member of the Akado clan."), true);
                return;
            }

            if (onCooldown(player, level)) {
                player.m_5661_(Component.m_237113_("\u00a7cDemonic Illusion: Descending Hell is on cooldown."), true);
                return;
            }

            if (GenjutsuVisibilityUtil.isInSmoke(player)) {
                player.m_5661_(Component.m_237113_("\u00a77The smoke blocks your genjutsu focus."), true);
                return;
            }

            LivingEntity target = findLookedAtTarget(player, TARGET_RANGE);

            if (target == null) {
                player.m_5661_(Component.m_237113_("\u00a7cLook directly at a living entity to cast Descending Hell."), true);
                return;
            }

            if (!canAffect(player, target)) {
                player.m_5661_(Component.m_237113_("\u00a7cThe target cannot see your genjutsu clearly."), true);
                return;
            }

            if (isAlreadyInGenjutsu(level, target)) {
                player.m_5661_(Component.m_237113_("\u00a7cThat target is already trapped in a genjutsu."), true);
                return;
            }

            cleanupForTarget(target);

            ArmorStand carrier = createCarrier(level, player, target);

            if (carrier == null) {
                player.m_5661_(Component.m_237113_("\u00a7cDescending Hell could not form."), true);
                return;
            }

            setTargetGenjutsuState(level, player, target);

            // Links the victim to its carrier so cleanupForTarget and discardCarrier can find it;
            // the impacted flag stays false until landing.
            target.getPersistentData().m_128362_(CARRIER_UUID_TAG, carrier.m_20148_());
            target.getPersistentData().m_128379_(TARGET_IMPACTED_TAG, false);

            player.getPersistentData().m_128356_(
                    COOLDOWN_UNTIL_TAG,
                    level.m_46467_() + COOLDOWN_TICKS
            );

            player.m_21011_(InteractionHand.MAIN_HAND, true);
            player.m_5661_(Component.m_237113_("\u00a75Demonic Illusion: Descending Hell Technique!"), true);

            if (target instanceof ServerPlayer targetPlayer) {
                targetPlayer.m_5661_(Component.m_237113_("\u00a74The sky above you begins to burn..."), true);
            }
        }

        /**
         * Casts a ray from the eye along the look for the given range, searching a box swept along
         * the ray and grown by 1.25. Armor stands are excluded, so a carrier can never be
         * targeted, as are dead or spectating entities and anything squad rules protect. Returns
         * the hit entity within range squared, or null.
         */
        @Nullable
        private static LivingEntity findLookedAtTarget(ServerPlayer player, double range) {
            Vec3 eye = player.m_20299_(1.0F);
            Vec3 look = player.m_20154_().m_82541_();
            Vec3 end = eye.m_82549_(look.m_82490_(range));

            AABB searchBox = player.m_20191_()
                    .m_82369_(look.m_82490_(range))
                    .m_82400_(1.25D);

            EntityHitResult hit = ProjectileUtil.m_37287_(
                    player,
                    eye,
                    end,
                    searchBox,
                    entity -> entity instanceof LivingEntity living
                            && living != player
                            && living.m_6084_()
                            && !living.m_5833_()
                            && !(living instanceof ArmorStand)
                            && SquadCombatRules.canDamage(player, living),
                    range * range
            );

            if (hit == null || !(hit.m_82443_() instanceof LivingEntity target)) {
                return null;
            }

            return target;
        }

        /**
         * Caster and target must see each other, and a player target must not be in or behind
         * smoke. Within 5 blocks the target is affected whichever way it faces. Farther away, the
         * dot product of its look and the direction to the caster's eyes must exceed 0.15, about
         * 81 degrees off its gaze. Example: a target looking straight at the caster scores 1.0,
         * while one looking perpendicular scores 0 and is refused.
         */
        private static boolean canAffect(ServerPlayer caster, LivingEntity target) {
            if (!caster.m_142582_(target) || !target.m_142582_(caster)) {
                return false;
            }

            if (target instanceof Player targetPlayer) {
                if (GenjutsuVisibilityUtil.isInSmoke(targetPlayer)
                        || GenjutsuVisibilityUtil.smokeBlocksGenjutsu(caster, targetPlayer)) {
                    return false;
                }
            }

            if (target.m_20270_(caster) <= 5.0F) {
                return true;
            }

            Vec3 targetLook = target.m_20154_().m_82541_();
            Vec3 toCaster = caster.m_146892_().m_82546_(target.m_146892_());

            if (toCaster.m_82556_() < 0.0001D) {
                return true;
            }

            toCaster = toCaster.m_82541_();

            return targetLook.m_82526_(toCaster) > 0.15D;
        }

        /**
         * Any genjutsu type counts, not just this one. For players, the capability time must be
         * positive and the type non-blank; a player without the capability counts as free. For
         * other entities, an end tick that has passed wipes the tags and reports the entity as
         * free.
         */
        private static boolean isAlreadyInGenjutsu(ServerLevel level, LivingEntity target) {
            if (target instanceof ServerPlayer player) {
                PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                if (vars == null) {
                    return false;
                }

                int currentTime = getCapabilityInt(vars, "GenjutsuTime");
                String currentType = getCapabilityString(vars, "GenjutsuType");

                return currentTime > 0 && currentType != null && !currentType.isBlank();
            }

            CompoundTag data = target.getPersistentData();
            long endTick = data.m_128454_(ENTITY_GENJUTSU_END_TAG);
            String type = data.m_128461_(ENTITY_GENJUTSU_TYPE_TAG);

            if (endTick <= level.m_46467_()) {
                clearEntityGenjutsuData(target);
                return false;
            }

            return !type.isBlank();
        }

        /**
         * Players get the attacker UUID as a string, the type and a 280-tick time in the
         * capability, followed by a sync; a player without the capability gets nothing. Other
         * entities get tags with an absolute end tick.
         */
        private static void setTargetGenjutsuState(ServerLevel level, ServerPlayer caster, LivingEntity target) {
            if (target instanceof ServerPlayer player) {
                PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                if (vars == null) {
                    return;
                }

                vars.setData("GenjutsuAttacker", String.class.getName(), caster.m_20148_().toString());
                vars.setData("GenjutsuType", String.class.getName(), GENJUTSU_TYPE);
                vars.setData("GenjutsuTime", Integer.class.getName(), GENJUTSU_DURATION_TICKS);

                vars.sync(player);
                return;
            }

            CompoundTag data = target.getPersistentData();
            data.m_128359_(ENTITY_GENJUTSU_TYPE_TAG, GENJUTSU_TYPE);
            data.m_128356_(ENTITY_GENJUTSU_END_TAG, level.m_46467_() + GENJUTSU_DURATION_TICKS);
            data.m_128362_(ENTITY_GENJUTSU_ATTACKER_TAG, caster.m_20148_());
        }

        /**
         * Builds an armor stand 12 above the victim with the victim's yaw and a 90-degree pitch,
         * configured through five flag setters. Its tags link victim and caster and set expiry 40
         * ticks after the genjutsu's 280, that is 320 ticks from now. Returns null if the level
         * does not accept the entity.
         */
        @Nullable
        private static ArmorStand createCarrier(
                ServerLevel level,
                ServerPlayer caster,
                LivingEntity target
        ) {
            ArmorStand carrier = new ArmorStand(EntityType.f_20529_, level);

            carrier.m_6842_(true);
            carrier.m_20331_(true);
            carrier.m_20242_(true);
            carrier.m_20225_(true);
            carrier.m_20340_(false);

            carrier.m_6034_(
                    target.m_20185_(),
                    target.m_20186_() + SPAWN_HEIGHT,
                    target.m_20189_()
            );

            carrier.m_146922_(target.m_146908_());
            carrier.m_146926_(90.0F);

            carrier.f_19859_ = carrier.m_146908_();
            carrier.f_19860_ = carrier.m_146909_();

            CompoundTag data = carrier.getPersistentData();

            data.m_128379_(CARRIER_MARKER_TAG, true);
            data.m_128362_(VIEWER_UUID_TAG, target.m_20148_());
            data.m_128362_(CASTER_UUID_TAG, caster.m_20148_());
            data.m_128405_(CARRIER_AGE_TAG, 0);
            data.m_128379_(FX_SENT_TAG, false);
            data.m_128379_(IMPACTED_TAG, false);
            data.m_128405_(DAMAGE_LEFT_TAG, 0);
            data.m_128405_(DAMAGE_TICKER_TAG, 0);
            data.m_128356_(EXPIRE_TICK_TAG, level.m_46467_() + GENJUTSU_DURATION_TICKS + 40L);

            if (!level.m_7967_(carrier)) {
                return null;
            }

            return carrier;
        }

        /**
         * Only marked armor stands count, so ordinary armor stands tick normally.
         */
        public static boolean isCarrier(LivingEntity entity) {
            return entity instanceof ArmorStand && entity.getPersistentData().m_128471_(CARRIER_MARKER_TAG);
        }

        /**
         * Exits are checked in this order: marker, viewer tag, absolute expiry (clearing the
         * victim's state when found), victim not found in this level, victim dead or spectating,
         * and victim no longer in this genjutsu. Then the age advances and the effect is sent
         * once. Before landing, the carrier follows the victim downward; after landing it rides
         * 0.35 above the victim and counts down the damage.
         */
        public static void tickCarrier(ServerLevel level, ArmorStand carrier) {
            CompoundTag data = carrier.getPersistentData();

            if (!data.m_128471_(CARRIER_MARKER_TAG)) {
                return;
            }

            long now = level.m_46467_();

            if (!data.m_128403_(VIEWER_UUID_TAG)) {
                carrier.m_146870_();
                return;
            }

            LivingEntity target = getLivingEntityByUUID(level, data.m_128342_(VIEWER_UUID_TAG));

            if (now >= data.m_128454_(EXPIRE_TICK_TAG)) {
                if (target != null) {
                    clearTargetGenjutsuState(target);
                }

                discardCarrier(level, carrier, target);
                return;
            }

            if (target == null) {
                carrier.m_146870_();
                return;
            }

            // A dead or spectating victim has its state cleared here, since finishGenjutsu will
            // not run for it.
            if (!target.m_6084_() || target.m_5833_()) {
                clearTargetGenjutsuState(target);
                discardCarrier(level, carrier, target);
                return;
            }

            // Discards without clearing, because the victim's current state no longer belongs to
            // this jutsu.
            if (!isStillAffected(level, target)) {
                discardCarrier(level, carrier, target);
                return;
            }

            int age = data.m_128451_(CARRIER_AGE_TAG) + 1;
            data.m_128405_(CARRIER_AGE_TAG, age);

            if (!data.m_128471_(FX_SENT_TAG) && age >= FX_START_DELAY_TICKS) {
                sendCarrierFx(target, carrier);
                data.m_128379_(FX_SENT_TAG, true);
            }

            boolean impacted = data.m_128471_(IMPACTED_TAG);

            if (!impacted) {
                double impactY = target.m_20186_() + 0.45D;
                // Steps 0.15 down but never below 0.45 above the victim's feet; landing is
                // detected within 0.01 of that height.
                double nextY = Math.max(impactY, carrier.m_20186_() - DESCENT_SPEED);

                moveCarrier(carrier, target.m_20185_(), nextY, target.m_20189_());

                if (nextY <= impactY + 0.01D) {
                    beginImpact(level, carrier, target);
                }

                // No damage ticks are counted during descent; beginImpact deals the first hit
                // itself.
                return;
            }

            moveCarrier(carrier, target.m_20185_(), target.m_20186_() + 0.35D, target.m_20189_());

            // Trace: beginImpact sets 160 remaining and hits once. Each later tick removes one and
            // advances the counter, hitting at counts 20, 40 and so on up to 160. On the 160th
            // tick the ninth hit lands and the genjutsu finishes, for 18.0 damage in total.
            int damageLeft = Math.max(0, data.m_128451_(DAMAGE_LEFT_TAG) - 1);
            int damageTicker = data.m_128451_(DAMAGE_TICKER_TAG) + 1;

            data.m_128405_(DAMAGE_LEFT_TAG, damageLeft);

            if (damageTicker >= DAMAGE_INTERVAL_TICKS) {
                damageTicker = 0;
                damageTarget(level, carrier, target);
            }

            data.m_128405_(DAMAGE_TICKER_TAG, damageTicker);

            if (damageLeft <= 0) {
                finishGenjutsu(level, carrier, target);
            }
        }

        /**
         * Looks up the UUID only in this level; a null UUID, an entity elsewhere or a non-living
         * entity gives null.
         */
        @Nullable
        private static LivingEntity getLivingEntityByUUID(ServerLevel level, UUID uuid) {
            if (uuid == null) {
                return null;
            }

            Entity entity = level.m_8791_(uuid);

            if (entity instanceof LivingEntity living) {
                return living;
            }

            return null;
        }

        /**
         * Sets the position directly, zeroes velocity and sets two flags, so only these calls move
         * the carrier.
         */
        private static void moveCarrier(ArmorStand carrier, double x, double y, double z) {
            carrier.m_6034_(x, y, z);
            carrier.m_20256_(Vec3.f_82478_);
            carrier.f_19812_ = true;
            carrier.f_19864_ = true;
        }

        /**
         * For a player victim the packet goes only to that player, so only the victim sees the
         * illusion. For other victims it goes to everyone tracking the carrier. The packet carries
         * the carrier's current position and UUID.
         */
        private static void sendCarrierFx(LivingEntity target, ArmorStand carrier) {
            SCPacketSpawnFX packet = new SCPacketSpawnFX(
                    DESCENDING_HELL_FX,
                    carrier.m_20182_(),
                    carrier.m_20148_()
            );

            if (target instanceof ServerPlayer player) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        packet
                );

                return;
            }

            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> carrier),
                    packet
            );
        }

        /**
         * Marks the landing on both carrier and victim, loads 160 damage ticks, plays two sounds
         * and deals the first hit at once. A player victim hears the sounds through a call on that
         * player; other victims get them played at their position in the hostile category.
         */
        private static void beginImpact(ServerLevel level, ArmorStand carrier, LivingEntity target) {
            CompoundTag data = carrier.getPersistentData();

            data.m_128379_(IMPACTED_TAG, true);
            data.m_128405_(DAMAGE_LEFT_TAG, DAMAGE_DURATION_TICKS);
            data.m_128405_(DAMAGE_TICKER_TAG, 0);

            target.getPersistentData().m_128379_(TARGET_IMPACTED_TAG, true);

            if (target instanceof ServerPlayer player) {
                player.m_6330_(SoundEvents.f_11913_, SoundSource.PLAYERS, 1.15F, 0.65F);
                player.m_6330_(SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0F, 0.7F);
            } else {
                level.m_5594_(
                        null,
                        target.m_20183_(),
                        SoundEvents.f_11913_,
                        SoundSource.HOSTILE,
                        1.15F,
                        0.65F
                );

                level.m_5594_(
                        null,
                        target.m_20183_(),
                        SoundEvents.f_11874_,
                        SoundSource.HOSTILE,
                        1.0F,
                        0.7F
                );
            }

            damageTarget(level, carrier, target);
        }

        /**
         * Resolves the caster from its stored UUID in this level and picks a damage source. It is
         * player-based if the caster is a player, living-based for other living casters, and
         * otherwise one with no attacker. Two fields on the target are zeroed before every hit.
         */
        private static void damageTarget(ServerLevel level, ArmorStand carrier, LivingEntity target) {
            Entity casterEntity = null;

            CompoundTag data = carrier.getPersistentData();

            if (data.m_128403_(CASTER_UUID_TAG)) {
                casterEntity = level.m_8791_(data.m_128342_(CASTER_UUID_TAG));
            }

            target.f_20916_ = 0;
            target.f_19802_ = 0;

            if (casterEntity instanceof Player playerSource) {
                target.m_6469_(level.m_269111_().m_269075_(playerSource), DAMAGE_PER_SECOND);
                return;
            }

            if (casterEntity instanceof LivingEntity livingSource) {
                target.m_6469_(level.m_269111_().m_269333_(livingSource), DAMAGE_PER_SECOND);
                return;
            }

            target.m_6469_(level.m_269111_().m_269425_(), DAMAGE_PER_SECOND);
        }

        /**
         * True only while this genjutsu type is set and time remains; a player without the
         * capability reads as no longer affected.
         */
        private static boolean isStillAffected(ServerLevel level, LivingEntity target) {
            if (target instanceof ServerPlayer player) {
                PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                if (vars == null) {
                    return false;
                }

                return GENJUTSU_TYPE.equals(getCapabilityString(vars, "GenjutsuType"))
                        && getCapabilityInt(vars, "GenjutsuTime") > 0;
            }

            CompoundTag data = target.getPersistentData();

            return GENJUTSU_TYPE.equals(data.m_128461_(ENTITY_GENJUTSU_TYPE_TAG))
                    && data.m_128454_(ENTITY_GENJUTSU_END_TAG) > level.m_46467_();
        }

        /**
         * Normal end after the damage phase: clears this genjutsu's state, removes four effects
         * from the victim, then discards the carrier.
         */
        private static void finishGenjutsu(ServerLevel level, ArmorStand carrier, LivingEntity target) {
            clearTargetGenjutsuState(target);

            target.m_21195_(MobEffects.f_19604_);
            target.m_21195_(MobEffects.f_19597_);
            target.m_21195_(MobEffects.f_19613_);
            target.m_21195_(MobEffects.f_19610_);

            discardCarrier(level, carrier, target);
        }

        /**
         * Clears state only when the stored type is this genjutsu, so another genjutsu on the same
         * victim is left intact.
         */
        private static void clearTargetGenjutsuState(LivingEntity target) {
            if (target instanceof ServerPlayer player) {
                PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                if (vars == null) {
                    return;
                }

                if (GENJUTSU_TYPE.equals(getCapabilityString(vars, "GenjutsuType"))) {
                    vars.setData("GenjutsuAttacker", String.class.getName(), "");
                    vars.setData("GenjutsuType", String.class.getName(), "");
                    vars.setData("GenjutsuTime", Integer.class.getName(), 0);
                    vars.sync(player);
                }

                return;
            }

            CompoundTag data = target.getPersistentData();

            if (GENJUTSU_TYPE.equals(data.m_128461_(ENTITY_GENJUTSU_TYPE_TAG))) {
                clearEntityGenjutsuData(target);
            }
        }

        private static void clearEntityGenjutsuData(LivingEntity target) {
            CompoundTag data = target.getPersistentData();

            data.m_128473_(ENTITY_GENJUTSU_TYPE_TAG);
            data.m_128473_(ENTITY_GENJUTSU_END_TAG);
            data.m_128473_(ENTITY_GENJUTSU_ATTACKER_TAG);
        }

        /**
         * Resolves the victim from the carrier's tag when none is passed in. The victim's carrier
         * link is removed only if it still points at this carrier, so a newer carrier's link
         * survives; the impacted flag is always removed. The carrier is then removed from the
         * world.
         */
        private static void discardCarrier(
                ServerLevel level,
                ArmorStand carrier,
                @Nullable LivingEntity knownTarget
        ) {
            LivingEntity target = knownTarget;

            CompoundTag carrierData = carrier.getPersistentData();

            if (target == null && carrierData.m_128403_(VIEWER_UUID_TAG)) {
                target = getLivingEntityByUUID(level, carrierData.m_128342_(VIEWER_UUID_TAG));
            }

            if (target != null) {
                CompoundTag targetData = target.getPersistentData();

                if (targetData.m_128403_(CARRIER_UUID_TAG) && targetData.m_128342_(CARRIER_UUID_TAG).equals(carrier.m_20148_())) {
                    targetData.m_128473_(CARRIER_UUID_TAG);
                }

                targetData.m_128473_(TARGET_IMPACTED_TAG);
            }

            carrier.m_146870_();
        }

        /**
         * Removes any marked carrier that the victim's link points to, drops the link and impacted
         * tags, and clears this genjutsu's state. Null is ignored. On a level that is not a server
         * level, only the tags and state are cleared.
         */
        public static void cleanupForTarget(LivingEntity target) {
            if (target == null) {
                return;
            }

            CompoundTag targetData = target.getPersistentData();

            if (target.m_9236_() instanceof ServerLevel level
                    && targetData.m_128403_(CARRIER_UUID_TAG)) {
                Entity entity = level.m_8791_(targetData.m_128342_(CARRIER_UUID_TAG));

                if (entity instanceof ArmorStand carrier && carrier.getPersistentData().m_128471_(CARRIER_MARKER_TAG)) {
                    carrier.m_146870_();
                }
            }

            targetData.m_128473_(CARRIER_UUID_TAG);
            targetData.m_128473_(TARGET_IMPACTED_TAG);
            clearTargetGenjutsuState(target);
        }

        /**
         * Missing or non-numeric values read as 0; the string helper below returns an empty string
         * in place of missing values, never null.
         */
        private static int getCapabilityInt(PlayerVariables vars, String key) {
            Object value = vars.getData(key, Integer.class.getName());
            return value instanceof Number number ? number.intValue() : 0;
        }

        private static String getCapabilityString(PlayerVariables vars, String key) {
            Object value = vars.getData(key, String.class.getName());
            return value instanceof String string ? string : "";
        }
    }
}
