/*
 * Defines a release item that carries two Rinnegan jutsu, Deva Path and Tengai Shinsei, on a
 * shared base class. The base class gates each cast on player-capability flags, spends JP to
 * unlock a jutsu and chakra to cast it, and tracks cooldowns in the player's persistent data. Both
 * jutsu run their checks in the same order: Rinnegan checks, then purchase or unlock, then
 * cooldown and chakra, then the effect. Deva Path either pushes away or marks for pulling each
 * damageable living entity near the caster. Tengai Shinsei is a two-step cast: the first use drops
 * one meteor and stores its target and dimension on the caster, and a second use inside a time
 * window drops another meteor on the same spot and starts an absolute game-time cooldown.
 */
package net.lannedor.ninshuorigins.common.item.release.clan.uchiha;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.tengaimeteor.TengaiMeteorEntity;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class RinneganReleaseItem extends Release_Base {
    /**
     * Hands the base the jutsu type and a fresh instance of each jutsu, with Deva Path first and
     * Tengai Shinsei second.
     */
    public RinneganReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new DevaPath(), new TengaiShinsei());
    }

    /**
     * Base for both jutsu. Subclasses supply an id, a JP unlock cost, a chakra cost, and a
     * cooldown tag and length. The helpers here use those values to read and write the player's
     * capability variables and persistent data.
     */
    public abstract static class UnlockableRinneganJutsu extends NinshuJutsu {
        /**
         * Capability key under which purchased jutsu ids are recorded. Both subclasses share it
         * and are told apart only by getId, so their ids must stay distinct.
         */
        protected static final String CAP_FIELD = "Unlocked_Rinnegan_Jutsu";

        protected abstract int getId();
        protected abstract int unlockCost();
        protected abstract int getBaseChakraCost();
        protected abstract String getCooldownTag();
        protected abstract int getCooldownTicks();

        /**
         * Checks run in a fixed order: unlocked, then eye equipped, then active. Only the first
         * failing check messages the player. The active flag is read up front but tested last, and
         * a flag that is missing or not TRUE counts as false.
         */
        protected boolean canUseRinnegan(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            boolean dojutsuActive =
                    Boolean.TRUE.equals(vars.getData("Dojutsu_Active", Boolean.class.getName()));

            boolean rinneganUnlocked =
                    Boolean.TRUE.equals(vars.getData("Rinnegan_Unlocked", Boolean.class.getName()));

            if (!rinneganUnlocked) {
                player.m_5661_(Component.m_237113_("§cYou have not unlocked the Rinnegan."), true);
                return false;
            }

            if (!hasRinneganEyeEquipped(vars)) {
                player.m_5661_(Component.m_237113_("§cYou need a Rinnegan in one of your eyes to use " + jutsuName + "."), true);
                return false;
            }

            if (!dojutsuActive) {
                player.m_5661_(Component.m_237113_("§cYour Rinnegan must be active to use " + jutsuName + "."), true);
                return false;
            }

            return true;
        }

        /**
         * Either eye is enough. An eye counts only when its Has_ flag is TRUE, its tag is present
         * and the tag's TYPE matches the Rinnegan id, so an eye tag kept while the flag is false
         * is ignored.
         */
        protected boolean hasRinneganEyeEquipped(Player_Capability.PlayerVariables vars) {
            boolean hasLeftEye =
                    Boolean.TRUE.equals(vars.getData("Has_Left_Eye", Boolean.class.getName()));
            boolean hasRightEye =
                    Boolean.TRUE.equals(vars.getData("Has_Right_Eye", Boolean.class.getName()));

            CompoundTag leftEye =
                    (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName());
            CompoundTag rightEye =
                    (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());

            boolean leftIsRinnegan =
                    hasLeftEye
                            && leftEye != null
                            && leftEye.m_128451_("TYPE") == Dojutsu.Enum.RINNEGAN.getID();

            boolean rightIsRinnegan =
                    hasRightEye
                            && rightEye != null
                            && rightEye.m_128451_("TYPE") == Dojutsu.Enum.RINNEGAN.getID();

            return leftIsRinnegan || rightIsRinnegan;
        }

        /**
         * Shortcut that uses the jutsu's base cost; Tengai Shinsei passes its own per-meteor costs
         * to the overload instead.
         */
        protected boolean consumeChakra(Player player, String jutsuName) {
            return consumeChakra(player, jutsuName, getBaseChakraCost());
        }

        /**
         * Deducts only when the whole cost is available, then syncs the new total. On a shortfall
         * nothing changes and the player is told the needed amount. Example: 40 chakra against a
         * cost of 45 fails and leaves 40, while 50 chakra leaves 5.
         */
        protected boolean consumeChakra(Player player, String jutsuName, int cost) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            int chakra = (Integer) vars.getData("Chakra", Integer.class.getName());

            if (chakra < cost) {
                player.m_5661_(
                        Component.m_237113_("§cNot enough chakra for " + jutsuName + ". Need " + cost + "."),
                        true
                );
                return false;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra - cost);
            vars.sync(player);
            return true;
        }

        /**
         * Spends JP and records the jutsu id under CAP_FIELD, then syncs once. With Deva Path's
         * cost of 35, a player holding 40 JP ends with 5; a player holding 30 spends nothing.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            int jp = (Integer) vars.getData("JP", Integer.class.getName());
            int cost = unlockCost();

            if (jp < cost) {
                player.m_5661_(
                        Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + cost + "."),
                        true
                );
                return false;
            }

            vars.setData("JP", Integer.class.getName(), jp - cost);
            EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
            vars.sync(player);

            player.m_5661_(Component.m_237113_("§aYou have unlocked " + jutsuName + "!"), true);
            return true;
        }

        /**
         * The cooldown is active while the count stored under the tag is positive. A missing tag
         * reads as zero, so a jutsu that was never used is ready.
         */
        protected boolean isOnCooldown(Player player) {
            return player.getPersistentData().m_128451_(getCooldownTag()) > 0;
        }

        /**
         * Writes the full length into the caster's persistent data. For a server player it also
         * sends the same tag and length to that player's client only.
         */
        protected void applyCooldown(Player player) {
            player.getPersistentData().m_128405_(getCooldownTag(), getCooldownTicks());

            if (player instanceof ServerPlayer serverPlayer) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new SCJutsuSyncPacket(getCooldownTag(), getCooldownTicks())
                );
            }
        }

        /**
         * A player without capability variables reads as not purchased.
         */
        protected boolean hasPurchasedJutsu(Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            return vars != null && EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
        }

        /**
         * Reports the jutsu as available once the Rinnegan itself is unlocked, whether or not it
         * was purchased; buying with JP happens inside executeJutsu on the first cast.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                if (vars == null) {
                    return false;
                }

                return Boolean.TRUE.equals(vars.getData("Rinnegan_Unlocked", Boolean.class.getName()));
            }

            return false;
        }

        /**
         * Always false here, because each jutsu checks its real cooldown inside executeJutsu.
         */
        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }
    }

    /**
     * Deva Path: sneaking pushes nearby targets away; otherwise targets are marked to be pulled in
     * after a short delay.
     */
    public static class DevaPath extends UnlockableRinneganJutsu {
        private static final String COOLDOWN_TAG = "DevaPathCooldown";

        private static final String PULL_DELAY_TAG = "BanshoTeninDelay";
        private static final String PULLER_TAG = "BanshoTeninPuller";
        private static final String PULL_TIME_TAG = "BanshoTeninTicks";
        private static final String PULL_MAX_TAG = "BanshoTeninMaxTicks";
        private static final String PULL_STRENGTH_TAG = "BanshoTeninStrength";

        /**
         * 100 ticks, which is five seconds at twenty ticks per second.
         */
        private static final int COOLDOWN_TICKS = 100;
        /**
         * Stored on each marked target as its maximum pull time; 15 * 60 is 900 ticks.
         */
        private static final int MAX_PULL_TICKS = 15 * 60;

        /**
         * Half-width of the cube searched around the caster. Targets up to 20 blocks away on each
         * axis are included, which reaches cube corners about 34.6 blocks away.
         */
        private static final double RADIUS = 20.0;
        /**
         * Length of the push vector added to each target's velocity in the sneaking branch.
         */
        private static final double STRENGTH = 2.0;

        @Override
        protected int getId() {
            return 1;
        }

        @Override
        protected int unlockCost() {
            return 35;
        }

        @Override
        protected int getBaseChakraCost() {
            return 45;
        }

        @Override
        protected String getCooldownTag() {
            return COOLDOWN_TAG;
        }

        @Override
        protected int getCooldownTicks() {
            return COOLDOWN_TICKS;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            // Runs only for players, and only on the server side of the level.
            if (!(entity instanceof Player player) || world.f_46443_) {
                return;
            }

            if (!canUseRinnegan(player, "Deva Path")) {
                return;
            }

            // A first cast on an unpurchased jutsu only unlocks it. Both branches return, so the
            // effect fires on the next cast, and the unlocking cast spends no chakra and sets no
            // cooldown.
            if (!hasPurchasedJutsu(player)) {
                if (!tryUnlock(player, "Deva Path")) {
                    return;
                }
                return;
            }

            // Cooldown is checked before chakra, so a blocked cast costs nothing.
            if (isOnCooldown(player)) {
                player.m_5661_(Component.m_237113_("§cDeva Path is on cooldown."), true);
                return;
            }

            if (!consumeChakra(player, "Deva Path")) {
                return;
            }

            Vec3 playerPos = player.m_20182_();

            // Cube centred on the caster, 40 blocks on each side.
            AABB effectArea = new AABB(
                    playerPos.f_82479_ - RADIUS,
                    playerPos.f_82480_ - RADIUS,
                    playerPos.f_82481_ - RADIUS,
                    playerPos.f_82479_ + RADIUS,
                    playerPos.f_82480_ + RADIUS,
                    playerPos.f_82481_ + RADIUS
            );

            // Excludes the caster, dead entities and anything the squad rules forbid harming, so
            // allies are neither pushed nor pulled.
            List<LivingEntity> targets = world.m_6443_(
                    LivingEntity.class,
                    effectArea,
                    e -> e != player
                            && e.m_6084_()
                            && SquadCombatRules.canDamage(player, e)
            );

            if (player.m_6144_()) {
                // Shift: Shinra Tensei
                for (LivingEntity target : targets) {
                    // Points from the caster to the target, so normalising it gives an outward
                    // push.
                    Vec3 directionVec = target.m_20182_().m_82546_(playerPos);

                    // A target almost on the caster (squared length below 0.001) would give a
                    // near-zero direction that cannot be normalised, so the caster's look
                    // direction is used instead.
                    if (directionVec.m_82556_() < 1.0E-3) {
                        directionVec = player.m_20154_();
                    }

                    // Each target gets a push of length 2 in that direction, added to its existing
                    // velocity rather than replacing it.
                    Vec3 force = directionVec.m_82541_().m_82490_(STRENGTH);
                    target.m_20256_(target.m_20184_().m_82549_(force));
                    target.f_19864_ = true;
                }

                player.m_5661_(Component.m_237113_("§5Deva Path: Shinra Tensei!"), true);
                world.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.25F, 0.75F);

            } else {
                // Pull after 0.5 seconds
                for (LivingEntity target : targets) {
                    // 10 ticks is the half-second delay. The strength of 2.0 is passed as a
                    // literal rather than taken from STRENGTH.
                    pullEntityWithDelay(target, player, 10, 2.0);
                }

                player.m_5661_(Component.m_237113_("§dDeva Path: Bansho Ten’in!"), true);

                world.m_5594_(
                        null,
                        player.m_20183_(),
                        NinshuSounds.BASHOTENIN.get(),
                        SoundSource.PLAYERS,
                        1.0F,
                        1.0F
                );
            }

            // Reached by both branches even when no target was found, so an empty area still costs
            // chakra and starts the cooldown.
            applyCooldown(player);
        }

        /**
         * Stores the whole pull state in the target's own persistent data: the delay countdown,
         * elapsed ticks starting at zero, the maximum, the strength and the caster's UUID. Calling
         * this again on a marked target overwrites that state, which restarts the delay and can
         * switch the puller. The target's velocity is zeroed at once.
         */
        private void pullEntityWithDelay(LivingEntity target, Player player, int delayTicks, double strength) {
            var data = target.getPersistentData();

            data.m_128405_(PULL_DELAY_TAG, delayTicks);
            data.m_128405_(PULL_TIME_TAG, 0);
            data.m_128405_(PULL_MAX_TAG, MAX_PULL_TICKS);
            data.m_128347_(PULL_STRENGTH_TAG, strength);
            data.m_128362_(PULLER_TAG, player.m_20148_());

            target.m_20256_(Vec3.f_82478_);
            target.f_19864_ = true;
        }

        /**
         * Both icon getters point at the same ribcage texture, one as a namespaced location and
         * one as a bare path.
         */
        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/entity/susanoo/icons/ribcage.png");
        }

        @Override
        public String getJutsuIconLocation() {
            return "textures/entity/susanoo/icons/ribcage.png";
        }
    }

    /**
     * Tengai Shinsei: a two-cast meteor jutsu whose cooldown is an absolute game-time deadline
     * rather than the base class's stored countdown.
     */
    public static class TengaiShinsei extends UnlockableRinneganJutsu {
        private static final String NAME = "Tengai Shinsei";
        private static final String COOLDOWN_TAG = "TengaiShinseiCooldown";
        /**
         * Holds the game time at which the cooldown ends. COOLDOWN_TAG itself is only sent to the
         * client and is removed from server data.
         */
        private static final String COOLDOWN_UNTIL_TAG = "TengaiShinseiCooldownUntil";
        /**
         * Last game tick at which the second cast is accepted. Together with the target and
         * dimension tags, it forms the pending second-meteor state.
         */
        private static final String SECOND_CAST_UNTIL_TAG = "TengaiSecondCastUntil";
        private static final String TARGET_X_TAG = "TengaiTargetX";
        private static final String TARGET_Y_TAG = "TengaiTargetY";
        private static final String TARGET_Z_TAG = "TengaiTargetZ";
        private static final String TARGET_DIMENSION_TAG = "TengaiTargetDimension";

        private static final int UNLOCK_COST = 400;
        private static final int FIRST_METEOR_CHAKRA = 650;
        private static final int SECOND_METEOR_CHAKRA = 850;
        /**
         * 1200 ticks, which is one minute.
         */
        private static final int COOLDOWN_TICKS = 20 * 60;
        /**
         * 400 ticks, which is twenty seconds after the first meteor.
         */
        private static final int SECOND_CAST_WINDOW = 400;
        /**
         * Reach of the aiming ray, and distance of the fallback point when the ray hits nothing.
         */
        private static final double TARGET_DISTANCE = 96.0;

        @Override
        protected int getId() {
            return 2;
        }

        @Override
        protected int unlockCost() {
            return UNLOCK_COST;
        }

        @Override
        protected int getBaseChakraCost() {
            return FIRST_METEOR_CHAKRA;
        }

        @Override
        protected String getCooldownTag() {
            return COOLDOWN_TAG;
        }

        @Override
        protected int getCooldownTicks() {
            return COOLDOWN_TICKS;
        }

        /**
         * This check has side effects. It removes any leftover relative tag, clamps a stored
         * deadline that lies more than one cooldown ahead, and deletes an expired deadline.
         * Example: at game time 1000, a stored deadline of 5000 is cut to 2200 (1000 + 1200); at
         * time 2200 the deadline is removed and the jutsu is ready.
         */
        @Override
        protected boolean isOnCooldown(Player player) {
            var data = player.getPersistentData();

            // Drop the relative cooldown tag; this jutsu uses an absolute game-time deadline.
            if (data.m_128441_(COOLDOWN_TAG)) {
                data.m_128473_(COOLDOWN_TAG);
            }

            long cooldownUntil = data.m_128454_(COOLDOWN_UNTIL_TAG);
            // A deadline that is zero or missing means there is no cooldown.
            if (cooldownUntil <= 0L) {
                return false;
            }

            long now = player.m_9236_().m_46467_();
            long maximumAllowedUntil = now + COOLDOWN_TICKS;

            // Clamp the deadline to at most one full cooldown from now.
            if (cooldownUntil > maximumAllowedUntil) {
                cooldownUntil = maximumAllowedUntil;
                data.m_128356_(COOLDOWN_UNTIL_TAG, cooldownUntil);
            }

            if (now >= cooldownUntil) {
                data.m_128473_(COOLDOWN_UNTIL_TAG);
                return false;
            }

            return true;
        }

        /**
         * Rounds the remaining ticks up to whole seconds, so a partial second still shows as one.
         * For example, 21 ticks give (21 + 19) / 20 = 2, 20 ticks give 1, and a passed deadline
         * gives 0.
         */
        private int getRemainingCooldownSeconds(Player player) {
            long cooldownUntil = player.getPersistentData().m_128454_(COOLDOWN_UNTIL_TAG);
            long remainingTicks = Math.max(0L, cooldownUntil - player.m_9236_().m_46467_());
            return (int) ((remainingTicks + 19L) / 20L);
        }

        /**
         * Stores an absolute deadline instead of a countdown, but still sends the client the same
         * relative tag and length that the base class would.
         */
        @Override
        protected void applyCooldown(Player player) {
            long now = player.m_9236_().m_46467_();
            player.getPersistentData().m_128356_(COOLDOWN_UNTIL_TAG, now + COOLDOWN_TICKS);

            if (player instanceof ServerPlayer serverPlayer) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
                );
            }
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            // Requires a server player; a client-side entity is never a ServerPlayer, so this also
            // keeps the cast on the server.
            if (!(entity instanceof ServerPlayer player)) {
                return;
            }

            if (!canUseRinnegan(player, NAME)) {
                return;
            }

            // Unlike Deva Path, a successful unlock falls through and casts in the same call.
            if (!hasPurchasedJutsu(player) && !tryUnlock(player, NAME)) {
                return;
            }

            ServerLevel serverLevel = player.m_284548_();
            var data = player.getPersistentData();
            long now = serverLevel.m_46467_();

            // A pending second cast in the same dimension takes priority and skips the cooldown
            // check. This works because the cooldown only starts after the second meteor.
            if (canSummonSecondMeteor(player, data, now)) {
                summonSecondMeteor(player, serverLevel, data);
                return;
            }

            // Clear any expired second-cast state.
            clearSecondMeteorState(data);

            // The cooldown is checked only when a first-meteor cast is truly allowed to start.
            if (isOnCooldown(player)) {
                int remainingSeconds = getRemainingCooldownSeconds(player);
                player.m_5661_(Component.m_237113_("§cTengai Shinsei is on cooldown for " + remainingSeconds + " more seconds."), true);
                return;
            }

            BlockPos target = findTarget(player, serverLevel);
            // Chunk coordinates come from shifting block coordinates right by four, which rounds
            // down for negative values: x 35 gives chunk 2 and x -1 gives chunk -1.
            serverLevel.m_6325_(target.m_123341_() >> 4, target.m_123343_() >> 4);

            // Creating the entity may yield null. Checking it before spending chakra means a
            // failed creation costs nothing.
            TengaiMeteorEntity first = ModEntities.TENGAI_METEOR.get().m_20615_(serverLevel);
            if (first == null) {
                player.m_5661_(Component.m_237113_("§cMeteor One could not be summoned."), true);
                return;
            }

            // Spend chakra only once the entity has successfully been allocated.
            if (!consumeChakra(player, NAME, FIRST_METEOR_CHAKRA)) {
                return;
            }

            // If the spawn fails, the chakra is returned and no second-cast state is recorded.
            int spawnY = getMeteorSpawnY(serverLevel);
            if (!spawnMeteor(first, player, target, spawnY, false)) {
                refundChakra(player, FIRST_METEOR_CHAKRA);
                player.m_5661_(Component.m_237113_("§cMeteor One failed to enter the world. Your chakra was refunded."), true);
                return;
            }

            // Recording the window, target block and dimension arms the second cast; this first
            // meteor sets no cooldown.
            data.m_128356_(SECOND_CAST_UNTIL_TAG, now + SECOND_CAST_WINDOW);
            data.m_128405_(TARGET_X_TAG, target.m_123341_());
            data.m_128405_(TARGET_Y_TAG, target.m_123342_());
            data.m_128405_(TARGET_Z_TAG, target.m_123343_());
            // The dimension is stored as its id string, which canSummonSecondMeteor compares
            // against the caster's current dimension.
            data.m_128359_(TARGET_DIMENSION_TAG, serverLevel.m_46472_().m_135782_().toString());

            player.m_5661_(Component.m_237113_("§4" + NAME), true);
            serverLevel.m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_12563_,
                    SoundSource.PLAYERS,
                    2.0F,
                    0.55F
            );
        }

        /**
         * The window includes its last tick, since now equal to until still passes. The caster
         * must also be in the dimension the first meteor was aimed in; otherwise executeJutsu
         * falls through to a fresh first cast.
         */
        private boolean canSummonSecondMeteor(Player player, net.minecraft.nbt.CompoundTag data, long now) {
            long until = data.m_128454_(SECOND_CAST_UNTIL_TAG);

            if (until <= 0L || now > until) {
                return false;
            }

            String currentDimension = player.m_9236_().m_46472_().m_135782_().toString();
            return currentDimension.equals(data.m_128461_(TARGET_DIMENSION_TAG));
        }

        /**
         * Reuses the stored target block. If creation, chakra or spawning fails, the pending state
         * stays, so the player can retry until the window closes. Success clears that state and
         * starts the cooldown.
         */
        private void summonSecondMeteor(ServerPlayer player, ServerLevel level, net.minecraft.nbt.CompoundTag data) {
            TengaiMeteorEntity second = ModEntities.TENGAI_METEOR.get().m_20615_(level);
            if (second == null) {
                player.m_5661_(Component.m_237113_("§cMeteor Two could not be summoned."), true);
                return;
            }

            if (!consumeChakra(player, NAME, SECOND_METEOR_CHAKRA)) {
                return;
            }

            // Rebuilt from the stored ints. Only X and Z affect the meteor, since spawnMeteor uses
            // a fixed spawn height.
            BlockPos target = new BlockPos(
                    data.m_128451_(TARGET_X_TAG),
                    data.m_128451_(TARGET_Y_TAG),
                    data.m_128451_(TARGET_Z_TAG)
            );
            // Load the target chunk before spawning the meteor.
            level.m_6325_(target.m_123341_() >> 4, target.m_123343_() >> 4);

            if (!spawnMeteor(second, player, target, getMeteorSpawnY(level), true)) {
                refundChakra(player, SECOND_METEOR_CHAKRA);
                player.m_5661_(Component.m_237113_("§cMeteor Two failed to enter the world. Your chakra was refunded."), true);
                return;
            }
            clearSecondMeteorState(data);
            applyCooldown(player);

            player.m_5661_(Component.m_237113_("§4" + NAME), true);
            level.m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_12563_,
                    SoundSource.PLAYERS,
                    3.0F,
                    0.35F
            );
        }

        /**
         * Centres the meteor on the target block's column at the given height and faces it along
         * the owner's yaw with level pitch. It then gives the meteor a straight-down velocity of
         * 0.85 blocks per tick. Returns whether the level accepted the entity, which each caller
         * uses to decide on a refund.
         */
        private boolean spawnMeteor(
                TengaiMeteorEntity meteor,
                ServerPlayer owner,
                BlockPos target,
                int spawnY,
                boolean secondMeteor
        ) {
            double x = target.m_123341_() + 0.5;
            double z = target.m_123343_() + 0.5;

            meteor.m_7678_(x, spawnY, z, owner.m_146908_(), 0.0F);
            meteor.setOwnerEntity(owner);
            meteor.setSecondMeteor(secondMeteor);
            meteor.m_20334_(0.0, -0.85, 0.0);
            meteor.f_19812_ = true;

            return owner.m_284548_().m_7967_(meteor);
        }

        /**
         * Fixed height from the level rather than from the target: the ceiling of 40.0 is 40, so
         * the meteor starts 42 blocks below the height value read from the level.
         */
        private int getMeteorSpawnY(ServerLevel level) {
            return level.m_151558_() - Mth.m_14167_(40.0F) - 2;
        }

        /**
         * Adds the amount back, capped at MaxChakra. A missing chakra value counts as 0 and a
         * missing maximum means no cap. Example: 100 chakra with a maximum of 500 and a refund of
         * 650 leaves 500.
         */
        private void refundChakra(ServerPlayer player, int amount) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) {
                return;
            }

            Object chakraValue = vars.getData("Chakra", Integer.class.getName());
            Object maxValue = vars.getData("MaxChakra", Integer.class.getName());
            int chakra = chakraValue instanceof Integer chakraInteger ? chakraInteger : 0;
            int maxChakra = maxValue instanceof Integer maxInteger ? maxInteger : Integer.MAX_VALUE;

            vars.setData("Chakra", Integer.class.getName(), Math.min(maxChakra, chakra + amount));
            vars.sync(player);
        }

        /**
         * Removes every tag of the pending second cast, so the next cast starts fresh.
         */
        private void clearSecondMeteorState(net.minecraft.nbt.CompoundTag data) {
            data.m_128473_(SECOND_CAST_UNTIL_TAG);
            data.m_128473_(TARGET_X_TAG);
            data.m_128473_(TARGET_Y_TAG);
            data.m_128473_(TARGET_Z_TAG);
            data.m_128473_(TARGET_DIMENSION_TAG);
        }

        /**
         * Casts a ray from the eyes along the look direction for 96 blocks, stopping at block
         * outlines and passing through fluids. If it hits a block, that block is the target.
         */
        private BlockPos findTarget(ServerPlayer player, ServerLevel level) {
            Vec3 eye = player.m_146892_();
            Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(TARGET_DISTANCE));
            net.minecraft.world.phys.BlockHitResult hit = level.m_45547_(
                    new ClipContext(
                            eye,
                            end,
                            ClipContext.Block.OUTLINE,
                            ClipContext.Fluid.NONE,
                            player
                    )
            );

            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                return hit.m_82425_();
            }

            // With no hit, the look direction is flattened onto the horizontal plane.
            Vec3 look = player.m_20154_();
            Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
            // Looking almost straight up or down leaves a near-zero horizontal vector, so the yaw
            // alone builds the heading: yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
            if (horizontal.m_82556_() < 1.0E-3) {
                float yaw = player.m_146908_() * ((float) Math.PI / 180F);
                horizontal = new Vec3(-Mth.m_14031_(yaw), 0.0, Mth.m_14089_(yaw));
            }

            horizontal = horizontal.m_82541_();
            // The fallback point is 96 blocks from the feet along that heading, rounded down to a
            // block column. Its Y comes from the heightmap that ignores leaves, so the meteor aims
            // at the surface.
            Vec3 fallback = player.m_20182_().m_82549_(horizontal.m_82490_(TARGET_DISTANCE));
            int x = Mth.m_14107_(fallback.f_82479_);
            int z = Mth.m_14107_(fallback.f_82481_);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

            return new BlockPos(x, y, z);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/entity/susanoo/icons/ribcage.png");
        }

        @Override
        public String getJutsuIconLocation() {
            return "textures/entity/susanoo/icons/ribcage.png";
        }
    }
}
