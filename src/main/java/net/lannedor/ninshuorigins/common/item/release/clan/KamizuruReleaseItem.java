/*
 * Defines a clan release item that bundles five bee jutsu, each unlocked once by spending JP from
 * the player's capability variables and gated by its own cooldown counter in the player's
 * persistent data. A shared abstract base holds the unlock bookkeeping and the cooldown
 * write-and-sync step. Each jutsu runs only for a player on the server, then checks unlock and
 * cooldown, applies its effect, and sets its cooldown last, so early exits leave no cooldown. The
 * hive jutsu places a block and queues it in TempBlockRemover, whose server-tick handler later
 * clears it if it is still the same block.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.BeeEntity;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

/**
 * Release item for the Kamizuru clan, registering its five jutsu as ninjutsu.
 */
public class KamizuruReleaseItem extends Release_Base {

    public KamizuruReleaseItem() {
        super(new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new BeeswaxCloneJutsu(),
                new RockHive(),
                new BeeHoney(),
                new ThousandBeeStingsTechnique(),
                new BeeBombJutsu()
        );
    }

    /**
     * Base for the five Kamizuru jutsu; unlock state is one flag per getId value under a single
     * capability field, so two subclasses returning the same id would share it.
     */
    public static abstract class UnlockableKamizuruJutsu extends NinshuJutsu {

        /**
         * All five jutsu record their unlocks under this one field, told apart only by getId.
         */
        protected static final String CAP_FIELD = "Unlocked_Kamizuru_Jutsu";

        /**
         * Ids in this file run 1 to 5, one per subclass.
         */
        protected abstract int getId();

        /**
         * JP charged once to unlock, separate from the per-use cost returned by getCost.
         */
        protected abstract int unlockCost();

        @Override
        public Jutsu.Enum getJutsuType() {
            return Jutsu.Enum.NINJUTSU;
        }

        /**
         * Non-player entities always read as locked, so they can never cast these jutsu.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return false;
        }

        /**
         * Returns true without charging when already unlocked; otherwise either fails with a
         * message and no state change, or deducts the cost, marks the id unlocked and syncs.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            if (EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId())) {
                return true;
            }

            // The stored JP value is read as an int before being compared with the cost.
            int jp = (int) vars.getData("JP", Integer.class.getName());
            int cost = unlockCost();
            if (jp < cost) {
                player.m_5661_(Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + cost + "."), true);
                return false;
            }

            // Example: 60 JP with a cost of 50 leaves 10 JP; the single sync afterwards carries
            // both the new JP and the unlock flag to the client.
            vars.setData("JP", Integer.class.getName(), jp - cost);
            EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
            vars.sync(player);

            player.m_5661_(Component.m_237113_("§aYou have unlocked " + jutsuName + "!"), true);
            return true;
        }

        /**
         * Returns false even when the unlock just succeeded, so the cast that pays for the unlock
         * never also fires the jutsu; the player has to cast again.
         */
        protected boolean checkPlayerUnlockedOrUnlock(Player player, Level world, String jutsuName) {
            if (isUnlocked(player, world)) {
                return true;
            }
            tryUnlock(player, jutsuName);
            return false;
        }

