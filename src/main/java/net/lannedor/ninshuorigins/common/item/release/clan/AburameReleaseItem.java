/*
 * Implements the Aburame clan release: a Release_Base item carrying ten insect techniques, plus
 * the static tick handlers and bug-wheel actions that keep them running. Each technique extends
 * UnlockableAburameJutsu, whose ensureUnlocked buys it with JP on first use. A cast reads Chakra
 * from player variables, spends bugs through AburameBugType, spawns or applies its effect, and
 * only then deducts Chakra, so a failed spawn refunds the bugs and costs nothing else. Cooldowns
 * live in the player's persistent data, are counted down in onPlayerTick and mirrored to the
 * client with SCJutsuSyncPacket. The held techniques (Insect Rope, Insect Wall, Spindle Formation)
 * keep their state in persistent data or player variables and are advanced each tick, draining
 * Chakra and Kikaichu at fixed intervals. onLevelTick runs the Kochu and Kidaichu timers on living
 * entities, and visual effects reach clients as S2CPlayPhotonFX packets sent to players tracking
 * the chunk.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CPlayPhotonFX;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.bug.KidaichuEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.insect.InsectJarEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.insect.InsectRopeEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.insect.InsectSpindleEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.insect.InsectTornadoEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.insect.PoisonCloudEntity;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.helper.AburameBugType;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

import org.joml.Vector3f;

/**
 * Registered on the Forge bus so the static onLevelTick and onPlayerTick handlers at the end
 * receive tick events; the nested technique classes are static and share the outer class's static
 * helpers.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AburameReleaseItem extends Release_Base {

    /**
     * Hands Release_Base the item properties, the NINJUTSU category and one fresh instance of each
     * of the ten techniques in the order listed; which unlock id a technique uses comes from its
     * own getId, not from its position here.
     */
    public AburameReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new InsectClone(),
                new InsectJar(),
                new InsectTornado(),
                new PoisonCloud(),
                new InsectRope(),
                new SpindleFormation(),
                new InsectWall(),
                new ParasiticGiantInsect(),
                new ParasiticDestructionInsects(),
                new Gathering()
        );
    }

    /**
     * One static counter for every ServerLevel that fires onLevelTick: each END-phase call adds
     * one, and when it reaches 10 the Kidaichu/Kochu scan runs on the level that made that call
     * and the counter goes back to 0.
     */
    private static int aburameEntityTickCounter = 0;
    /**
     * Holds 5, the same amount useKikaichu takes for a genjutsu release.
     */
    private static final int KIKAICHU_GENJUTSU_RELEASE_COST = 5;

    /**
     * Pairs the bug type and count a block yields; getBugGatherResult returns one, or null for a
     * block that gives nothing.
     */
    private record BugGatherResult(AburameBugType type, int amount) {}

    /**
     * Writes the cooldown under the tag in persistent data, which each onCooldown reads as
     * "greater than 0", and pushes the same value to a ServerPlayer's client so its display starts
     * at the full count; a Player that is not a ServerPlayer only gets the stored value.
     */
    private static void setCooldownAndSync(Player player, String cooldownTag, int cooldownTicks) {
        player.getPersistentData().m_128405_(cooldownTag, cooldownTicks);

        if (player instanceof ServerPlayer sp) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new SCJutsuSyncPacket(cooldownTag, cooldownTicks)
            );
        }
    }

    /**
     * Counts one cooldown down by one per call; onPlayerTick calls it once per player tick. At
     * zero the tag is removed instead of stored, and a removed tag reads back as 0. Packets go out
     * only when the new value is a multiple of 5, so a 100-tick cooldown sends 20 packets (95, 90
     * ... 0) instead of 100, and the final 0 always goes out so the client's count ends at zero.
     */
    private static void tickCooldownAndSync(Player player, String cooldownTag) {
        // Returns on the f_46443_ side so the count is decremented on one side only.
        if (player.m_9236_().f_46443_) return;

        int cooldown = player.getPersistentData().m_128451_(cooldownTag);
        // A missing or already-zero tag reads as 0 and leaves the data untouched.
        if (cooldown <= 0) return;

        cooldown--;
        if (cooldown <= 0) {
            player.getPersistentData().m_128473_(cooldownTag);
            cooldown = 0;
        } else {
            player.getPersistentData().m_128405_(cooldownTag, cooldown);
        }

        if ((cooldown % 5 == 0 || cooldown == 0) && player instanceof ServerPlayer sp) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new SCJutsuSyncPacket(cooldownTag, cooldown)
            );
        }
    }

    /**
     * Base for every technique here. isUnlocked lets any Player through; the real gate is
     * ensureUnlocked, called near the start of each executeJutsu, which buys the technique with JP
     * the first time. Subclasses supply getId and unlockCost, and the helpers wrap bug spending
     * and granting with vars.sync and read integer variables with a 0 default.
     */
    public static abstract class UnlockableAburameJutsu extends NinshuJutsu {

        /**
         * One capability field holds all Aburame unlocks, told apart by getId; the ten subclasses
         * return ten different ids, 2 through 11, so no two share an unlock.
         */
        protected static final String CAP_FIELD = "Unlocked_Aburame_Jutsu";

        protected abstract int getId();

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            // Any Player passes and every other LivingEntity fails; whether the player owns the
            // technique is decided later by ensureUnlocked.
            return entity instanceof Player;
        }

        protected abstract int unlockCost();

        /**
         * Returns true at once if the id is already unlocked. Otherwise it charges unlockCost JP,
         * records the unlock, syncs and returns true, so the same cast continues with the newly
         * bought technique. Example: Gathering costs 10, so a player with 15 JP drops to 5 and the
         * gather goes on; with 9 JP the action-bar message shows and the cast stops with nothing
         * spent. Missing vars return false.
         */
        protected boolean ensureUnlocked(Player player, Level world, String name) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return false;

            if (EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId())) {
                return true;
            }

            // A missing or non-Integer JP entry reads as 0, so such a player can never pay a
            // non-zero unlock cost.
            int jp = getInt(vars, "JP");
            if (jp < unlockCost()) {
                player.m_5661_(
                        Component.m_237113_("§cNot enough JP to unlock " + name + ". Need " + unlockCost() + "."),
                        true
                );
                return false;
            }

            // JP is subtracted before the unlock is recorded, and both reach the client in the
            // single sync below.
            vars.setData("JP", Integer.class.getName(), jp - unlockCost());
            EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
            vars.sync(player);

            player.m_5661_(Component.m_237113_("§aYou unlocked " + name + "!"), true);
            return true;
        }

        /**
         * Delegates the check-and-spend to AburameBugType.consume and syncs only when it
         * succeeded; on failure nothing is synced and the caller stops. Every caller runs its
         * Chakra check before this, so a Chakra shortfall never spends bugs.
         */
        protected boolean consumeBugs(Player player, Player_Capability.PlayerVariables vars, AburameBugType type, int amount) {
            boolean consumed = type.consume(player, vars, amount);
            if (consumed) {
                vars.sync(player);
            }
            return consumed;
        }

        /**
         * Refuses when storage is already at or above the type's max, leaving the stock untouched
         * and telling the player. Otherwise type.add returns the new count, which is shown against
         * max; how add treats an amount that overshoots max is left to AburameBugType. Example:
         * 100 of max 100 is refused with the full message. Nothing is returned, so the caller
         * cannot tell the two outcomes apart.
         */
        protected void addBugs(Player player, Player_Capability.PlayerVariables vars, AburameBugType type, int amount) {
            int before = type.get(vars);
            int max = type.getMax(vars);

            if (before >= max) {
                player.m_5661_(
                        Component.m_237113_("§e" + type.displayName + " storage is full: §f" + before + "§7/§f" + max),
                        true
                );
                return;
            }

            int after = type.add(vars, amount);
            vars.sync(player);
            player.m_5661_(
                    Component.m_237113_("§aGathered " + type.displayName + ": §f" + after + "§7/§f" + max),
                    true
            );
        }

        /**
         * Reads an Integer variable, giving 0 when the key is absent or holds another type, so
         * every cost check treats a missing Chakra entry as an empty pool.
         */
        protected static int getInt(Player_Capability.PlayerVariables vars, String key) {
            Object value = vars.getData(key, Integer.class.getName());
            return value instanceof Integer i ? i : 0;
        }
    }

    /**
     * One-shot technique: costs 22 Chakra and 8 Kochu, launches a PoisonCloudEntity from the
     * player and starts a 100-tick cooldown.
     */
    public static class PoisonCloud extends UnlockableAburameJutsu {
        public static final String COOLDOWN_TAG = "PoisonCloudCooldown";
        private static final int COOLDOWN_TICKS = 100;
        private static final int CHAKRA_COST = 22;
        private static final int KOCHU_COST = 8;

        @Override protected int getId() { return 8; }
        @Override protected int unlockCost() { return 70; }
        /**
         * The base cost is 0 because executeJutsu charges its own Chakra and bugs from player
         * variables; every technique here does the same.
         */
        @Override public int getCost() { return 0; }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new net.minecraft.resources.ResourceLocation("ninshuorigins", "textures/release/clan/aburame/aburamejutsu8.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            // Reads the tag that setCooldownAndSync writes; any non-Player is never on cooldown.
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            // Non-players, the f_46443_ side and worlds that are not a ServerLevel all return
            // before any check or cost.
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel level)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            if (vars == null) {
                player.m_5661_(Component.m_237113_("§cPoison Cloud failed: capability missing."), true);
                return;
            }

            // The unlock runs before the cooldown and Chakra checks, so a first cast buys the
            // technique even when a later check stops it, and the purchase stays.
            if (!ensureUnlocked(player, world, "Poison Cloud")) return;
            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cPoison Cloud is on cooldown."), true);
                return;
            }

            // Chakra is read once here; the deduction further down writes this value minus the
            // cost, after the spawn has succeeded.
            int chakra = getInt(vars, "Chakra");
            if (chakra < CHAKRA_COST) {
                player.m_5661_(
                        Component.m_237113_("§cNot enough Chakra. Need " + CHAKRA_COST + ", have " + chakra + "."),
                        true
                );
                return;
            }

            // Kochu are spent before the entity exists; if the spawn fails below they are handed
            // back.
            if (!consumeBugs(player, vars, AburameBugType.KOCHU, KOCHU_COST)) {
                return;
            }

            PoisonCloudEntity cloud = new PoisonCloudEntity(ModEntities.POISON_CLOUD.get(), level);
            cloud.shootFrom(player);

            // If m_7967_ returns false the 8 Kochu are added back and synced; Chakra has not been
            // touched yet and no cooldown is set, so a failed cast costs nothing.
            if (!level.m_7967_(cloud)) {
                AburameBugType.KOCHU.add(vars, KOCHU_COST);
                vars.sync(player);
                player.m_5661_(Component.m_237113_("§cPoison Cloud failed to spawn."), true);
                return;
            }

            // Chakra is deducted only once the cloud is in the world.
            vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_COST);
            vars.sync(player);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 0.85F, 0.7F);
            player.m_5661_(Component.m_237113_("§6Secret Technique: Poison Cloud!"), true);
            // The cooldown comes last, so every early return above leaves the technique usable
            // straight away.
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
        }
    }

    /**
     * Held technique tracked by the rope entity's UUID in the player's persistent data.
     * executeJutsu either refreshes a live rope for free or pays 16 Chakra and 18 Kikaichu to
     * spawn one; tickHeld then refreshes the hold every tick and drains upkeep, and the hold ends
     * with the 70-tick cooldown when the rope finishes, the player fails m_6084_, or upkeep runs
     * out. release ends it from outside the tick loop.
     */
    public static class InsectRope extends UnlockableAburameJutsu {
        public static final String COOLDOWN_TAG = "InsectRopeCooldown";
        /**
         * Key holding the spawned rope's UUID; its presence is what the other methods treat as a
         * rope being held.
         */
        private static final String ACTIVE_ROPE_UUID_TAG = "InsectRopeActiveUUID";
        private static final int COOLDOWN_TICKS = 70;

        private static final int START_CHAKRA_COST = 16;
        private static final int START_BUG_COST = 18;

        /**
         * Upkeep is keyed to the rope's held-tick count: 1 Chakra every 10 held ticks and 1
         * Kikaichu every 20, so a 60-tick hold costs 6 Chakra and 3 Kikaichu beyond the starting
         * price.
         */
        private static final int HOLD_CHAKRA_DRAIN_INTERVAL = 10;
        private static final int HOLD_CHAKRA_DRAIN = 1;

        private static final int HOLD_BUG_DRAIN_INTERVAL = 20;
        private static final int HOLD_BUG_DRAIN = 1;

        @Override protected int getId() { return 3; }
        @Override protected int unlockCost() { return 65; }
        @Override public int getCost() { return 0; }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new net.minecraft.resources.ResourceLocation("ninshuorigins", "textures/release/clan/aburame/aburamejutsu3.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        /**
         * Reports whether a rope is held. Without the UUID tag it is false. When the player's
         * level is not a ServerLevel the entity cannot be looked up, so the tag alone counts as
         * held. On the server the UUID is resolved with m_8791_ and must be an InsectRopeEntity
         * that is neither m_213877_ nor isFinished.
         */
        public static boolean hasActive(Player player) {
            if (player == null) return false;
            if (!player.getPersistentData().m_128403_(ACTIVE_ROPE_UUID_TAG)) return false;

            if (!(player.m_9236_() instanceof ServerLevel level)) return true;

            UUID uuid = player.getPersistentData().m_128342_(ACTIVE_ROPE_UUID_TAG);
            Entity entity = level.m_8791_(uuid);

            return entity instanceof InsectRopeEntity rope && !rope.m_213877_() && !rope.isFinished();
        }

        /**
         * Ends the hold from outside the tick loop. hadActive is read before clearHeld removes the
         * tag, so the cooldown is set only when a rope had been recorded and the caller asked for
         * it; with no tag the call only clears an already absent key.
         */
        public static void release(Player player, boolean cooldown) {
            if (player == null) return;
            if (player.m_9236_().f_46443_) return;

            boolean hadActive = player.getPersistentData().m_128403_(ACTIVE_ROPE_UUID_TAG);

            if (player.m_9236_() instanceof ServerLevel level) {
                InsectRopeEntity rope = getActiveRope(player, level);

                // Only a live, unfinished rope gets releaseFromHold; a stale UUID is simply
                // cleared below.
                if (rope != null && !rope.m_213877_() && !rope.isFinished()) {
                    rope.releaseFromHold(level);
                }
            }

            clearHeld(player);

            if (cooldown && hadActive) {
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            }
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel level)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) {
                player.m_5661_(Component.m_237113_("§cInsect Rope failed: capability missing."), true);
                return;
            }

            if (!ensureUnlocked(player, world, "Insect Rope")) return;

            // Casting while a live rope exists only refreshes its hold and returns, with no cost
            // and no cooldown check.
            InsectRopeEntity activeRope = getActiveRope(player, level);

            if (activeRope != null && !activeRope.m_213877_() && !activeRope.isFinished()) {
                activeRope.refreshHold(player);
                return;
            }

            // A leftover UUID of a removed or finished rope is dropped before a new cast, so
            // tickHeld will not act on it.
            clearHeld(player);

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cInsect Rope is on cooldown."), true);
                return;
            }

            int chakra = getInt(vars, "Chakra");

            if (chakra < START_CHAKRA_COST) {
                player.m_5661_(
                        Component.m_237113_("§cNot enough Chakra. Need " + START_CHAKRA_COST + ", have " + chakra + "."),
                        true
                );
                return;
            }

            // 18 Kikaichu pay the start; a failed spawn refunds them with Chakra still untouched.
            if (!consumeBugs(player, vars, AburameBugType.KIKAICHU, START_BUG_COST)) {
                return;
            }

            InsectRopeEntity rope = new InsectRopeEntity(ModEntities.INSECT_ROPE.get(), level);
            // shootFrom and refreshHold run before m_7967_, so the rope enters the world already
            // launched and held.
            rope.shootFrom(player);
            rope.refreshHold(player);

            if (!level.m_7967_(rope)) {
                AburameBugType.KIKAICHU.add(vars, START_BUG_COST);
                vars.sync(player);
                player.m_5661_(Component.m_237113_("§cInsect Rope failed to spawn."), true);
                return;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra - START_CHAKRA_COST);
            vars.sync(player);

            // The UUID is stored only after a successful spawn; from here tickHeld, hasActive and
            // release find the rope through this tag. No cooldown is set at cast time: it starts
            // when the hold ends.
            player.getPersistentData().m_128362_(ACTIVE_ROPE_UUID_TAG, rope.m_20148_());

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 0.9F, 1.25F);
            player.m_5661_(Component.m_237113_("§6Secret Technique: Insect Rope!"), true);
        }

        /**
         * Called every server player tick from onPlayerTick and returns at once without the tag. A
         * missing, removed or finished rope clears the tag and starts the cooldown. Otherwise the
         * hold is refreshed, and then a player failing m_6084_ or m_213877_, a missing capability,
         * or failed upkeep each release the rope, clear the tag and set the cooldown. Upkeep uses
         * the rope's getHeldTicks and skips 0, so the first held tick is free.
         */
        public static void tickHeld(Player player) {
            if (player == null) return;
            if (player.m_9236_().f_46443_) return;

            if (!(player.m_9236_() instanceof ServerLevel level)) return;

            if (!player.getPersistentData().m_128403_(ACTIVE_ROPE_UUID_TAG)) return;

            InsectRopeEntity rope = getActiveRope(player, level);

            // The normal end of a rope lands here: the tag goes and the 70-tick cooldown starts.
            if (rope == null || rope.m_213877_() || rope.isFinished()) {
                clearHeld(player);
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                return;
            }

            // The hold is refreshed before the liveness and upkeep checks; those checks release it
            // again if they fail.
            rope.refreshHold(player);

            if (!player.m_6084_() || player.m_213877_()) {
                rope.releaseFromHold(level);
                clearHeld(player);
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) {
                rope.releaseFromHold(level);
                clearHeld(player);
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                return;
            }

            int heldTicks = rope.getHeldTicks();

            // Example: at heldTicks 10, 20 and 30 one Chakra each is taken, and at 20 one Kikaichu
            // as well. A player holding 0 Chakra at tick 10 has the rope released and the cooldown
            // set.
            if (heldTicks > 0 && heldTicks % HOLD_CHAKRA_DRAIN_INTERVAL == 0) {
                int chakra = getInt(vars, "Chakra");

                if (chakra < HOLD_CHAKRA_DRAIN) {
                    player.m_5661_(Component.m_237113_("§cInsect Rope ended. Not enough Chakra."), true);
                    rope.releaseFromHold(level);
                    clearHeld(player);
                    setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                    return;
                }

                vars.setData("Chakra", Integer.class.getName(), chakra - HOLD_CHAKRA_DRAIN);
                vars.sync(player);
            }

            if (heldTicks > 0 && heldTicks % HOLD_BUG_DRAIN_INTERVAL == 0) {
                // Kikaichu are spent directly through consume rather than consumeBugs, so the sync
                // below is done by hand.
                if (!AburameBugType.KIKAICHU.consume(player, vars, HOLD_BUG_DRAIN)) {
                    player.m_5661_(Component.m_237113_("§cInsect Rope ended. Not enough Kikaichu."), true);
                    rope.releaseFromHold(level);
                    clearHeld(player);
                    setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                    return;
                }

                vars.sync(player);
            }
        }

        /**
         * Resolves the stored UUID through m_8791_ on the given level and returns null when the
         * tag is absent or the UUID no longer names an InsectRopeEntity there; callers still check
         * m_213877_ and isFinished themselves.
         */
        private static InsectRopeEntity getActiveRope(Player player, ServerLevel level) {
            if (!player.getPersistentData().m_128403_(ACTIVE_ROPE_UUID_TAG)) return null;

            UUID uuid = player.getPersistentData().m_128342_(ACTIVE_ROPE_UUID_TAG);
            Entity entity = level.m_8791_(uuid);

            return entity instanceof InsectRopeEntity rope ? rope : null;
        }

        /**
         * Removes only the UUID tag; the rope entity is left for the caller to release.
         */
        private static void clearHeld(Player player) {
            player.getPersistentData().m_128473_(ACTIVE_ROPE_UUID_TAG);
        }
    }

    /**
     * One-shot technique: 18 Chakra and 20 Kikaichu make a NinjaEntity through makeClone, tag it
     * with CLONE_TAG and the caster's UUID, and start a 100-tick cooldown. isInsectClone and
     * breakClone work off those tags when the clone is hit.
     */
    public static class InsectClone extends UnlockableAburameJutsu {
        private static final String COOLDOWN_TAG = "InsectCloneCooldown";
        private static final int COOLDOWN_TICKS = 100;
        private static final int CHAKRA_COST = 18;
        private static final int BUG_COST = 20;

        /**
         * Written into the clone's persistent data: isInsectClone reads CLONE_TAG, and OWNER_TAG
         * holds the caster's UUID.
         */
        public static final String CLONE_TAG = "NinshuInsectClone";
        public static final String OWNER_TAG = "NinshuInsectCloneOwner";

        /**
         * Photon effect ids sent through spawnPositionFx; the reverse effect plays both when the
         * clone appears and when it breaks.
         */
        private static final ResourceLocation CLONE_REVERSE_FX =
                new ResourceLocation("photon:insect_clone_reverse");

        private static final ResourceLocation CLONE_HIT_BODY_FX =
                new ResourceLocation("photon:insect_clone_hit_body");

        private static final ResourceLocation CLONE_HIT_BURST_FX =
                new ResourceLocation("photon:insect_clone_hit_burst");

        @Override protected int getId() { return 2; }
        @Override protected int unlockCost() { return 30; }
        @Override public int getCost() { return 0; }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new net.minecraft.resources.ResourceLocation("ninshuorigins", "textures/release/clan/aburame/aburamejutsu2.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel level)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            // A missing capability ends this cast silently, where Poison Cloud and Insect Rope
            // print a message.
            if (vars == null) return;

            if (!ensureUnlocked(player, world, "Insect Clone")) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cInsect Clone is on cooldown."), true);
                return;
            }

            int chakra = getInt(vars, "Chakra");
            if (chakra < CHAKRA_COST) {
                player.m_5661_(Component.m_237113_("§cNot enough Chakra."), true);
                return;
            }

            if (!consumeBugs(player, vars, AburameBugType.KIKAICHU, BUG_COST)) {
                return;
            }

            // A null result means no clone was made: the 20 Kikaichu are refunded and neither
            // Chakra nor cooldown is charged.
            NinjaEntity clone = NinjaEntity.makeClone(player, world, 4);

            if (clone == null) {
                AburameBugType.KIKAICHU.add(vars, BUG_COST);
                vars.sync(player);
                player.m_5661_(Component.m_237113_("§cNo open space to create an Insect Clone."), true);
                return;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_COST);
            vars.sync(player);

            // Tagging happens only after Chakra is paid and the clone exists; isInsectClone
            // depends on CLONE_TAG being true here.
            clone.getPersistentData().m_128379_(CLONE_TAG, true);
            clone.getPersistentData().m_128362_(OWNER_TAG, player.m_20148_());

            // If the caster's m_21214_ is set and passes m_6084_, the clone receives it through
            // m_6710_; otherwise the clone starts without one.
            if (player.m_21214_() != null && player.m_21214_().m_6084_()) {
                clone.m_6710_(player.m_21214_());
            }

            // The appear effect is placed 0.05 above the clone's position and faces UP.
            spawnPositionFx(level, CLONE_REVERSE_FX, clone.m_20182_().m_82520_(0.0, 0.05, 0.0), Direction.UP);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 0.9F, 1.2F);
            player.m_5661_(Component.m_237113_("§6Secret Technique: Insect Clone!"), true);
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
        }

        /**
         * True only for a LivingEntity whose persistent data has CLONE_TAG true; any other entity
         * is false.
         */
        public static boolean isInsectClone(Entity entity) {
            return entity instanceof LivingEntity living && living.getPersistentData().m_128471_(CLONE_TAG);
        }

        /**
         * Plays the burst at the clone's mid-height and the reverse effect at its feet. If the
         * hitter is a LivingEntity it also plays a hit effect on the hitter at mid-height and
         * gives it two effects, one for 80 ticks at amplifier 0 and one for 60 ticks at amplifier
         * 1. Then a sound plays and m_146870_ is called on the clone; a non-living hitter gets
         * none of the hitter-side effects.
         */
        public static void breakClone(ServerLevel level, LivingEntity clone, Entity hitter) {
            // Mid-height is the position plus half of m_20206_, e.g. 0.9 above the feet for a
            // height of 1.8.
            Vec3 clonePos = clone.m_20182_().m_82520_(0.0, clone.m_20206_() * 0.5, 0.0);

            spawnPositionFx(level, CLONE_HIT_BURST_FX, clonePos, Direction.UP);
            spawnPositionFx(level, CLONE_REVERSE_FX, clone.m_20182_().m_82520_(0.0, 0.05, 0.0), Direction.UP);

            if (hitter instanceof LivingEntity hitLiving) {
                Vec3 hitPos = hitLiving.m_20182_().m_82520_(0.0, hitLiving.m_20206_() * 0.5, 0.0);
                spawnPositionFx(level, CLONE_HIT_BODY_FX, hitPos, Direction.UP);

                hitLiving.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19614_,
                        80,
                        0,
                        false,
                        true
                ));

                hitLiving.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19597_,
                        60,
                        1,
                        false,
                        true
                ));
            }

            level.m_5594_(null, clone.m_20183_(), SoundEvents.f_11696_, SoundSource.PLAYERS, 1.0F, 0.85F);

            clone.m_146870_();
        }

        /**
         * Sends S2CPlayPhotonFX to the clients tracking the chunk that contains pos, found from
         * the BlockPos of pos. The two zeros and false are passed unchanged, and the face is sent
         * as its ordinal.
         */
        private static void spawnPositionFx(ServerLevel level, ResourceLocation fx, Vec3 pos, Direction face) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(BlockPos.m_274446_(pos))),
                    new S2CPlayPhotonFX(
                            fx,
                            pos.f_82479_,
                            pos.f_82480_,
                            pos.f_82481_,
                            0,
                            0,
                            false,
                            face.ordinal()
                    )
            );
        }
    }

    /**
     * One-shot technique: 28 Chakra and 35 Kikaichu spawn an InsectJarEntity at the player's
     * position, owned by the player, and start a 140-tick cooldown.
     */
    public static class InsectJar extends UnlockableAburameJutsu {
        private static final String COOLDOWN_TAG = "InsectJarCooldown";
        private static final int COOLDOWN_TICKS = 140;
        private static final int CHAKRA_COST = 28;
        private static final int BUG_COST = 35;

        @Override protected int getId() { return 4; }
        @Override protected int unlockCost() { return 25; }
        @Override public int getCost() { return 0; }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new net.minecraft.resources.ResourceLocation("ninshuorigins", "textures/release/clan/aburame/aburamejutsu4.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel level)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!ensureUnlocked(player, world, "Insect Jar")) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cInsect Jar is on cooldown."), true);
                return;
            }

            int chakra = getInt(vars, "Chakra");
            if (chakra < CHAKRA_COST) {
                player.m_5661_(Component.m_237113_("§cNot enough Chakra."), true);
                return;
            }

            if (!consumeBugs(player, vars, AburameBugType.KIKAICHU, BUG_COST)) {
                return;
            }

            InsectJarEntity jar = new InsectJarEntity(ModEntities.INSECT_JAR.get(), level);
            // Placed at the player's coordinates with the player's m_146908_ and a fixed 0.0F as
            // the last argument, where Insect Tornado passes m_146909_.
            jar.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0F);
            // The owner is set before m_7967_ adds the jar to the world.
            jar.setOwner(player);

            if (!level.m_7967_(jar)) {
                AburameBugType.KIKAICHU.add(vars, BUG_COST);
                vars.sync(player);
                player.m_5661_(Component.m_237113_("§cInsect Jar failed to spawn."), true);
                return;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_COST);
            vars.sync(player);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 1.0F, 0.65F);
            player.m_5661_(Component.m_237113_("§6Secret Technique: Insect Jar!"), true);
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
        }
    }
    /**
     * Targets a living entity in the look line within 9 blocks and a 1.8 sideways allowance,
     * spends 38 Chakra and 1 Kidaichu, and plants a KidaichuEntity in it with infectTarget(...,
     * true). The target's persistent data then carries ACTIVE_TAG, TICKS_TAG and the owner and bug
     * UUIDs, which isActiveOn and the host checks read. Cooldown is 160 ticks.
     */
    public static class ParasiticGiantInsect extends UnlockableAburameJutsu {
        public static final String COOLDOWN_TAG = "ParasiticGiantInsectCooldown";
        /**
         * These keys are written on the target, not the caster. ACTIVE_TAG blocks a second
         * infection here and in useKidaichu.
         */
        public static final String ACTIVE_TAG = "ParasiticGiantInsectActive";
        public static final String TICKS_TAG = "ParasiticGiantInsectTicks";

        private static final String OWNER_UUID_TAG = "ParasiticGiantInsectOwner";
        private static final String BUG_UUID_TAG = "ParasiticGiantInsectBug";

        private static final int COOLDOWN_TICKS = 160;
        private static final int CHAKRA_COST = 38;
        private static final int KIDAICHU_COST = 1;

        /**
         * TARGET_RANGE bounds the forward distance along the look and TARGET_RADIUS the sideways
         * allowance, to which findLookTarget adds half the target's width.
         */
        private static final double TARGET_RANGE = 9.0;
        private static final double TARGET_RADIUS = 1.8;

        private static final ResourceLocation START_FX =
                new ResourceLocation("photon:parasitic_destruction_short_lasted");

        @Override protected int getId() { return 11; }
        @Override protected int unlockCost() { return 90; }
        @Override public int getCost() { return 0; }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new net.minecraft.resources.ResourceLocation("ninshuorigins", "textures/release/clan/aburame/aburamejutsu11.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel level)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!ensureUnlocked(player, world, "Parasitic Giant Kidaichu")) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cParasitic Giant Kidaichu is on cooldown."), true);
                return;
            }

            // The target is checked before Chakra and bugs, so looking at nothing costs nothing.
            LivingEntity target = findLookTarget(player, TARGET_RANGE, TARGET_RADIUS);

            if (target == null) {
                player.m_5661_(Component.m_237113_("§cLook at a close living target for Parasitic Giant Kidaichu."), true);
                return;
            }

            CompoundTag targetData = target.getPersistentData();

            // Either this technique's marker or the KidaichuHosted flag refuses a new infection,
            // so one target never holds two.
            if (targetData.m_128471_(ACTIVE_TAG) || targetData.m_128471_("KidaichuHosted")) {
                player.m_5661_(Component.m_237113_("§cThat target already has Kidaichu inside them."), true);
                return;
            }

            int chakra = getInt(vars, "Chakra");
            if (chakra < CHAKRA_COST) {
                player.m_5661_(Component.m_237113_("§cNot enough Chakra. Need " + CHAKRA_COST + "."), true);
                return;
            }

            // When consumeBugs fails, this technique prints its own message on top of anything
            // consume may show.
            if (!consumeBugs(player, vars, AburameBugType.KIDAICHU, KIDAICHU_COST)) {
                player.m_5661_(Component.m_237113_("§cNot enough Kidaichu."), true);
                return;
            }

            KidaichuEntity bug = new KidaichuEntity(ModEntities.KIDAICHU.get(), level);

            // When infectTarget returns false the single Kidaichu is refunded and the cast stops
            // before any target tag is written.
            if (!bug.infectTarget(player, target, true)) {
                AburameBugType.KIDAICHU.add(vars, KIDAICHU_COST);
                vars.sync(player);
                player.m_5661_(Component.m_237113_("§cYou already have an active Kidaichu or that target already has one."), true);
                return;
            }

            // The target tags go in before m_7967_, so the failure branch below has to remove all
            // four again, call cleanupFailedInfection and refund; TICKS_TAG starts at 1.
            targetData.m_128379_(ACTIVE_TAG, true);
            targetData.m_128405_(TICKS_TAG, 1);
            targetData.m_128362_(OWNER_UUID_TAG, player.m_20148_());
            targetData.m_128362_(BUG_UUID_TAG, bug.m_20148_());

            if (!level.m_7967_(bug)) {
                bug.cleanupFailedInfection(player, target);

                targetData.m_128473_(ACTIVE_TAG);
                targetData.m_128473_(TICKS_TAG);
                targetData.m_128473_(OWNER_UUID_TAG);
                targetData.m_128473_(BUG_UUID_TAG);

                AburameBugType.KIDAICHU.add(vars, KIDAICHU_COST);
                vars.sync(player);
                player.m_5661_(Component.m_237113_("§cParasitic Giant Kidaichu failed to spawn."), true);
                return;
            }

            // Chakra is taken only once the bug is in the world.
            vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_COST);
            vars.sync(player);

            spawnPositionFx(
                    level,
                    START_FX,
                    target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0),
                    Direction.UP
            );

            // 36 particles around the target's mid-height, spread 0.45, 0.75 and 0.45 with speed
            // 0.04.
            level.m_8767_(
                    ParticleTypes.f_123753_,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5,
                    target.m_20189_(),
                    36,
                    0.45, 0.75, 0.45,
                    0.04
            );

            // 60 ticks at amplifier 2 on the target.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, true));

            level.m_5594_(null, target.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 1.0F, 0.55F);

            player.m_5661_(Component.m_237113_("§6Parasitic Giant Kidaichu is eating the target!"), true);
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
        }

        /**
         * A null entity is false; otherwise ACTIVE_TAG in its persistent data alone decides.
         */
        public static boolean isActiveOn(LivingEntity entity) {
            if (entity == null) return false;
            CompoundTag data = entity.getPersistentData();
            return data.m_128471_(ACTIVE_TAG);
        }

        /**
         * Removes this class's four target keys plus KidaichuHosted, KidaichuHostBug and
         * KidaichuOwner, leaving the target open to a new infection by either path.
         */
        private static void clearTargetTags(LivingEntity target) {
            CompoundTag data = target.getPersistentData();
            data.m_128473_(ACTIVE_TAG);
            data.m_128473_(TICKS_TAG);
            data.m_128473_(OWNER_UUID_TAG);
            data.m_128473_(BUG_UUID_TAG);
            data.m_128473_("KidaichuHosted");
            data.m_128473_("KidaichuHostBug");
            data.m_128473_("KidaichuOwner");
        }

        private static void spawnPositionFx(ServerLevel level, ResourceLocation fx, Vec3 pos, Direction face) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(BlockPos.m_274446_(pos))),
                    new S2CPlayPhotonFX(
                            fx,
                            pos.f_82479_,
                            pos.f_82480_,
                            pos.f_82481_,
                            0,
                            0,
                            false,
                            face.ordinal()
                    )
            );
        }
    }
    /**
     * Sustained spray. A cast pays 18 Chakra and 24 Kikaichu and sets ACTIVE_TAG and TICKS_TAG in
     * player variables; tickActive then sprays along the look every server tick for up to 60
     * ticks, draining 3 Chakra every 10 and 2 Kikaichu every 15, and stop clears the state and
     * applies the 80-tick cooldown. On the f_46443_ side tickActive only starts or stops the
     * Photon effect in ClientFx, driven by the synced ACTIVE_TAG.
     */
    public static class InsectWall extends UnlockableAburameJutsu {
        public static final String COOLDOWN_TAG = "InsectWallCooldown";

        private static final String ACTIVE_TAG = "InsectWallActive";
        private static final String TICKS_TAG = "InsectWallTicks";

        private static final int COOLDOWN_TICKS = 80;

        private static final int START_CHAKRA_COST = 18;
        private static final int START_BUG_COST = 24;

        /**
         * Over a full 60-tick run the drains fall at ticks 10, 20, 30, 40, 50 (15 Chakra) and 15,
         * 30, 45 (6 Kikaichu), so the whole wall costs 33 Chakra and 30 Kikaichu.
         */
        private static final int CHAKRA_DRAIN_INTERVAL = 10;
        private static final int CHAKRA_DRAIN_AMOUNT = 3;

        private static final int BUG_DRAIN_INTERVAL = 15;
        private static final int BUG_DRAIN_AMOUNT = 2;

        /**
         * Counted in tickActive calls; the call that finds TICKS_TAG at 60 stops the wall, so the
         * spray runs on ticks 0 through 59.
         */
        private static final int MAX_DURATION = 60;

        /**
         * Spray geometry: an 8-block line sampled about every 0.75 blocks, each sample catching
         * entities in a cube reaching 1.75 each way; caught targets get PUSH along the look's
         * horizontal parts and PUSH_UP upward every tick.
         */
        private static final double RANGE = 8.0;
        private static final double STEP = 0.75;
        private static final double RADIUS = 1.75;
        private static final double PUSH = 0.42;
        private static final double PUSH_UP = 0.08;

        /**
         * 1.25 damage on ticks divisible by 4: ticks 0, 4 ... 56 are 15 hits, 18.75 damage for a
         * target held in the spray the whole run.
         */
        private static final float DAMAGE = 1.25F;
        private static final int DAMAGE_PERIOD = 4;

        private static final ResourceLocation HIT_FX =
                new ResourceLocation("photon:insect_clone_hit_body");

        @Override protected int getId() { return 7; }
        @Override protected int unlockCost() { return 55; }
        @Override public int getCost() { return 0; }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new net.minecraft.resources.ResourceLocation("ninshuorigins", "textures/release/clan/aburame/aburamejutsu7.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;

            // Here the cooldown test comes before ensureUnlocked, the reverse of the other
            // techniques.
            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cInsect Wall is on cooldown."), true);
                return;
            }

            if (!ensureUnlocked(player, world, "Secret Technique: Insect Wall")) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            // A second cast while active returns silently; it neither stops nor restarts the wall.
            // This method needs no ServerLevel, but the spray in tickActive does.
            Boolean active = (Boolean) vars.getData(ACTIVE_TAG, Boolean.class.getName());

            if (Boolean.TRUE.equals(active)) {
                return;
            }

            int chakra = getInt(vars, "Chakra");

            if (chakra < START_CHAKRA_COST) {
                player.m_5661_(Component.m_237113_("§cNot enough Chakra. Need " + START_CHAKRA_COST + "."), true);
                return;
            }

            if (!consumeBugs(player, vars, AburameBugType.KIKAICHU, START_BUG_COST)) {
                return;
            }

            // Chakra, ACTIVE_TAG and a zero TICKS_TAG go out in one sync, which is what lets
            // tickActive on the f_46443_ side start the effect. No cooldown yet: stop sets it.
            vars.setData("Chakra", Integer.class.getName(), chakra - START_CHAKRA_COST);
            vars.setData(ACTIVE_TAG, Boolean.class.getName(), true);
            vars.setData(TICKS_TAG, Integer.class.getName(), 0);
            vars.sync(player);

            player.m_5661_(Component.m_237113_("§6Secret Technique: Insect Wall!"), true);
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 0.95F, 0.8F);
        }

        /**
         * Runs every player tick on both sides from onPlayerTick. With ACTIVE_TAG not true the
         * f_46443_ side stops its effect and both sides return. While active the f_46443_ side
         * keeps the effect running and returns; on a ServerLevel the call checks liveness and
         * duration, takes upkeep, sprays and advances TICKS_TAG.
         */
        public static void tickActive(Player player) {
            Level level = player.m_9236_();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            Boolean active = (Boolean) vars.getData(ACTIVE_TAG, Boolean.class.getName());
            if (!Boolean.TRUE.equals(active)) {
                if (level.f_46443_) ClientFx.stop(player);
                return;
            }

            // The client only draws; all costs and hits stay with the ServerLevel branch below.
            if (level.f_46443_) {
                ClientFx.ensureRunning(player);
                return;
            }

            if (!(level instanceof ServerLevel serverLevel)) return;

            // ticks is the count before this call; every test below uses it, and TICKS_TAG becomes
            // ticks + 1 after the spray.
            int ticks = getInt(vars, TICKS_TAG);

            if (!player.m_6084_() || player.m_213877_()) {
                stop(player, true);
                return;
            }

            // Example: after 60 spraying ticks TICKS_TAG holds 60 and this call stops the wall
            // with its cooldown.
            if (ticks >= MAX_DURATION) {
                stop(player, true);
                return;
            }

            if (ticks > 0 && ticks % CHAKRA_DRAIN_INTERVAL == 0) {
                int chakra = getInt(vars, "Chakra");

                if (chakra < CHAKRA_DRAIN_AMOUNT) {
                    player.m_5661_(Component.m_237113_("§cInsect Wall ended. Not enough Chakra."), true);
                    stop(player, true);
                    return;
                }

                // Not synced here: the drains fall on multiples of 10 and 15, which are all
                // multiples of 5, so the ticks % 5 sync below sends them in the same call.
                vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_DRAIN_AMOUNT);
            }

            if (ticks > 0 && ticks % BUG_DRAIN_INTERVAL == 0) {
                if (!AburameBugType.KIKAICHU.consume(player, vars, BUG_DRAIN_AMOUNT)) {
                    player.m_5661_(Component.m_237113_("§cInsect Wall ended. Not enough Kikaichu."), true);
                    stop(player, true);
                    return;
                }
            }

            // The spray runs only after upkeep succeeded; a failed drain returns before any hit
            // lands that tick.
            applyInsectSpray(serverLevel, player, ticks);

            vars.setData(TICKS_TAG, Integer.class.getName(), ticks + 1);

            // With syncs on every fifth tick, the client's copy of TICKS_TAG can trail the server
            // by up to four ticks.
            if (ticks % 5 == 0) {
                vars.sync(player);
            }

            // Ambient sound on ticks 0, 10 ... 50.
            if (ticks % 10 == 0) {
                serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 0.65F, 1.25F);
            }
        }

        /**
         * Clears ACTIVE_TAG and TICKS_TAG and syncs on either side. The cooldown is set only off
         * the f_46443_ side, only when asked for, and only if ACTIVE_TAG was true before the
         * reset, so repeated stops start it once. On the f_46443_ side the client effect is also
         * torn down.
         */
        public static void stop(Player player, boolean cooldown) {
            Level level = player.m_9236_();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            Boolean active = (Boolean) vars.getData(ACTIVE_TAG, Boolean.class.getName());

            vars.setData(ACTIVE_TAG, Boolean.class.getName(), false);
            vars.setData(TICKS_TAG, Integer.class.getName(), 0);
            vars.sync(player);

            if (!level.f_46443_ && cooldown && Boolean.TRUE.equals(active)) {
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            }

            if (level.f_46443_) {
                ClientFx.stop(player);
            }
        }

        /**
         * Builds a line from just below and in front of the eyes out to RANGE, cut short of any
         * block it meets, and samples it at evenly spaced midpoints. Each sample spawns two
         * particle puffs and collects living entities in a cube of RADIUS around it; the
         * hitThisTick set makes each target take effects, damage and push at most once per call
         * even though neighbouring cubes overlap.
         */
        private static void applyInsectSpray(ServerLevel level, Player player, int ticks) {
            Vec3 look = player.m_20154_().m_82541_();
            // The origin is the eye position lowered 0.12 and moved 0.35 along the look.
            Vec3 origin = player.m_146892_().m_82492_(0.0, 0.12, 0.0).m_82549_(look.m_82490_(0.35));
            Vec3 end = origin.m_82549_(look.m_82490_(RANGE));

            // Clipped with COLLIDER block shapes and no fluids.
            BlockHitResult blockHit = level.m_45547_(new ClipContext(
                    origin,
                    end,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    player
            ));

            // On a block hit the end is pulled back 0.15 along the look from the hit point.
            if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
                end = blockHit.m_82450_().m_82546_(look.m_82490_(0.15));
            }

            double dist = origin.m_82554_(end);
            // Example: an unblocked line with dist 8 gives ceil(8 / 0.75) = 11 samples; a line cut
            // to 3 by a wall gives ceil(4) = 4, raised to the minimum of 6.
            int samples = Math.max(6, (int) Math.ceil(dist / STEP));

            Set<LivingEntity> hitThisTick = new HashSet<>();

            for (int i = 0; i < samples; i++) {
                // t = (i + 0.5) / samples puts each point in the middle of its segment: with 11
                // samples the first sits 1/22 of the way along and the last 21/22, never exactly
                // on origin or end.
                double t = (i + 0.5) / samples;
                Vec3 point = origin.m_165921_(end, t);

                level.m_8767_(
                        ParticleTypes.f_123783_,
                        point.f_82479_,
                        point.f_82480_,
                        point.f_82481_,
                        3,
                        0.18,
                        0.18,
                        0.18,
                        0.035
                );

                level.m_8767_(
                        ParticleTypes.f_123762_,
                        point.f_82479_,
                        point.f_82480_,
                        point.f_82481_,
                        2,
                        0.14,
                        0.14,
                        0.14,
                        0.018
                );

                AABB tube = new AABB(
                        point.f_82479_ - RADIUS,
                        point.f_82480_ - RADIUS,
                        point.f_82481_ - RADIUS,
                        point.f_82479_ + RADIUS,
                        point.f_82480_ + RADIUS,
                        point.f_82481_ + RADIUS
                );

                // Keeps entities passing m_6084_, other than the caster, not m_5833_, allowed by
                // SquadCombatRules.canDamage and with m_7307_ false against the caster.
                List<LivingEntity> hits = level.m_6443_(
                        LivingEntity.class,
                        tube,
                        e -> e.m_6084_()
                                && e != player
                                && !e.m_5833_()
                                && SquadCombatRules.canDamage(player, e)
                                && !e.m_7307_(player)
                );

                for (LivingEntity target : hits) {
                    // add returns false for a target already caught by an earlier sample in this
                    // call, so overlapping cubes do not stack the effects.
                    if (!hitThisTick.add(target)) continue;

                    // Both effects last 12 ticks and are renewed every tick the target stays
                    // caught, so they run out 12 ticks after it leaves the spray.
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 12, 2, false, true));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 12, 1, false, true));

                    // Only on multiples of DAMAGE_PERIOD; f_20916_ and f_19802_ are set to 0 right
                    // before m_6469_, as Spindle Formation and Parasitic Destruction also do
                    // before their hits.
                    if (ticks % DAMAGE_PERIOD == 0) {
                        target.f_20916_ = 0;
                        target.f_19802_ = 0;
                        target.m_6469_(level.m_269111_().m_269075_(player), DAMAGE);
                    }

                    // The push is applied every tick the target is caught, not only on damage
                    // ticks.
                    target.m_5997_(look.f_82479_ * PUSH, PUSH_UP, look.f_82481_ * PUSH);

                    // f_19864_ is set and f_19789_ reset to 0 after the push, the same pair
                    // applySpindle and applyBodyBurst set.
                    target.f_19864_ = true;
                    target.f_19789_ = 0.0F;

                    // Hit effect on ticks 0, 6 ... 54, so a target caught for the whole run shows
                    // it 10 times.
                    if (ticks % 6 == 0) {
                        spawnPositionFx(
                                level,
                                HIT_FX,
                                target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0),
                                Direction.UP
                        );
                    }
                }
            }
        }

        private static void spawnPositionFx(ServerLevel level, ResourceLocation fx, Vec3 pos, Direction face) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(BlockPos.m_274446_(pos))),
                    new S2CPlayPhotonFX(
                            fx,
                            pos.f_82479_,
                            pos.f_82480_,
                            pos.f_82481_,
                            0,
                            0,
                            false,
                            face.ordinal()
                    )
            );
        }

        /**
         * Client-only holder of the insect_wall Photon EntityEffect attached to the player;
         * tickActive calls ensureRunning while ACTIVE_TAG is true and stop once it is not, and
         * InsectWall.stop calls stop on the f_46443_ side.
         */
        @OnlyIn(Dist.CLIENT)
        private static class ClientFx {
            private static final ResourceLocation FX_ID = new ResourceLocation("photon:insect_wall");

            /**
             * Called every client tick while active, so it first scans EntityEffect.CACHE for this
             * player and returns if an effect with FX_ID is already attached; without that scan a
             * new effect would be started every tick. If FXHelper.getFX returns null nothing is
             * drawn.
             */
            static void ensureRunning(Player player) {
                List<EntityEffect> list = EntityEffect.CACHE.get(player);

                if (list != null) {
                    for (EntityEffect eff : list) {
                        ResourceLocation loc = eff.fx != null ? eff.fx.getFxLocation() : null;
                        if (FX_ID.equals(loc)) return;
                    }
                }

                FX fx = FXHelper.getFX(FX_ID);
                if (fx == null) return;

                // Attached to the player with AutoRotate.LOOK, offset 1.5 upward and scaled 1.6 on
                // every axis, then started.
                EntityEffect eff = new EntityEffect(
                        fx,
                        player.m_9236_(),
                        player,
                        EntityEffect.AutoRotate.LOOK
                );

                eff.setOffset(new Vector3f(0.0F, 1.5F, 0.0F));
                eff.setScale(1.6, 1.6, 1.6);
                eff.start();
            }

            /**
             * Removes every cached effect with FX_ID for this player, leaves other effects in
             * place, and drops the cache entry once the list is empty. Removal goes through the
             * iterator because removing from the list inside a for-each loop would throw
             * ConcurrentModificationException.
             */
            static void stop(Player player) {
                List<EntityEffect> list = EntityEffect.CACHE.get(player);
                if (list == null || list.isEmpty()) return;

                var it = list.iterator();
                while (it.hasNext()) {
                    EntityEffect eff = it.next();
                    ResourceLocation loc = eff.fx != null ? eff.fx.getFxLocation() : null;

                    if (!FX_ID.equals(loc)) continue;

                    // Tear down the running effect via its private runtime; fall back to forced death.
                    try {
                        // getDeclaredField finds only a field that FXEffect itself declares, and
                        // setAccessible is needed to read a private one; if either step fails, or
                        // destroy is missing, the catch below falls back to setForcedDeath.
                        Field runtimeField = FXEffect.class.getDeclaredField("runtime");
                        runtimeField.setAccessible(true);

                        Object runtime = runtimeField.get(eff);

                        if (runtime != null) {
                            // getMethod looks destroy up on the runtime object's own class and
                            // finds only public methods.
                            var destroy = runtime.getClass().getMethod("destroy", boolean.class);
                            destroy.invoke(runtime, true);
                        }

                        // Nulled after destroy so the effect no longer holds the destroyed
                        // runtime.
                        runtimeField.set(eff, null);
                    } catch (Throwable ignored) {
                        try {
                            eff.setForcedDeath(true);
                        } catch (Throwable ignored2) {}
                    }

                    // Runs whether the teardown or the fallback was used, so a matching effect
                    // never stays in the list.
                    it.remove();
                }

                if (list.isEmpty()) {
                    EntityEffect.CACHE.remove(player);
                }
            }
        }
    }
    /**
     * One-shot burst from the caster's body: 20 Chakra and 22 Kikaichu, then applyBodyBurst
     * damages and shoves valid entities around the caster, and a 70-tick cooldown starts.
     */
    public static class ParasiticDestructionInsects extends UnlockableAburameJutsu {
        public static final String COOLDOWN_TAG = "ParasiticDestructionCooldown";

        private static final int COOLDOWN_TICKS = 70;
        private static final int CHAKRA_COST = 20;
        private static final int BUG_COST = 22;

        /**
         * RADIUS both grows the search box and bounds the centre-to-centre distance, plus target
         * width, in applyBodyBurst.
         */
        private static final double RADIUS = 3.4;
        private static final float DAMAGE = 5.0F;
        private static final double PUSH_STRENGTH = 0.75;

        private static final ResourceLocation BURST_FX =
                new ResourceLocation("photon:parasitic_destruction_burst");

        private static final ResourceLocation HIT_FX =
                new ResourceLocation("photon:insect_clone_hit_body");

        @Override protected int getId() { return 6; }
        @Override protected int unlockCost() { return 45; }
        @Override public int getCost() { return 0; }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new net.minecraft.resources.ResourceLocation("ninshuorigins", "textures/release/clan/aburame/aburamejutsu6.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel level)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!ensureUnlocked(player, world, "Parasitic Destruction Insect Technique")) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cParasitic Destruction Insects is on cooldown."), true);
                return;
            }

            int chakra = getInt(vars, "Chakra");

            if (chakra < CHAKRA_COST) {
                player.m_5661_(Component.m_237113_("§cNot enough Chakra. Need " + CHAKRA_COST + "."), true);
                return;
            }

            // Nothing can fail after this point, so unlike the spawn techniques there is no refund
            // path.
            if (!consumeBugs(player, vars, AburameBugType.KIKAICHU, BUG_COST)) {
                return;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_COST);
            vars.sync(player);

            applyBodyBurst(level, player);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 1.0F, 1.45F);

            player.m_5661_(Component.m_237113_("§6Parasitic Destruction Insect Technique!"), true);
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
        }

        /**
         * Spawns burst effects and particles at six points on the caster's body, then hits targets
         * within reach. The right and forward axes are built from the look vector, each with a
         * fallback when it comes out near zero length.
         */
        private static void applyBodyBurst(ServerLevel level, Player player) {
            Vec3 look = player.m_20154_().m_82541_();

            Vec3 up = new Vec3(0.0, 1.0, 0.0);
            // When right has an m_82556_ below 0.001 a fixed +x axis replaces it; otherwise it
            // goes through m_82541_.
            Vec3 right = look.m_82537_(up);

            if (right.m_82556_() < 0.001) {
                right = new Vec3(1.0, 0.0, 0.0);
            } else {
                right = right.m_82541_();
            }

            // forward keeps only the look's horizontal parts; if these are almost zero, the
            // player's m_20156_ is used instead.
            Vec3 forward = new Vec3(look.f_82479_, 0.0, look.f_82481_);

            if (forward.m_82556_() < 0.001) {
                forward = player.m_20156_().m_82541_();
            } else {
                forward = forward.m_82541_();
            }

            Vec3 base = player.m_20182_();

            // Six points as fractions of m_20206_: 0.88 and 0.58 in front, two at 0.55 at plus and
            // minus 0.55 along right, and two at 0.24 at plus and minus 0.24; for a height of 1.8
            // these sit about 1.58, 1.04, 0.99 and 0.43 above the feet.
            Vec3[] bodyPoints = new Vec3[] {
                    base.m_82549_(forward.m_82490_(0.22)).m_82520_(0.0, player.m_20206_() * 0.88, 0.0),
                    base.m_82549_(forward.m_82490_(0.32)).m_82520_(0.0, player.m_20206_() * 0.58, 0.0),
                    base.m_82549_(right.m_82490_(0.55)).m_82549_(forward.m_82490_(0.18)).m_82520_(0.0, player.m_20206_() * 0.55, 0.0),
                    base.m_82549_(right.m_82490_(-0.55)).m_82549_(forward.m_82490_(0.18)).m_82520_(0.0, player.m_20206_() * 0.55, 0.0),
                    base.m_82549_(right.m_82490_(0.24)).m_82520_(0.0, player.m_20206_() * 0.24, 0.0),
                    base.m_82549_(right.m_82490_(-0.24)).m_82520_(0.0, player.m_20206_() * 0.24, 0.0)
            };

            // Each point sends one burst effect packet and 28 particles, so a cast sends six
            // effect packets before any hit.
            for (Vec3 point : bodyPoints) {
                spawnPositionFx(level, BURST_FX, point, Direction.UP);

                level.m_8767_(
                        ParticleTypes.f_123783_,
                        point.f_82479_,
                        point.f_82480_,
                        point.f_82481_,
                        18,
                        0.22,
                        0.22,
                        0.22,
                        0.045
                );

                level.m_8767_(
                        ParticleTypes.f_123762_,
                        point.f_82479_,
                        point.f_82480_,
                        point.f_82481_,
                        10,
                        0.18,
                        0.18,
                        0.18,
                        0.025
                );
            }

            // The caster's bounding box grown by 3.4 on every side; the distance test below trims
            // its corners.
            AABB hitBox = player.m_20191_().m_82400_(RADIUS);

            List<LivingEntity> targets = level.m_6443_(
                    LivingEntity.class,
                    hitBox,
                    e -> e.m_6084_()
                            && e != player
                            && !e.m_5833_()
                            && SquadCombatRules.canDamage(player, e)
                            && !e.m_7307_(player)
            );

            for (LivingEntity target : targets) {
                Vec3 center = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
                double dist = center.m_82554_(player.m_20182_().m_82520_(0.0, player.m_20206_() * 0.5, 0.0));

                // Example: a target 0.6 wide is hit when its centre is within 3.4 + 0.6 = 4.0 of
                // the caster's centre; one 4.5 away in a corner of the box is skipped.
                if (dist > RADIUS + target.m_20205_()) continue;

                target.f_20916_ = 0;
                target.f_19802_ = 0;
                // 5 damage from the caster's source, then two 60-tick effects at amplifiers 2 and
                // 1.
                target.m_6469_(level.m_269111_().m_269075_(player), DAMAGE);

                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, true));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1, false, true));

                // The push direction runs from the caster's position to the target's; when the two
                // nearly coincide (m_82556_ at most 0.001) no push is given.
                Vec3 away = target.m_20182_().m_82546_(player.m_20182_());

                if (away.m_82556_() > 0.001) {
                    away = away.m_82541_();
                    // 0.75 times the away direction horizontally, with a fixed 0.18 upward.
                    target.m_5997_(away.f_82479_ * PUSH_STRENGTH, 0.18, away.f_82481_ * PUSH_STRENGTH);
                }

                target.f_19864_ = true;
                target.f_19789_ = 0.0F;

                spawnPositionFx(
                        level,
                        HIT_FX,
                        target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0),
                        Direction.UP
                );
            }
        }

        private static void spawnPositionFx(ServerLevel level, ResourceLocation fx, Vec3 pos, Direction face) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(BlockPos.m_274446_(pos))),
                    new S2CPlayPhotonFX(
                            fx,
                            pos.f_82479_,
                            pos.f_82480_,
                            pos.f_82481_,
                            0,
                            0,
                            false,
                            face.ordinal()
                    )
            );
        }
    }
    /**
     * Toggled channel. A cast pays 25 Chakra and 20 Kikaichu and sets ACTIVE_TAG, TICKS_TAG and
     * MISS_TAG; casting again stops it. tickActive then, each server tick for up to 100 ticks,
     * drains upkeep, picks the nearest valid entity in the look line up to 18 blocks, and holds it
     * with slowing effects, a small pull, periodic damage and a spindle entity. Missing a target 8
     * ticks in a row, running out of upkeep or reaching the limit calls stop with the 120-tick
     * cooldown.
     */
    public static class SpindleFormation extends UnlockableAburameJutsu {
        public static final String COOLDOWN_TAG = "SpindleFormationCooldown";

        private static final int COOLDOWN_TICKS = 120;

        private static final String ACTIVE_TAG = "SpindleFormationActive";
        private static final String TICKS_TAG = "SpindleFormationTicks";
        private static final String MISS_TAG = "SpindleFormationMissTicks";

        private static final int START_CHAKRA_COST = 25;
        /**
         * Upkeep every 10 ticks: 4 Chakra and 2 Kikaichu. A full 100-tick run drains at ticks 10
         * through 90, nine times, for 36 Chakra and 18 Kikaichu beyond the start cost.
         */
        private static final int CHAKRA_DRAIN_AMOUNT = 4;
        private static final int CHAKRA_DRAIN_INTERVAL = 10;
        private static final int START_BUG_COST = 20;

        private static final int BUG_DRAIN_AMOUNT = 2;
        private static final int BUG_DRAIN_INTERVAL = 10;

        private static final int MAX_DURATION = 100;
        /**
         * Counts consecutive ticks with no target; a tick with a target resets it to 0, so 7
         * misses followed by a hit keep the channel alive.
         */
        private static final int MAX_MISS_TICKS = 8;

        private static final double RANGE = 18.0;
        /**
         * Sideways allowance in isInLookCone and the growth of the search box in findLookTarget.
         */
        private static final double TARGET_RADIUS = 2.25;
        private static final double HOLD_RADIUS = 0.9;

        /**
         * 1.5 damage on ticks divisible by 8: 0, 8 ... 96 are 13 hits, 19.5 damage if one target
         * is held the whole run.
         */
        private static final float DAMAGE = 1.5F;
        private static final int DAMAGE_INTERVAL = 8;

        @Override protected int getId() { return 10; }
        @Override protected int unlockCost() { return 80; }
        @Override public int getCost() { return 0; }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new net.minecraft.resources.ResourceLocation("ninshuorigins", "textures/release/clan/aburame/aburamejutsu10.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!ensureUnlocked(player, world, "Spindle Formation")) return;

            // Casting while active is the off switch, and it applies the cooldown.
            if (isActive(vars)) {
                stop(player, true);
                return;
            }

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cSpindle Formation is on cooldown."), true);
                return;
            }

            int chakra = getInt(vars, "Chakra");

            if (chakra < START_CHAKRA_COST) {
                player.m_5661_(Component.m_237113_("§cNot enough Chakra."), true);
                return;
            }

            if (!consumeBugs(player, vars, AburameBugType.KIKAICHU, START_BUG_COST)) {
                return;
            }

            // All state is set together and synced once; the cooldown is not set here but by stop.
            vars.setData("Chakra", Integer.class.getName(), chakra - START_CHAKRA_COST);
            vars.setData(ACTIVE_TAG, Boolean.class.getName(), true);
            vars.setData(TICKS_TAG, Integer.class.getName(), 0);
            vars.setData(MISS_TAG, Integer.class.getName(), 0);
            vars.sync(player);

            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 1.0F, 0.75F);
            player.m_5661_(Component.m_237113_("§6Secret Technique: Spindle Formation!"), true);
        }

        /**
         * Called every tick a target is held, so it first looks for an InsectSpindleEntity within
         * 1.5 of the target's box whose isFor matches this caster and target and only refreshes
         * its life; a new one is made at the target's position and rotation only when none
         * matches. Without the search a new spindle would appear every tick. The m_7967_ result is
         * not checked.
         */
        private static void spawnOrRefreshSpindleEntity(ServerLevel level, Player caster, LivingEntity target) {
            AABB box = target.m_20191_().m_82400_(1.5);

            for (InsectSpindleEntity e : level.m_45976_(InsectSpindleEntity.class, box)) {
                if (e.isFor(caster, target)) {
                    e.refreshLife();
                    return;
                }
            }

            InsectSpindleEntity spindle = new InsectSpindleEntity(ModEntities.INSECT_SPINDLE.get(), level);
            spindle.setOwnerAndTarget(caster, target);
            spindle.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), target.m_146909_());
            level.m_7967_(spindle);
        }


        /**
         * Called every player tick on both sides; it returns unless ACTIVE_TAG is true and the
         * level is off the f_46443_ side, and then casts the level to ServerLevel for the particle
         * helpers.
         */
        public static void tickActive(Player player) {
            Level level = player.m_9236_();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!isActive(vars)) return;
            if (level.f_46443_) return;

            int ticks = getInt(vars, TICKS_TAG);
            int missTicks = getInt(vars, MISS_TAG);

            // ticks is the count before this call; the run stops on the call that finds 100.
            if (ticks >= MAX_DURATION) {
                stop(player, true);
                return;
            }

            if (ticks > 0 && ticks % CHAKRA_DRAIN_INTERVAL == 0) {
                int chakra = getInt(vars, "Chakra");

                if (chakra < CHAKRA_DRAIN_AMOUNT) {
                    // stop runs before the message, so the state is already cleared and synced
                    // when the player reads it.
                    stop(player, true);
                    player.m_5661_(Component.m_237113_("§cSpindle Formation ended. Not enough Chakra."), true);
                    return;
                }

                vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_DRAIN_AMOUNT);
            }

            if (ticks > 0 && ticks % BUG_DRAIN_INTERVAL == 0) {
                if (!AburameBugType.KIKAICHU.consume(player, vars, BUG_DRAIN_AMOUNT)) {
                    stop(player, true);
                    player.m_5661_(Component.m_237113_("§cSpindle Formation ended. Not enough Kikaichu."), true);
                    return;
                }
            }

            // The target is chosen again every tick, so looking at another entity moves the hold
            // onto it.
            LivingEntity target = findLookTarget(player, RANGE);

            // A miss still costs upkeep and shows the forward bug stream. Example: misses on ticks
            // 20 through 27 raise the counter to 8 and stop the channel on tick 27.
            if (target == null) {
                missTicks++;
                vars.setData(MISS_TAG, Integer.class.getName(), missTicks);

                spawnForwardBugs((ServerLevel) level, player, ticks);

                if (missTicks >= MAX_MISS_TICKS) {
                    stop(player, true);
                    return;
                }
            } else {
                vars.setData(MISS_TAG, Integer.class.getName(), 0);
                applySpindle((ServerLevel) level, player, target, ticks);
            }
            // Advanced on hits and misses alike; every stop path above returns before this,
            // leaving stop's reset values in place.
            vars.setData(TICKS_TAG, Integer.class.getName(), ticks + 1);

            // Synced every fifth tick; since upkeep falls on multiples of 10, each drain reaches
            // the client the same tick.
            if (ticks % 5 == 0) {
                vars.sync(player);
            }
        }

        /**
         * Per-tick hold: refreshes or spawns the spindle entity, cuts the target's m_20184_ to 15
         * percent, sets its flags, and applies three 8-tick effects at amplifiers 6, 4 and 3 with
         * the visible flag off; a Mob also gets m_6710_(null) and its m_21573_ stopped. The
         * effects are renewed every tick at 8 ticks, so they run out soon after the hold ends.
         */
        private static void applySpindle(ServerLevel level, Player caster, LivingEntity target, int ticks) {

            spawnOrRefreshSpindleEntity(level, caster, target);

            Vec3 center = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0);

            target.m_20256_(target.m_20184_().m_82490_(0.15));
            target.f_19812_ = true;
            target.f_19864_ = true;
            target.f_19789_ = 0.0F;

            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 8, 6, false, false));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 8, 4, false, false));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 8, 3, false, false));

            if (target instanceof Mob mob) {
                mob.m_6710_(null);
                mob.m_21573_().m_26573_();
            }

            // A pull of 0.025 per tick from the target's chest toward the caster's eyes, added
            // after the 0.15 scaling so it is not scaled down.
            Vec3 pull = caster.m_146892_().m_82546_(center).m_82541_().m_82490_(0.025);
            target.m_20256_(target.m_20184_().m_82549_(pull));

            if (ticks % DAMAGE_INTERVAL == 0) {
                target.f_20916_ = 0;
                target.f_19802_ = 0;
                target.m_6469_(level.m_269111_().m_269075_(caster), DAMAGE);
            }

            spawnForwardBugs(level, caster, ticks);

            // The spiral is centred at 0.55 of the target's height.
            spawnSpiralBugs(level, center, ticks, target.m_20206_());

            // Sound on ticks 0, 12 ... 96 while a target is held.
            if (ticks % 12 == 0) {
                level.m_5594_(null, target.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 0.6F, 1.35F);
            }
        }

        /**
         * Nine points along the look from 0.8 to 6.0 ahead of the eyes (0.8 + i * 0.65), each
         * moved sideways up to 0.45 by sin(ticks * 0.35 + i) and vertically up to 0.12 by
         * cos(ticks * 0.25 + i), so the stream snakes as ticks advance; two particles per point.
         */
        private static void spawnForwardBugs(ServerLevel level, Player caster, int ticks) {
            Vec3 eye = caster.m_146892_();
            Vec3 look = caster.m_20154_().m_82541_();
            Vec3 right = look.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();

            for (int i = 0; i < 9; i++) {
                double dist = 0.8 + i * 0.65;
                double wave = Math.sin(ticks * 0.35 + i) * 0.45;
                Vec3 pos = eye
                        .m_82549_(look.m_82490_(dist))
                        .m_82549_(right.m_82490_(wave))
                        .m_82520_(0.0, Math.cos(ticks * 0.25 + i) * 0.12, 0.0);

                level.m_8767_(
                        ParticleTypes.f_123762_,
                        pos.f_82479_,
                        pos.f_82480_,
                        pos.f_82481_,
                        1,
                        look.f_82479_ * 0.08,
                        look.f_82480_ * 0.08,
                        look.f_82481_ * 0.08,
                        0.015
                );

                level.m_8767_(
                        ParticleTypes.f_123783_,
                        pos.f_82479_,
                        pos.f_82480_,
                        pos.f_82481_,
                        1,
                        look.f_82479_ * 0.04,
                        look.f_82480_ * 0.04,
                        look.f_82481_ * 0.04,
                        0.01
                );
            }
        }

        /**
         * Four rings of seven points, 28 points with two particles each per call. Ring r has
         * radius 0.9 + 0.12r; its points are 2π/7 apart, offset 0.9 rad per ring, and turn 0.45
         * rad per tick. The motion (-sin, cos) * 0.04 is tangent to the ring, so the particles
         * drift around it.
         */
        private static void spawnSpiralBugs(ServerLevel level, Vec3 center, int ticks, float height) {
            int rings = 4;
            int bugsPerRing = 7;

            for (int r = 0; r < rings; r++) {
                // Example: with the centre at 0.55 of a 1.8 height, the rings sit 0.36, 0.81, 1.26
                // and 1.71 above the feet with radii 0.9, 1.02, 1.14 and 1.26.
                double y = center.f_82480_ - height * 0.35 + r * height / rings;
                double radius = 0.9 + r * 0.12;

                for (int i = 0; i < bugsPerRing; i++) {
                    double angle = ticks * 0.45 + i * (Math.PI * 2.0 / bugsPerRing) + r * 0.9;
                    double x = center.f_82479_ + Math.cos(angle) * radius;
                    double z = center.f_82481_ + Math.sin(angle) * radius;

                    double motionX = -Math.sin(angle) * 0.04;
                    double motionZ = Math.cos(angle) * 0.04;

                    level.m_8767_(
                            ParticleTypes.f_123762_,
                            x,
                            y,
                            z,
                            1,
                            motionX,
                            0.02,
                            motionZ,
                            0.02
                    );

                    level.m_8767_(
                            ParticleTypes.f_123783_,
                            x,
                            y,
                            z,
                            1,
                            motionX * 0.5,
                            0.01,
                            motionZ * 0.5,
                            0.01
                    );
                }
            }
        }

        /**
         * Collects valid entities in the caster's box swept RANGE along the look and grown by
         * TARGET_RADIUS, keeps those isInLookCone accepts, and returns the nearest by m_20280_, or
         * null if none.
         */
        private static LivingEntity findLookTarget(Player caster, double range) {
            Vec3 eye = caster.m_20299_(1.0F);
            Vec3 look = caster.m_20154_().m_82541_();
            Vec3 end = eye.m_82549_(look.m_82490_(range));

            AABB searchBox = caster.m_20191_()
                    .m_82369_(look.m_82490_(range))
                    .m_82400_(TARGET_RADIUS);

            List<LivingEntity> targets = caster.m_9236_().m_6443_(
                    LivingEntity.class,
                    searchBox,
                    e -> e.m_6084_()
                            && e != caster
                            && !e.m_5833_()
                            && SquadCombatRules.canDamage(caster, e)
                            && !e.m_7307_(caster)
            );

            return targets.stream()
                    .filter(target -> isInLookCone(caster, target, eye, look, end))
                    .min(Comparator.comparingDouble(caster::m_20280_))
                    .orElse(null);
        }

        /**
         * forwardDist comes from m_82526_ of the eye-to-centre offset with the look and must lie
         * between 0 and the eye-to-end distance; sideDist from the point at that distance along
         * the look to the target's mid-height must not exceed TARGET_RADIUS plus half the target's
         * width, and m_142582_ must pass. Example: width 0.6 gives allowed = 2.25 + 0.3 = 2.55, so
         * a sideDist of 2.0 passes and 2.7 fails.
         */
        private static boolean isInLookCone(Player caster, LivingEntity target, Vec3 eye, Vec3 look, Vec3 end) {
            Vec3 targetCenter = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
            Vec3 toTarget = targetCenter.m_82546_(eye);

            double forwardDist = toTarget.m_82526_(look);

            if (forwardDist < 0.0 || forwardDist > eye.m_82554_(end)) {
                return false;
            }

            Vec3 closest = eye.m_82549_(look.m_82490_(forwardDist));

            double sideDist = closest.m_82554_(targetCenter);
            double allowed = TARGET_RADIUS + target.m_20205_() * 0.5;

            return sideDist <= allowed && caster.m_142582_(target);
        }

        /**
         * Clears all three variables and syncs on either side; unlike InsectWall.stop, it sets the
         * cooldown whenever asked off the f_46443_ side without checking that the channel was
         * active.
         */
        public static void stop(Player player, boolean cooldown) {
            Level level = player.m_9236_();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            vars.setData(ACTIVE_TAG, Boolean.class.getName(), false);
            vars.setData(TICKS_TAG, Integer.class.getName(), 0);
            vars.setData(MISS_TAG, Integer.class.getName(), 0);
            vars.sync(player);

            if (!level.f_46443_ && cooldown) {
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            }
        }

        /**
         * Only a stored Boolean true counts; an absent entry or another type is false.
         */
        private static boolean isActive(Player_Capability.PlayerVariables vars) {
            Object value = vars.getData(ACTIVE_TAG, Boolean.class.getName());
            return value instanceof Boolean b && b;
        }
    }
    /**
     * Refills bug storage from the block the player looks at within 6 blocks: getBugGatherResult
     * maps the block to a type and amount, addBugs stores it, and a Photon effect plays on the hit
     * face. Cooldown 40 ticks.
     */
    public static class Gathering extends UnlockableAburameJutsu {
        private static final String COOLDOWN_TAG = "AburameGatheringCooldown";
        private static final int COOLDOWN_TICKS = 40;
        private static final double RANGE = 6.0;
        private static final net.minecraft.resources.ResourceLocation GATHERING_FX =
                new net.minecraft.resources.ResourceLocation("photon:insect_gathering");

        @Override protected int getId() { return 5; }
        @Override protected int unlockCost() { return 10; }
        @Override public int getCost() { return 0; }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new net.minecraft.resources.ResourceLocation("ninshuorigins", "textures/release/clan/aburame/aburamejutsu5.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        /**
         * Same chunk-tracking send as spawnPositionFx, with this class's fixed effect and the
         * point lifted 0.01 above the hit position.
         */
        private static void spawnGatheringFx(ServerLevel level, Vec3 pos, Direction face) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(BlockPos.m_274446_(pos))),
                    new S2CPlayPhotonFX(
                            GATHERING_FX,
                            pos.f_82479_,
                            pos.f_82480_ + 0.01,
                            pos.f_82481_,
                            0,
                            0,
                            false,
                            face.ordinal()
                    )
            );
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel level)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!ensureUnlocked(player, world, "Bug Gathering")) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cBug Gathering is on cooldown."), true);
                return;
            }

            // A miss within RANGE and a non-block hit get the same message and cost nothing.
            HitResult hit = raycastBlock(player, RANGE);
            if (!(hit instanceof BlockHitResult bhr) || bhr.m_6662_() != HitResult.Type.BLOCK) {
                player.m_5661_(Component.m_237113_("§cLook at a natural block to gather bugs."), true);
                return;
            }

            BlockPos pos = bhr.m_82425_();
            BlockState state = world.m_8055_(pos);

            // A null result and a non-positive amount both refuse, with no cooldown.
            BugGatherResult result = getBugGatherResult(state);
            if (result == null || result.amount() <= 0) {
                player.m_5661_(Component.m_237113_("§cNo usable Aburame insects can be gathered from this block."), true);
                return;
            }

            // addBugs reports a full store itself but returns nothing, so the effect, sound and
            // cooldown below follow in both cases.
            addBugs(player, vars, result.type(), result.amount());
            spawnGatheringFx(level, bhr.m_82450_(), bhr.m_82434_());

            level.m_5594_(
                    null,
                    pos,
                    SoundEvents.f_11691_,
                    SoundSource.PLAYERS,
                    0.8F,
                    1.2F
            );

            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            // On the stored path addBugs has already synced; on the full path this is the only
            // sync.
            vars.sync(player);
        }

        /**
         * Tests in order and returns the first match, so a state matching an earlier entry never
         * reaches a later one; an unmatched block gives null. Amounts run from 2 to 90.
         */
        private static BugGatherResult getBugGatherResult(BlockState state) {
            if (state.m_60713_(Blocks.f_50717_) || state.m_60713_(Blocks.f_50718_)) {
                return new BugGatherResult(AburameBugType.KIKAICHU, 90);
            }

            if (state.m_204336_(BlockTags.f_13035_)) {
                return new BugGatherResult(AburameBugType.KIKAICHU, 25);
            }

            if (state.m_204336_(BlockTags.f_13106_)) {
                return new BugGatherResult(AburameBugType.KIKAICHU, 20);
            }

            if (state.m_60713_(Blocks.f_50493_)) {
                return new BugGatherResult(AburameBugType.SHOKAICHU, 18);
            }

            if (state.m_60713_(Blocks.f_50546_)) {
                return new BugGatherResult(AburameBugType.SHOKAICHU, 30);
            }

            if (state.m_60713_(Blocks.f_152549_)) {
                return new BugGatherResult(AburameBugType.SHOKAICHU, 35);
            }

            if (state.m_60713_(Blocks.f_220864_) || state.m_60713_(Blocks.f_220843_)) {
                return new BugGatherResult(AburameBugType.SHOKAICHU, 30);
            }

            if (state.m_60713_(Blocks.f_152471_)) {
                return new BugGatherResult(AburameBugType.BIKOCHU, 12);
            }

            if (state.m_60713_(Blocks.f_152542_)) {
                return new BugGatherResult(AburameBugType.BIKOCHU, 10);
            }

            if (state.m_60713_(Blocks.f_152544_)) {
                return new BugGatherResult(AburameBugType.BIKOCHU, 8);
            }

            if (state.m_60713_(Blocks.f_50195_)) {
                return new BugGatherResult(AburameBugType.KIDAICHU, 8);
            }

            if (state.m_60713_(Blocks.f_50599_)) {
                return new BugGatherResult(AburameBugType.KIDAICHU, 6);
            }

            if (state.m_60713_(Blocks.f_50181_) || state.m_60713_(Blocks.f_50180_)) {
                return new BugGatherResult(AburameBugType.KOCHU, 5);
            }

            if (state.m_60713_(Blocks.f_50073_) || state.m_60713_(Blocks.f_50072_)) {
                return new BugGatherResult(AburameBugType.KOCHU, 3);
            }

            if (state.m_60713_(Blocks.f_220855_) || state.m_60713_(Blocks.f_220856_)) {
                return new BugGatherResult(AburameBugType.RINKAICHU, 2);
            }

            if (state.m_60713_(Blocks.f_220857_)) {
                return new BugGatherResult(AburameBugType.RINKAICHU, 6);
            }

            return null;
        }

        /**
         * Clips from the eye RANGE blocks along the look with OUTLINE block shapes and no fluids.
         */
        private static HitResult raycastBlock(Player player, double range) {
            Vec3 eye = player.m_20299_(1.0F);
            Vec3 end = eye.m_82549_(player.m_20154_().m_82541_().m_82490_(range));

            return player.m_9236_().m_45547_(new ClipContext(
                    eye,
                    end,
                    ClipContext.Block.OUTLINE,
                    ClipContext.Fluid.NONE,
                    player
            ));
        }
    }

    /**
     * One-shot technique: 18 Chakra and 15 Kikaichu spawn an InsectTornadoEntity ahead of the
     * player, owned by the player and moving along the look, then an 80-tick cooldown.
     */
    public static class InsectTornado extends UnlockableAburameJutsu {
        private static final String COOLDOWN_TAG = "InsectTornadoCooldown";
        private static final int COOLDOWN_TICKS = 80;
        private static final int CHAKRA_COST = 18;
        private static final int BUG_COST = 15;

        @Override protected int getId() { return 9; }
        @Override protected int unlockCost() { return 60; }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new net.minecraft.resources.ResourceLocation("ninshuorigins", "textures/release/clan/aburame/aburamejutsu9.png");
        }

        @Override public int getCost() { return 0; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel level)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!ensureUnlocked(player, world, "Insect Tornado")) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cInsect Tornado is on cooldown."), true);
                return;
            }

            int chakra = getInt(vars, "Chakra");

            if (chakra < CHAKRA_COST) {
                player.m_5661_(Component.m_237113_("§cNot enough Chakra."), true);
                return;
            }

            if (!consumeBugs(player, vars, AburameBugType.KIKAICHU, BUG_COST)) {
                return;
            }

            InsectTornadoEntity tornado = new InsectTornadoEntity(ModEntities.INSECT_TORNADO.get(), level);

            // The spawn point is the eye position plus 1.5 along the look; m_7678_ then lowers it
            // by 1.0 and passes the player's m_146908_ and m_146909_.
            Vec3 spawnPos = player.m_146892_().m_82549_(
                    player.m_20154_().m_82541_().m_82490_(1.5)
            );

            tornado.m_7678_(
                    spawnPos.f_82479_,
                    spawnPos.f_82480_ - 1.0,
                    spawnPos.f_82481_,
                    player.m_146908_(),
                    player.m_146909_()
            );

            tornado.setOwner(player);
            // Initial motion of 0.45 along the look, set before spawning.
            tornado.m_20256_(player.m_20154_().m_82541_().m_82490_(0.45));

            if (!level.m_7967_(tornado)) {
                AburameBugType.KIKAICHU.add(vars, BUG_COST);
                vars.sync(player);
                player.m_5661_(Component.m_237113_("§cInsect Tornado failed to spawn."), true);
                return;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_COST);
            vars.sync(player);

            level.m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_11691_,
                    SoundSource.PLAYERS,
                    0.8F,
                    1.35F
            );

            player.m_5661_(Component.m_237113_("§6Secret Technique: Insect Tornado!"), true);
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
        }
    }
    // ══════════════════════╔ Bug Wheel ╗══════════════════════
    public static void useBugFromWheel(Player player, Level world, AburameBugType type) {
        if (world.f_46443_) return;
        if (!(world instanceof ServerLevel level)) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        // Each case passes the same level and vars to its helper.
        switch (type) {
            case KIKAICHU -> useKikaichu(player, level, vars);
            case SHOKAICHU -> useShokaichu(player, level, vars);
            case BIKOCHU -> useBikochu(player, level, vars);
            case KIDAICHU -> useKidaichu(player, level, vars);
            case KOCHU -> useKochu(player, level, vars);
            case RINKAICHU -> useRinkaichu(player, level, vars);
        }

        vars.sync(player);
    }

    /**
     * Resets the player's genjutsu variables to 0 or false, removes four effects if present and
     * drops four caster keys from persistent data, then syncs. It returns true only if some
     * variable differed from its reset value or an effect was removed; the dropped caster keys do
     * not count. Example: a player with none of these keys stored still returns true, because an
     * absent key counts as different.
     */
    private static boolean releaseGenjutsu(ServerPlayer player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return false;

        boolean changed = false;

        changed |= setIntIfDifferent(vars, "Genjutsu", 0);
        changed |= setIntIfDifferent(vars, "Genjutsu_ID", 0);
        changed |= setIntIfDifferent(vars, "Active_Genjutsu", 0);
        changed |= setIntIfDifferent(vars, "Genjutsu_Timer", 0);

        changed |= setIntIfDifferent(vars, "ShacklingStakes", 0);
        changed |= setIntIfDifferent(vars, "MirageCrow", 0);
        changed |= setIntIfDifferent(vars, "TempleOfNirvana", 0);
        changed |= setIntIfDifferent(vars, "BringerOfDarkness", 0);

        changed |= setBoolIfDifferent(vars, "In_Genjutsu", false);
        changed |= setBoolIfDifferent(vars, "ShacklingStakes_Active", false);
        changed |= setBoolIfDifferent(vars, "MirageCrow_Active", false);
        changed |= setBoolIfDifferent(vars, "TempleOfNirvana_Active", false);
        changed |= setBoolIfDifferent(vars, "BringerOfDarkness_Active", false);

        // Each effect is removed only if m_21023_ reports it, so changed reflects real removals.
        if (player.m_21023_(MobEffects.f_19610_)) {
            player.m_21195_(MobEffects.f_19610_);
            changed = true;
        }

        if (player.m_21023_(MobEffects.f_216964_)) {
            player.m_21195_(MobEffects.f_216964_);
            changed = true;
        }

        if (player.m_21023_(MobEffects.f_19604_)) {
            player.m_21195_(MobEffects.f_19604_);
            changed = true;
        }

        if (player.m_21023_(MobEffects.f_19597_)) {
            player.m_21195_(MobEffects.f_19597_);
            changed = true;
        }

        // These removals happen unconditionally and do not affect the return value.
        player.getPersistentData().m_128473_("ShacklingStakesCaster");
        player.getPersistentData().m_128473_("MirageCrowCaster");
        player.getPersistentData().m_128473_("TempleOfNirvanaCaster");
        player.getPersistentData().m_128473_("BringerOfDarknessCaster");

        vars.sync(player);
        return changed;
    }

    /**
     * Writes value unless the stored entry is already an equal Integer; an absent or differently
     * typed entry is overwritten and reported as a change.
     */
    private static boolean setIntIfDifferent(Player_Capability.PlayerVariables vars, String key, int value) {
        Object old = vars.getData(key, Integer.class.getName());
        if (old instanceof Integer i && i == value) return false;

        vars.setData(key, Integer.class.getName(), value);
        return true;
    }

    /**
     * Boolean twin of setIntIfDifferent with the same rule that an absent entry counts as
     * different.
     */
    private static boolean setBoolIfDifferent(Player_Capability.PlayerVariables vars, String key, boolean value) {
        Object old = vars.getData(key, Boolean.class.getName());
        if (old instanceof Boolean b && b == value) return false;

        vars.setData(key, Boolean.class.getName(), value);
        return true;
    }

    /**
     * Same line test as findLookTarget but over ServerPlayers and without the SquadCombatRules or
     * m_7307_ filter, so no player in the line is excluded on those grounds. The forward distance
     * must lie in 0 to range and the sideways distance within radius plus half the width; the
     * nearest by m_20280_ wins.
     */
    private static ServerPlayer findLookPlayer(Player caster, double range, double radius) {
        Vec3 eye = caster.m_20299_(1.0F);
        Vec3 look = caster.m_20154_().m_82541_();
        AABB searchBox = caster.m_20191_()
                .m_82369_(look.m_82490_(range))
                .m_82400_(radius);

        List<ServerPlayer> players = caster.m_9236_().m_6443_(
                ServerPlayer.class,
                searchBox,
                p -> p.m_6084_() && p != caster && !p.m_5833_()
        );

        return players.stream()
                .filter(target -> {
                    Vec3 center = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
                    Vec3 toTarget = center.m_82546_(eye);
                    double forward = toTarget.m_82526_(look);

                    if (forward < 0.0 || forward > range) return false;

                    Vec3 closest = eye.m_82549_(look.m_82490_(forward));
                    return closest.m_82554_(center) <= radius + target.m_20205_() * 0.5
                            && caster.m_142582_(target);
                })
                .min(Comparator.comparingDouble(caster::m_20280_))
                .orElse(null);
    }

    /**
     * Spends 5 Kikaichu first with no refund, releases the caster's own genjutsu, then releases
     * the nearest player in the look line within 8 blocks and 1.25 sideways. The message follows a
     * priority: target released, else self released, else target found but unchanged, else no
     * target. Example: with no target and nothing changed on the caster, the 5 bugs are still
     * spent and the last message shows.
     */
    private static void useKikaichu(Player player, ServerLevel level, Player_Capability.PlayerVariables vars) {
        if (!AburameBugType.KIKAICHU.consume(player, vars, 5)) {
            player.m_5661_(Component.m_237113_("§cNot enough Kikaichu."), true);
            return;
        }

        boolean releasedSelf = releaseGenjutsu((ServerPlayer) player);
        ServerPlayer targetPlayer = findLookPlayer(player, 8.0, 1.25);
        boolean releasedTarget = false;

        if (targetPlayer != null) {
            // targetVars only confirms the capability exists; releaseGenjutsu fetches the vars
            // again itself.
            Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);
            if (targetVars != null) {
                releasedTarget = releaseGenjutsu(targetPlayer);
            }
        }

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();

        // 28 particle puffs from 0.7 to 6.64 along the look (0.7 + 27 * 0.22).
        for (int i = 0; i < 28; i++) {
            Vec3 pos = eye.m_82549_(look.m_82490_(0.7 + i * 0.22));
            level.m_8767_(ParticleTypes.f_123783_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.12, 0.12, 0.12, 0.015);
        }

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 0.65F, 1.45F);

        // The released message needs both a target and a change on it; a change on the caster
        // alone falls to the next branch.
        if (targetPlayer != null && releasedTarget) {
            level.m_8767_(
                    ParticleTypes.f_123748_,
                    targetPlayer.m_20185_(),
                    targetPlayer.m_20186_() + targetPlayer.m_20206_() * 0.5,
                    targetPlayer.m_20189_(),
                    14,
                    0.35,
                    0.45,
                    0.35,
                    0.03
            );

            player.m_5661_(Component.m_237113_("§aKikaichu released you and your target from genjutsu."), true);
            targetPlayer.m_5661_(Component.m_237113_("§aKikaichu disrupted the genjutsu affecting you."), true);
        } else if (releasedSelf) {
            player.m_5661_(Component.m_237113_("§aKikaichu released you from genjutsu."), true);
        } else if (targetPlayer != null) {
            player.m_5661_(Component.m_237113_("§7Your target was not affected by genjutsu."), true);
        } else {
            player.m_5661_(Component.m_237113_("§7No genjutsu target found. Kikaichu cleansed your chakra."), true);
        }

        vars.sync(player);
    }

    /**
     * Spends 4 Shokaichu with no refund, draws a wide particle spread on the ground, and reports
     * the rounded m_20270_ to the nearest valid entity in the caster's box grown by 28, or says
     * none was found. A failed consume returns silently.
     */
    private static void useShokaichu(Player player, ServerLevel level, Player_Capability.PlayerVariables vars) {
        if (!AburameBugType.SHOKAICHU.consume(player, vars, 4)) return;

        Vec3 center = player.m_20182_();

        level.m_8767_(
                ParticleTypes.f_123790_,
                center.f_82479_,
                center.f_82480_ + 0.05,
                center.f_82481_,
                45,
                5.0,
                0.1,
                5.0,
                0.02
        );

        LivingEntity nearest = level.m_6443_(
                        LivingEntity.class,
                        player.m_20191_().m_82400_(28.0),
                        e -> e.m_6084_() && e != player && !e.m_5833_() && SquadCombatRules.canDamage(player, e) && !e.m_7307_(player)
                ).stream()
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);

        if (nearest == null) {
            player.m_5661_(Component.m_237113_("§7Shokaichu found no chakra signatures nearby."), true);
            return;
        }

        player.m_5661_(
                Component.m_237113_("§fShokaichu detected chakra §e" + Math.round(player.m_20270_(nearest)) + " blocks away§f."),
                true
        );
    }

    /**
     * Spends 1 Bikochu, then looks for an entity within 8 blocks. On a LivingEntity hit it stores
     * the target's UUID as a String and 6000 tracking ticks, which tickBikochuTracking counts
     * down; a block hit or a miss adds the Bikochu back.
     */
    private static void useBikochu(Player player, ServerLevel level, Player_Capability.PlayerVariables vars) {
        if (!AburameBugType.BIKOCHU.consume(player, vars, 1)) return;

        HitResult hit = raycastEntityOrBlock(player, 8.0);

        if (hit instanceof EntityHitResult ehr && ehr.m_82443_() instanceof LivingEntity target) {
            // A new target replaces any earlier one and restarts the 6000 ticks.
            vars.setData("BikochuTrackedEntity", String.class.getName(), target.m_20148_().toString());
            vars.setData("BikochuTrackingTicks", Integer.class.getName(), 6000);

            level.m_8767_(
                    ParticleTypes.f_123748_,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5,
                    target.m_20189_(),
                    12,
                    0.30,
                    0.40,
                    0.30,
                    0.02
            );

            player.m_5661_(Component.m_237113_("§6Bikochu has locked onto the target's scent."), true);
        } else {
            player.m_5661_(Component.m_237113_("§cLook at a living target to place the Bikochu scent tracker."), true);
            AburameBugType.BIKOCHU.add(vars, 1);
        }
    }

    /**
     * Finds the target (8 blocks, 1.5 sideways) and rejects a host before spending, so only a
     * valid target costs the single Kidaichu. infectTarget is called with false here, against true
     * in ParasiticGiantInsect. A refused infection or a failed spawn refunds; on a failed spawn
     * cleanupFailedInfection is called with the caster and target first.
     */
    private static void useKidaichu(Player player, ServerLevel level, Player_Capability.PlayerVariables vars) {
        int cost = 1;
        LivingEntity target = findLookTarget(player, 8.0, 1.5);

        if (target == null) {
            player.m_5661_(Component.m_237113_("§cLook at a close living target to insert Kidaichu."), true);
            return;
        }

        // Both the KidaichuHosted flag and ParasiticGiantInsect.ACTIVE_TAG count, so the two paths
        // never stack on one target.
        if (target.getPersistentData().m_128471_("KidaichuHosted")
                || target.getPersistentData().m_128471_(ParasiticGiantInsect.ACTIVE_TAG)) {
            player.m_5661_(Component.m_237113_("§cThat target already has Kidaichu inside them."), true);
            return;
        }

        if (!AburameBugType.KIDAICHU.consume(player, vars, cost)) {
            player.m_5661_(Component.m_237113_("§cNot enough Kidaichu."), true);
            return;
        }

        KidaichuEntity bug = new KidaichuEntity(ModEntities.KIDAICHU.get(), level);

        if (!bug.infectTarget(player, target, false)) {
            AburameBugType.KIDAICHU.add(vars, cost);
            vars.sync(player);
            player.m_5661_(Component.m_237113_("§cYou already have an active Kidaichu or that target already has one."), true);
            return;
        }

        if (!level.m_7967_(bug)) {
            bug.cleanupFailedInfection(player, target);

            AburameBugType.KIDAICHU.add(vars, cost);
            vars.sync(player);
            player.m_5661_(Component.m_237113_("§cKidaichu failed to spawn."), true);
            return;
        }

        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, true));

        level.m_5594_(null, target.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 0.8F, 0.65F);
        player.m_5661_(Component.m_237113_("§2Kidaichu entered the target."), true);
        vars.sync(player);
    }

    /**
     * Spends 2 Kochu, then needs a target within 5 blocks and 1.2 sideways, refunding both when
     * there is none. The target gets the caster's UUID and 160 KochuTicks, which
     * tickKidaichuAndKochu counts down by 10 per pass before applying the heavy effects at 0.
     */
    private static void useKochu(Player player, ServerLevel level, Player_Capability.PlayerVariables vars) {
        if (!AburameBugType.KOCHU.consume(player, vars, 2)) return;

        LivingEntity target = findLookTarget(player, 5.0, 1.2);

        if (target == null) {
            player.m_5661_(Component.m_237113_("§cLook at a close target to infect with Kochu."), true);
            AburameBugType.KOCHU.add(vars, 2);
            return;
        }

        // A second infection replaces the owner and resets the timer to 160.
        target.getPersistentData().m_128362_("KochuOwner", player.m_20148_());
        target.getPersistentData().m_128405_("KochuTicks", 160);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 0, false, true));

        level.m_8767_(
                ParticleTypes.f_123757_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5,
                target.m_20189_(),
                18,
                0.25,
                0.35,
                0.25,
                0.03
        );

        player.m_5661_(Component.m_237113_("§dKochu infection planted."), true);
    }

    /**
     * Spends 1 Rinkaichu and hits valid entities in the caster's box swept 8 blocks along the look
     * and grown by 2; each takes 6 damage from m_269425_, which is given no caster, plus a
     * 100-tick and an 80-tick effect. It then draws 45 particle pairs from 0.5 to 8.42 along the
     * look. The bug is spent even when nothing is hit.
     */
    private static void useRinkaichu(Player player, ServerLevel level, Player_Capability.PlayerVariables vars) {
        if (!AburameBugType.RINKAICHU.consume(player, vars, 1)) return;

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        AABB box = player.m_20191_().m_82369_(look.m_82490_(8.0)).m_82400_(2.0);

        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                box,
                e -> e.m_6084_() && e != player && !e.m_5833_() && SquadCombatRules.canDamage(player, e) && !e.m_7307_(player)
        );

        for (LivingEntity target : targets) {
            Vec3 toTarget = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0).m_82546_(eye).m_82541_();
            // Skips entities whose eye-to-centre direction has an m_82526_ with the look below
            // 0.65; there is no m_142582_ test here.
            if (toTarget.m_82526_(look) < 0.65) continue;

            target.m_6469_(level.m_269111_().m_269425_(), 6.0F);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 1, false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2, false, true));
        }

        for (int i = 0; i < 45; i++) {
            Vec3 pos = eye.m_82549_(look.m_82490_(0.5 + i * 0.18));
            level.m_8767_(ParticleTypes.f_123762_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.2, 0.2, 0.2, 0.01);
            level.m_8767_(ParticleTypes.f_123783_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.15, 0.15, 0.15, 0.01);
        }

        player.m_5661_(Component.m_237113_("§8Rinkaichu cloud released."), true);
    }

    /**
     * Used by the wheel helpers and ParasiticGiantInsect: valid entities in the caster's box swept
     * range along the look and grown by radius are kept only if their mid-height point lies
     * between 0 and range forward, within radius plus half their width sideways, and passes
     * m_142582_; the nearest by m_20280_ is returned, or null. Example: radius 1.5 and a target
     * 0.6 wide allow 1.8 sideways.
     */
    private static LivingEntity findLookTarget(Player caster, double range, double radius) {
        Vec3 eye = caster.m_20299_(1.0F);
        Vec3 look = caster.m_20154_().m_82541_();
        AABB searchBox = caster.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(radius);

        return caster.m_9236_().m_6443_(
                        LivingEntity.class,
                        searchBox,
                        e -> e.m_6084_() && e != caster && !e.m_5833_() && SquadCombatRules.canDamage(caster, e) && !e.m_7307_(caster)
                ).stream()
                .filter(target -> {
                    Vec3 center = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
                    Vec3 toTarget = center.m_82546_(eye);
                    double forward = toTarget.m_82526_(look);

                    if (forward < 0.0 || forward > range) return false;

                    Vec3 closest = eye.m_82549_(look.m_82490_(forward));
                    return closest.m_82554_(center) <= radius + target.m_20205_() * 0.5
                            && caster.m_142582_(target);
                })
                .min(Comparator.comparingDouble(caster::m_20280_))
                .orElse(null);
    }

    /**
     * Searches for a LivingEntity first with ProjectileUtil.m_37304_ between eye and end inside
     * the swept box grown by 1, and returns it when found.
     */
    private static HitResult raycastEntityOrBlock(Player player, double range) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(range));

        AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);

        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                player.m_9236_(),
                player,
                eye,
                end,
                box,
                e -> e instanceof LivingEntity && e.m_6084_() && e != player && !e.m_5833_()
        );

        // The block clip with OUTLINE shapes and no fluids runs only when the entity search found
        // nothing.
        if (entityHit != null) return entityHit;

        return player.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    /**
     * Runs every tenth onLevelTick and walks each entity from the level's m_8583_. KidaichuTicks
     * above 0 only clears the three Kidaichu timer keys. KochuTicks drops by 10 per pass, and at 0
     * the target gets three effects (200 ticks at amplifier 8, 200 at 5, 160 at 2) and the Kochu
     * keys are removed.
     */
    private static void tickKidaichuAndKochu(ServerLevel level) {
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof LivingEntity target)) continue;

            CompoundTag data = target.getPersistentData();

            int kidaichuTicks = data.m_128451_("KidaichuTicks");
            if (kidaichuTicks > 0) {
                data.m_128473_("KidaichuTicks");
                data.m_128473_("KidaichuOwner");
                data.m_128473_("KidaichuPower");
            }

            int kochuTicks = data.m_128451_("KochuTicks");

            if (kochuTicks > 0) {
                // Example: useKochu's 160 reaches 0 on the 16th pass; with a pass every 10 counter
                // steps that is 160 counter steps.
                int nextTicks = Math.max(0, kochuTicks - 10);
                data.m_128405_("KochuTicks", nextTicks);

                if (nextTicks <= 0) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 8, false, true));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 5, false, true));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 160, 2, false, true));

                    data.m_128473_("KochuTicks");
                    data.m_128473_("KochuOwner");
                }
            }

            // An entity failing m_6084_ loses its Kochu keys even while time remains.
            if (!target.m_6084_()) {
                data.m_128473_("KochuTicks");
                data.m_128473_("KochuOwner");
            }
        }
    }

    /**
     * Called each server player tick. It needs a non-blank UUID string and positive ticks,
     * decrements the ticks on every call, and when the value before the decrement is a multiple of
     * 20 looks the entity up on this level. A missing or non-living target, or an unparsable UUID,
     * ends tracking by zeroing the ticks and blanking the string; otherwise the rounded m_20270_
     * is shown, 300 times over 6000 ticks.
     */
    private static void tickBikochuTracking(Player player, ServerLevel level) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        Object uuidObj = vars.getData("BikochuTrackedEntity", String.class.getName());
        Object ticksObj = vars.getData("BikochuTrackingTicks", Integer.class.getName());

        if (!(uuidObj instanceof String uuidString) || uuidString.isBlank()) return;
        if (!(ticksObj instanceof Integer ticks) || ticks <= 0) return;

        // The decrement itself reaches the client only on ticks % 100 and on the end paths.
        vars.setData("BikochuTrackingTicks", Integer.class.getName(), ticks - 1);

        // Checks the value before the decrement, so the first check runs on the call that reads
        // 6000.
        if (ticks % 20 != 0) return;

        try {
            // UUID.fromString throws IllegalArgumentException on a malformed string; the catch
            // turns that into lost tracking.
            UUID uuid = UUID.fromString(uuidString);
            Entity entity = level.m_8791_(uuid);

            if (!(entity instanceof LivingEntity target) || !target.m_6084_()) {
                player.m_5661_(Component.m_237113_("§cBikochu lost the scent."), true);
                vars.setData("BikochuTrackingTicks", Integer.class.getName(), 0);
                vars.setData("BikochuTrackedEntity", String.class.getName(), "");
                vars.sync(player);
                return;
            }

            double distance = player.m_20270_(target);
            player.m_5661_(
                    Component.m_237113_("§eBikochu scent: §f" + Math.round(distance) + " blocks away."),
                    true
            );

            if (ticks % 100 == 0) {
                vars.sync(player);
            }
        } catch (Exception ignored) {
            vars.setData("BikochuTrackingTicks", Integer.class.getName(), 0);
            vars.setData("BikochuTrackedEntity", String.class.getName(), "");
            vars.sync(player);
        }
    }

    /**
     * Handles only the END phase on a ServerLevel, bumps the shared counter, and scans the level's
     * entities when the counter reaches 10.
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.m_5776_()) return;

        if (!(event.level instanceof ServerLevel level)) return;

        aburameEntityTickCounter++;

        // Nine of every ten calls stop here, across every level that ticks.
        if (aburameEntityTickCounter < 10) return;
        aburameEntityTickCounter = 0;

        tickKidaichuAndKochu(level);
    }

    /**
     * END phase only. Off the f_46443_ side it counts down the Poison Cloud, Insect Rope, Insect
     * Wall and both Parasitic cooldown tags, advances the Insect Rope hold and Bikochu tracking;
     * then Spindle Formation and Insect Wall tick on both sides.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (!player.m_9236_().f_46443_) {
            tickCooldownAndSync(player, PoisonCloud.COOLDOWN_TAG);
            tickCooldownAndSync(player, InsectRope.COOLDOWN_TAG);
            tickCooldownAndSync(player, InsectWall.COOLDOWN_TAG);
            tickCooldownAndSync(player, ParasiticGiantInsect.COOLDOWN_TAG);
            tickCooldownAndSync(player, ParasiticDestructionInsects.COOLDOWN_TAG);

            // tickHeld runs after the countdown, so a cooldown it sets this tick is first
            // decremented on the next tick.
            InsectRope.tickHeld(player);

            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                tickBikochuTracking(player, serverLevel);
            }
        }

        // Called on both sides: SpindleFormation.tickActive returns on the f_46443_ side itself,
        // while InsectWall.tickActive uses that side to start or stop its client effect.
        SpindleFormation.tickActive(player);
        InsectWall.tickActive(player);
    }
}