        /**
         * Writes the countdown into the player's persistent data and, for server players only,
         * sends the same tag and value to that player's client.
         */
        protected static void setCooldownAndSync(Player player, String cooldownTag, int cooldownTicks) {
            player.getPersistentData().m_128405_(cooldownTag, cooldownTicks);

            if (player instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> sp),
                        new SCJutsuSyncPacket(cooldownTag, cooldownTicks)
                );
            }
        }
    }

    /**
     * Clone jutsu; unlike the other four, it checks the cooldown before the unlock step and writes
     * its cooldown inline instead of through setCooldownAndSync.
     */
    public static class BeeswaxCloneJutsu extends UnlockableKamizuruJutsu {

        private static final String COOLDOWN_TAG = "BeeswaxCloneCooldown";
        private static final int COOLDOWN_TICKS = 100;

        @Override protected int getId() { return 1; }
        @Override protected int unlockCost() { return 50; }

        @Override
        public int getCost() {
            return 30;
        }

        /**
         * Same check as the inherited isUnlocked.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {

            // Non-players and client-side calls return silently with no message or cooldown.
            if (!(entity instanceof Player player) || !(world instanceof ServerLevel serverLevel)) return;

            if (player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            // An unlocking cast ends here whether or not the unlock succeeded, so no clone appears
            // on that cast.
            if (!isUnlocked(player, world)) { tryUnlock(player, "Beeswax Clone Jutsu"); return; }

            // The cooldown is set before the clone is made, so it applies even if clone creation
            // does nothing.
            player.getPersistentData().m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                    new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
            );

            NinjaEntity.makeClone(player, player.m_9236_(), 2);
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11967_, SoundSource.PLAYERS, 1, 1);
            player.m_5661_(Component.m_237113_("§eKamizuru: Beeswax Clone!"), true);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/kamizuru/kamizurujutsu2.png");
        }
    }

    /**
     * Places a temporary hive block where the player looks, assigns the player as its owner and
     * releases owned bees around it.
     */
    public static class RockHive extends UnlockableKamizuruJutsu {

        /**
         * Resolved once, when RockHive is first initialized, which happens at the latest when the
         * item's constructor creates it.
         */
        private static final net.minecraft.world.level.block.Block PLACE_BLOCK = net.lannedor.ninshuorigins.common.block.ModBlocks.KAMIZURU_HIVE.get();
        /**
         * 900 ticks is 45 seconds at the standard 20 ticks per second.
         */
        private static final int LIFETIME_TICKS = 900;
        private static final String COOLDOWN_TAG = "BeeHiveCooldown";
        /**
         * 120 ticks, 6 seconds.
         */
        private static final int COOLDOWN_TICKS = 120;
        private static final int HIVE_BEES = 4;

        @Override protected int getId() { return 2; }
        @Override protected int unlockCost() { return 35; }

        @Override
        public int getCost() {
            return 20;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/kamizuru/kamizurujutsu3.png");
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || !(world instanceof ServerLevel server)) return;

            // An unlocking cast returns here before the cooldown check, so it never places a hive.
            if (!checkPlayerUnlockedOrUnlock(player, world, "Bee Hive")) return;

            if (player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            // Place against the looked-at block face, otherwise two blocks ahead of the player
            HitResult hit = player.m_19907_(20.0, 0.0f, false);
            // The ray reaches up to 20 blocks from the player.
            final BlockPos placePos;
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult bhr = (BlockHitResult) hit;
                // Takes the neighbour on the hit face, so the hive sits against the looked-at
                // block instead of replacing it.
                placePos = bhr.m_82425_().m_121945_(bhr.m_82434_());
            } else {
                var look = player.m_20154_();
                // Only the horizontal look components are used and Y stays at the player's feet;
                // e.g. at (10.3, 64, 5.2) facing +X this gives (12.3, 64, 5.2), which falls in
                // block (12, 64, 5).
                placePos = BlockPos.m_274561_(player.m_20185_() + look.f_82479_ * 2.0, player.m_20186_(), player.m_20189_() + look.f_82481_ * 2.0);
            }

            // An unloaded target position ends the cast silently with no cooldown.
            if (!server.m_46749_(placePos)) return;
            // Only replaceable block states may be overwritten; anything else ends the cast with a
            // message and no cooldown.
            if (!server.m_8055_(placePos).m_247087_()) {
                player.m_5661_(Component.m_237113_("§7No space to place the hive."), true);
                return;
            }

            server.m_46597_(placePos, PLACE_BLOCK.m_49966_());
            // Removal is scheduled by server tick count, e.g. placed at tick 1000 it is due at
            // tick 1900, and keyed by this level's dimension.
            TempBlockRemover.add(placePos, ServerLifecycleHooks.getCurrentServer().m_129921_() + LIFETIME_TICKS, server.m_46472_(), PLACE_BLOCK);
            // The owner is set only when the placed block's block entity is the hive type.
            if (server.m_7702_(placePos) instanceof net.lannedor.ninshuorigins.common.block.entities.KamizuruHiveBlockEntity hive) hive.setOwnerUUID(player.m_20148_());
            world.m_5594_(null, placePos, SoundEvents.f_11967_, SoundSource.PLAYERS, 1f, 1f);
            spawnHoneyPuffs(server, placePos);

            spawnHiveBees(server, player, placePos);

            // Reached only after a successful placement, so every earlier return leaves the jutsu
            // ready to retry.
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(Component.m_237113_("§eKamizuru: Bee Hive!"), true);
        }

        /**
         * Spawns up to HIVE_BEES owned, tamed bees; a failed creation is skipped, so fewer can
         * appear.
         */
        private void spawnHiveBees(ServerLevel server, Player owner, BlockPos hivePos) {
            for (int i = 0; i < HIVE_BEES; i++) {
                BeeEntity bee = ModEntities.BEE.get().m_20615_(server);
                if (bee == null) continue;

                // Offsets fall in -1 to 1 block on X and Z around the hive centre, with a random
                // yaw in 0 to 360 degrees.
                double ox = (server.f_46441_.m_188500_() - 0.5) * 2.0;
                double oz = (server.f_46441_.m_188500_() - 0.5) * 2.0;
                bee.m_7678_(hivePos.m_123341_() + 0.5 + ox, hivePos.m_123342_() + 1.2, hivePos.m_123343_() + 0.5 + oz, server.f_46441_.m_188501_() * 360f, 0f);

                // Owner and tamed flag are set before the bee is added to the level.
                bee.m_21816_(owner.m_20148_());
                bee.m_7105_(true);

                server.m_7967_(bee);
            }
        }

        /**
         * Each of the 25 puffs lands within 0.6 blocks of the hive centre horizontally and up to
         * one block above it.
         */
        private void spawnHoneyPuffs(net.minecraft.server.level.ServerLevel server, BlockPos pos) {
            for (int i = 0; i < 25; i++) {
                double ox = (server.f_46441_.m_188500_() - 0.5) * 1.2;
                double oy = server.f_46441_.m_188500_() * 1.0;
                double oz = (server.f_46441_.m_188500_() - 0.5) * 1.2;
                // A count of one with zero spread and speed puts each particle exactly at its
                // computed point.
                server.m_8767_(
                        ParticleTypes.f_123780_,
                        pos.m_123341_() + 0.5 + ox, pos.m_123342_() + 0.5 + oy, pos.m_123343_() + 0.5 + oz,
                        1, 0, 0, 0, 0
                );
            }
        }
    }

    /**
     * Shown to the player as Bee Swarm: spawns a strength-scaled swarm and points the player's
     * nearby bees at the looked-at entity.
     */
    public static class BeeHoney extends UnlockableKamizuruJutsu {

        private static final int BASE_BEES   = 4;
        private static final double SPAWN_RADIUS = 2.0;

        private static final String COOLDOWN_TAG = "BeeHoneyCooldown";
        private static final int COOLDOWN_TICKS  = 240;

        @Override protected int getId() { return 3; }
        @Override protected int unlockCost() { return 45; }

        @Override
        public int getCost() {
            return 25;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/kamizuru/kamizurujutsu1.png");
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || !(world instanceof ServerLevel server)) return;

            // An unlocking cast returns here, before the cooldown check and before any sound or
            // bees.
            if (!checkPlayerUnlockedOrUnlock(player, world, "Bee Swarm")) return;

            if (player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11697_, SoundSource.PLAYERS, 1.0f, 1.0f);
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11691_, SoundSource.HOSTILE, 0.7f, 1.2f);

            // The focus is chosen before the swarm spawns, so new bees cannot become the target.
            LivingEntity focus = getLookTarget(player, server, 24.0);

            // Example: strength 1.5 gives floor(3.0) = 3 extra, 7 bees; zero or negative strength
            // gives the base 4.
            int count = BASE_BEES + Math.max(0, (int) Math.floor(strength * 2.0f));
            BeeEntity.spawnSwarm(server, player, count, SPAWN_RADIUS);

            // Point the player's nearby bees at the looked-at target
            if (focus != null) {
                // The box extends 8 blocks out from the player's block, so it catches any of the
                // player's bees in range, including ones spawned by earlier casts.
                AABB bubble = new AABB(player.m_20183_()).m_82400_(8.0);
                for (BeeEntity bee : server.m_6443_(BeeEntity.class, bubble,
                        b -> b.m_269323_() == player || ownerMatches(b, player))) {
                    bee.m_6710_(focus);
                }
            }

            // 30 particles within one block horizontally and 0.7 to 1.9 blocks above the player's
            // feet.
            for (int i = 0; i < 30; i++) {
                double ox = (server.f_46441_.m_188500_() - 0.5) * 2.0;
                double oy = server.f_46441_.m_188500_() * 1.2;
                double oz = (server.f_46441_.m_188500_() - 0.5) * 2.0;
                server.m_8767_(ParticleTypes.f_123780_,
                        player.m_20185_() + ox, player.m_20186_() + 0.7 + oy, player.m_20189_() + oz,
                        1, 0, 0, 0, 0);
            }

            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(Component.m_237113_("§eKamizuru: Bee Swarm!"), true);
        }

        /**
         * Treats a missing owner UUID, or any exception while reading it, as no match.
         */
        private static boolean ownerMatches(BeeEntity bee, Player player) {
            try {
                return bee.m_21805_() != null && bee.m_21805_().equals(player.m_20148_());
            } catch (Exception ignored) { return false; }
        }

        /**
         * Picks the living, pickable entity closest in angle to the look direction, not the
         * nearest one, searching a box around the eye-to-end segment grown by one block.
         */
        @Nullable
        private LivingEntity getLookTarget(Player player, ServerLevel server, double maxDist) {
            Vec3 eye  = player.m_146892_();
            Vec3 look = player.m_20154_();
            Vec3 end  = eye.m_82549_(look.m_82490_(maxDist));
            AABB box  = new AABB(eye, end).m_82400_(1.0);

            LivingEntity best = null;
            // Starting at 0.92 makes that the entry threshold: only entities within roughly 23
            // degrees of the look direction can win.
            double bestDot = 0.92;

            for (LivingEntity e : server.m_6443_(LivingEntity.class, box, le ->
                    le != player && le.m_6084_() && le.m_6097_())) {
                Vec3 to = e.m_146892_().m_82546_(eye).m_82541_();
                double dot = to.m_82526_(look);
                // Distances are compared squared, e.g. 24 blocks becomes 576, measured from the
                // eye to the entity's position.
                if (dot > bestDot && eye.m_82557_(e.m_20182_()) <= maxDist * maxDist) {
                    bestDot = dot; best = e;
                }
            }
            return best;
        }
    }

    /**
     * Sends a strength-scaled stinger swarm at the looked-at entity; without a target nothing
     * spawns and no cooldown is set.
     */
    public static class ThousandBeeStingsTechnique extends UnlockableKamizuruJutsu {

        private static final String COOLDOWN_TAG = "ThousandBeeStingsCooldown";
        private static final int COOLDOWN_TICKS  = 300;

        private static final int    BASE_BEES    = 8;
        private static final double SPAWN_RADIUS = 3.0;

        @Override protected int getId() { return 4; }
        @Override protected int unlockCost() { return 65; }

        @Override
        public int getCost() {
            return 35;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/kamizuru/kamizurujutsu5.png");
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || !(world instanceof ServerLevel server)) return;

            // An unlocking cast returns here, before the cooldown and target checks.
            if (!checkPlayerUnlockedOrUnlock(player, world, "Thousand Bee Stings Technique")) return;

            if (player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            LivingEntity target = getLookTarget(player, server, 28.0);
            if (target == null) {
                player.m_5661_(Component.m_237113_("§7No target found."), true);
                return;
            }

            // The cast truncates toward zero, e.g. strength 1.3 gives 5.2, so 5 extra and 13 bees;
            // negatives give the base 8.
            int count = BASE_BEES + Math.max(0, (int) (strength * 4.0f));
            BeeEntity.spawnStingerSwarm(server, player, target, count, SPAWN_RADIUS);

            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11697_, SoundSource.PLAYERS, 1.2f, 1.1f);
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11691_, SoundSource.HOSTILE, 0.8f, 1.4f);
            // 45 particles within 1.25 blocks horizontally and 0.6 to 2.1 blocks above the feet.
            for (int i = 0; i < 45; i++) {
                server.m_8767_(ParticleTypes.f_123780_,
                        player.m_20185_() + (server.f_46441_.m_188500_() - 0.5) * 2.5,
                        player.m_20186_() + 0.6 + server.f_46441_.m_188500_() * 1.5,
                        player.m_20189_() + (server.f_46441_.m_188500_() - 0.5) * 2.5,
                        1, 0, 0, 0, 0);
            }

            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(Component.m_237113_("§eKamizuru: Thousand Bee Stings Technique!"), true);
        }

        /**
         * Same selection as BeeHoney's lookup but with a box grown by 1.5 and a looser 0.88
         * threshold, about 28 degrees.
         */
        @Nullable
        private LivingEntity getLookTarget(Player player, ServerLevel server, double maxDist) {
            Vec3 eye  = player.m_146892_();
            Vec3 look = player.m_20154_();
            Vec3 end  = eye.m_82549_(look.m_82490_(maxDist));
            AABB box  = new AABB(eye, end).m_82400_(1.5);

            LivingEntity best = null; double bestDot = 0.88;
            for (LivingEntity e : server.m_6443_(LivingEntity.class, box,
                    le -> le != player && le.m_6084_() && le.m_6097_())) {
                Vec3 to = e.m_146892_().m_82546_(eye).m_82541_();
                double dot = to.m_82526_(look);
                if (dot > bestDot && eye.m_82557_(e.m_20182_()) <= maxDist * maxDist) { bestDot = dot; best = e; }
            }
            return best;
        }
    }

    /**
     * Launches a single owned bomb bee from in front of the player, aimed at the looked-at entity
     * when there is one.
     */
    public static class BeeBombJutsu extends UnlockableKamizuruJutsu {

        private static final String COOLDOWN_TAG = "BeeBombCooldown";
        private static final int    COOLDOWN_TICKS  = 240;

        @Override protected int getId() { return 5; }
        @Override protected int unlockCost() { return 55; }

        @Override
        public int getCost() {
            return 30;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/kamizuru/kamizurujutsu4.png");
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || !(world instanceof ServerLevel server)) return;

            // An unlocking cast returns here, before the cooldown check and before any bee is
            // made.
            if (!checkPlayerUnlockedOrUnlock(player, world, "Bee Bomb")) return;

            if (player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            // May be null; the bomb bee is still released, just without a target.
            LivingEntity target = getLookTarget(player, server, 24.0);

            BeeEntity bee = ModEntities.BEE.get().m_20615_(server);
            // If the bee cannot be created, the cast ends before the cooldown is set.
            if (bee == null) return;

            var look = player.m_20154_();
            // Spawns 1.5 blocks ahead horizontally and 0.25 above eye height, facing the player's
            // yaw.
            bee.m_7678_(
                    player.m_20185_() + look.f_82479_ * 1.5,
                    player.m_20188_() + 0.25,
                    player.m_20189_() + look.f_82481_ * 1.5,
                    player.m_146908_(), 0f
            );
            bee.m_21816_(player.m_20148_());
            bee.m_7105_(true);
            bee.setBeeBomb(true);

            // Owner, tame, bomb flag and target are all set before the bee enters the level.
            if (target != null) bee.m_6710_(target);

            server.m_7967_(bee);

            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11696_, SoundSource.PLAYERS, 1.2f, 0.8f);

            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(Component.m_237113_("§eKamizuru: Bee Bomb!"), true);
        }

        /**
         * Same cone and box as the Thousand Bee Stings lookup, 0.88 threshold and 1.5 growth.
         */
        @Nullable
        private LivingEntity getLookTarget(Player player, ServerLevel server, double maxDist) {
            Vec3 eye  = player.m_146892_();
            Vec3 look = player.m_20154_();
            Vec3 end  = eye.m_82549_(look.m_82490_(maxDist));
            AABB box  = new AABB(eye, end).m_82400_(1.5);

            LivingEntity best=null; double bestDot=0.88;
            for (LivingEntity e : server.m_6443_(LivingEntity.class, box,
                    le -> le != player && le.m_6084_() && le.m_6097_())) {
                Vec3 to = e.m_146892_().m_82546_(eye).m_82541_();
                double dot = to.m_82526_(look);
                if (dot>bestDot && eye.m_82557_(e.m_20182_())<=maxDist*maxDist) { bestDot=dot; best=e; }
            }
            return best;
        }
    }

    /**
     * Clears queued temporary blocks once their scheduled server tick is reached, checking at the
     * end of each server tick.
     */
    @Mod.EventBusSubscriber(modid = "ninshuorigins")
    public static class TempBlockRemover {
        /**
         * Stores an immutable copy of the position, so later changes to a mutable position passed
         * in cannot move the entry.
         */
        public static void add(BlockPos pos, int removeAtTick, net.minecraft.resources.ResourceLocation dimension, net.minecraft.world.level.block.Block expectedBlock) {
            PENDING.add(new Entry(pos.m_7949_(), removeAtTick, dimension, expectedBlock));
        }

        /**
         * Filled by add and drained by the tick handler; due entries are removed during iteration.
         */
        private static final List<Entry> PENDING = new ArrayList<>();

        private record Entry(
                BlockPos pos,
                int removeAtTick,
                net.minecraft.resources.ResourceLocation dimension,
                net.minecraft.world.level.block.Block expectedBlock
        ) {}

        private static net.minecraft.resources.ResourceLocation dimension(ServerLevel level) {
            return level.m_46472_().m_135782_();
        }

        /**
         * Overload taking a dimension key, reduced to its location before queueing.
         */
        public static void add(BlockPos pos, int removeAtTick, net.minecraft.resources.ResourceKey<Level> dimKey, net.minecraft.world.level.block.Block block) {
            TempBlockRemover.add(pos, removeAtTick, dimKey.m_135782_(), block);
        }

        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent e) {
            // Only the END phase proceeds, so each server tick is processed once.
            if (e.phase != TickEvent.Phase.END) return;
            var server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) return;

            int now = server.m_129921_();
            java.util.Iterator<Entry> it = PENDING.iterator();

            while (it.hasNext()) {
                Entry en = it.next();
                // An entry is due once the tick count reaches or passes its removal tick.
                if (now >= en.removeAtTick) {
                    // Rebuilds the level key from the stored dimension location to find the level.
                    var level = server.m_129880_(net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, en.dimension));
                    if (level != null && level.m_46749_(en.pos)) {
                        // only remove if it’s still the expected block
                        if (level.m_8055_(en.pos).m_60713_(en.expectedBlock)) {
                            // The block is replaced with air, followed by a sound and a burst of
                            // 10 particles.
                            level.m_46597_(en.pos, Blocks.f_50016_.m_49966_());
                            level.m_5594_(null, en.pos, SoundEvents.f_11964_, SoundSource.BLOCKS, 0.9f, 1.0f);
                            level.m_8767_(ParticleTypes.f_123769_, en.pos.m_123341_() + 0.5, en.pos.m_123342_() + 0.6, en.pos.m_123343_() + 0.5, 10, 0.2, 0.2, 0.2, 0.02);
                        }
                    }
                    // The entry is dropped once due, even when the level was missing, the chunk
                    // unloaded or the block changed; removing through the iterator keeps the loop
                    // valid.
                    it.remove();
                }
            }
        }
    }
}
