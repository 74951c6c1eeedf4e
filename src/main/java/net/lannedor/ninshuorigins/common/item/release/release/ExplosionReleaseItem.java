/*
 * Defines an explosion release item with three player jutsus, Defence, Landmine Fist and Impact,
 * plus the Forge event handlers they depend on. Each jutsu extends UnlockableExplosionJutsu, so
 * its first cast while locked spends JP, records its id under Unlocked_Explosion_Jutsu and then
 * carries on with the effect in the same cast. Cooldowns are integer tags in the player's
 * persistent data. A cast sets its cooldown and syncs it to the client, and each server player
 * tick counts it down by one. Landmine Fist works in two stages: casting sets an armed flag, and
 * the next permitted melee hit, caught by the attack event, uses up the flag to detonate on the
 * target.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCExplodingPalmSync;
import net.lannedor.ninshuorigins.client.network.SCExplosionFXPacket;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public class ExplosionReleaseItem extends Release_Base {

    /**
     * Shared by all three jutsus, so their ids 1 to 3 must stay distinct within this one field.
     */
    private static final String CAP_FIELD = "Unlocked_Explosion_Jutsu";

    public ExplosionReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new Defence(),          // 1
                new LandmineFist(),     // 2
                new Impact()            // 3
        );
    }

    /* ---------------------- helpers ---------------------- */

    private static void tell(Player p, String text) {
        p.m_5661_(Component.m_237113_(text), true);
    }

    /**
     * A missing key reads as 0, so a player who has never cast the jutsu is not on cooldown.
     */
    private static boolean isOnCooldown(LivingEntity entity, String key) {
        return entity.getPersistentData().m_128451_(key) > 0;
    }

    /**
     * Counts down by one and stops at 0, so a value of 30 clears after 30 calls; the decreasing
     * value is not sent to the client.
     */
    private static void tickCooldown(Player player, String key) {
        CompoundTag tag = player.getPersistentData();
        int remaining = tag.m_128451_(key);
        if (remaining > 0) {
            tag.m_128405_(key, remaining - 1);
        }
    }

    /**
     * Writes the server-side tag and, for server players, sends the new value in an
     * SCJutsuSyncPacket so the client can show it; other entities only get the tag.
     */
    private static void setCooldownAndSync(LivingEntity entity, String key, int value) {
        entity.getPersistentData().m_128405_(key, value);
        if (entity instanceof ServerPlayer serverPlayer) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new SCJutsuSyncPacket(key, value)
            );
        }
    }

    /* ---------------------- player ticking ---------------------- */

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase counts, so each cooldown drops once per tick rather than twice; at 20
        // ticks per second, Defence's 30 ticks last 1.5 seconds.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        // These keys must match each jutsu's COOLDOWN_TAG; a cooldown stored under any other key
        // would never count down.
        tickCooldown(player, "DefenceCooldown");
        tickCooldown(player, "ExplodingPalmCooldown");
        tickCooldown(player, "ImpactCooldown");
    }

    /* ---------------------- attack event ---------------------- */

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // Runs for every melee attack on the server; tryExplodingPalm returns early unless
        // Landmine Fist is armed.
        Player player = event.getEntity();
        Entity target = event.getTarget();
        if (player.m_9236_().f_46443_) return;

        LandmineFist.tryExplodingPalm(player, target);
    }

    /* ---------------------- base unlock helper ---------------------- */

    public abstract static class UnlockableExplosionJutsu extends NinshuJutsu {

        /** ID used for unlock tracking */
        protected abstract int getId();

        /** JP cost to unlock */
        protected abstract int unlockCost();

        /**
         * Non-players count as unlocked; players are checked against the shared CAP_FIELD using
         * the subclass's getId.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return true;
        }

        /**
         * Example: Landmine Fist costs 50 JP, so a player with 45 JP is refused with a message,
         * while a player with 80 JP is left with 30, the jutsu is unlocked and the variables are
         * synced.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            int jp = (Integer) vars.getData("JP", Integer.class.getName());
            int cost = unlockCost();

            if (jp < cost) {
                tell(player, "§cNot enough JP to unlock " + jutsuName + ". Need " + cost + " JP.");
                return false;
            }

            vars.setData("JP", Integer.class.getName(), jp - cost);
            EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
            vars.sync(player);
            tell(player, "§aYou have unlocked " + jutsuName + "!");
            return true;
        }

        /**
         * Returns true when the jutsu is already unlocked or after a successful unlock, so the
         * first paid cast also performs the jutsu; the second isUnlocked call confirms the unlock
         * was recorded.
         */
        protected boolean checkUnlockedOrUnlock(Player player, Level world, String jutsuName) {
            if (isUnlocked(player, world)) {
                return true;
            }
            return tryUnlock(player, jutsuName) && isUnlocked(player, world);
        }
    }

    /* ---------------------- Defence ---------------------- */

    public static class Defence extends UnlockableExplosionJutsu {

        private static final String COOLDOWN_TAG = "DefenceCooldown";
        /**
         * 30 ticks, counted down in onPlayerTick.
         */
        private static final int COOLDOWN_TICKS = 30;

        private static final int JUTSU_ID = 1;
        private static final int CHAKRA_COST = 20;
        private static final int JP_UNLOCK_COST = 30;

        @Override
        public int getCost() {
            return CHAKRA_COST;
        }

        @Override
        protected int unlockCost() {
            return JP_UNLOCK_COST;
        }

        @Override
        protected int getId() {
            return JUTSU_ID;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/explosion/explosionjutsu1.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return isOnCooldown(entity, COOLDOWN_TAG);
        }

        /**
         * Steps run in order: cooldown check, unlock, then the effect; the cooldown is set only at
         * the end, so a refused unlock starts no cooldown.
         */
        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return; // server only

            if (onCooldown(player, world)) {
                tell(player, "§cJutsu is on cooldown.");
                return;
            }

            if (!checkUnlockedOrUnlock(player, world, "Explosion Defence")) {
                return;
            }

            tell(player, "§aExplosion Release: Defence Technique");

            Vec3 lookVec = player.m_20154_();
            Vec3 eyePos = player.m_146892_();
            // The blast centre lies 4 blocks along the look vector from the eyes, so looking due
            // north from eye height 65 puts it 4 blocks north at height 65; power 4 with
            // interaction NONE leaves blocks intact.
            Vec3 explosionPos = eyePos.m_82549_(lookVec.m_82490_(4.0));
            world.m_254849_(player, explosionPos.f_82479_, explosionPos.f_82480_, explosionPos.f_82481_, 4.0f, Level.ExplosionInteraction.NONE);

            reflectProjectiles(player, lookVec);

            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
        }

        /**
         * Only projectiles inside the player's bounding box, grown by 3 in every direction, are
         * considered.
         */
        private static void reflectProjectiles(Player player, Vec3 direction) {
            List<Entity> nearbyEntities = player.m_9236_().m_6249_(
                    player,
                    player.m_20191_().m_82400_(3.0),
                    candidate -> candidate instanceof Projectile
            );

            for (Entity e : nearbyEntities) {
                if (e instanceof Projectile proj) {
                    Vec3 toProj = proj.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                    // The dot product of the look direction with the unit vector toward the
                    // projectile exceeds 0.5 only within about 60 degrees of where the player
                    // faces; such projectiles get their velocity reversed and scaled by 1.2, so
                    // (0, 0, -1) becomes (0, 0, 1.2).
                    if (direction.m_82526_(toProj) > 0.5) {
                        proj.m_20256_(proj.m_20184_().m_82490_(-1.2));
                        // Setting this flag marks the changed velocity to be sent to clients.
                        proj.f_19864_ = true;
                    }
                }
            }
        }
    }

    /* ---------------------- Landmine Fist ---------------------- */

    public static class LandmineFist extends UnlockableExplosionJutsu {

        /**
         * Armed flag in persistent data, set by executeJutsu and cleared by tryExplodingPalm.
         */
        private static final String ACTIVE_TAG = "ExplodingPalmActive";
        private static final String COOLDOWN_TAG = "ExplodingPalmCooldown";
        /**
         * 100 ticks, about 5 seconds, started at detonation rather than at arming.
         */
        private static final int COOLDOWN_TICKS = 100;

        private static final int JUTSU_ID = 2;
        private static final int CHAKRA_COST = 35;
        private static final int JP_UNLOCK_COST = 50;

        @Override
        public int getCost() {
            return CHAKRA_COST;
        }

        @Override
        protected int unlockCost() {
            return JP_UNLOCK_COST;
        }

        @Override
        protected int getId() {
            return JUTSU_ID;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/explosion/explosionjutsu2.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return isOnCooldown(entity, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return; // server only

            if (onCooldown(player, world)) {
                tell(player, "§cLandmine Fist is on cooldown.");
                return;
            }

            if (!checkUnlockedOrUnlock(player, world, "Landmine Fist")) {
                return;
            }

            // Arming sets no cooldown, so the earlier check only blocks re-arming within 100 ticks
            // of the last detonation; arming twice just sets the flag again.
            CompoundTag tag = player.getPersistentData();
            Vec3 lookVec = player.m_20154_();

            tag.m_128379_(ACTIVE_TAG, true);
            reflectProjectiles(player, lookVec);

            tell(player, "§aExplosion Release: Landmine Fist armed.");
        }

        /**
         * Uses the same cone test and 1.2 reversal as Defence's copy; Impact also calls this one.
         */
        private static void reflectProjectiles(Player player, Vec3 direction) {
            List<Entity> nearbyEntities = player.m_9236_().m_6249_(
                    player,
                    player.m_20191_().m_82400_(3.0),
                    candidate -> candidate instanceof Projectile
            );

            for (Entity e : nearbyEntities) {
                if (e instanceof Projectile proj) {
                    Vec3 toProj = proj.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                    if (direction.m_82526_(toProj) > 0.5) {
                        Vec3 newMotion = proj.m_20184_().m_82490_(-1.2);
                        proj.m_20256_(newMotion);
                        proj.f_19864_ = true;
                    }
                }
            }
        }

        /**
         * Does nothing unless the player is armed, the target is a living entity and
         * SquadCombatRules allows the hit; a refused hit keeps the flag, so the next allowed hit
         * still fires.
         */
        public static void tryExplodingPalm(Player player, Entity target) {
            CompoundTag tag = player.getPersistentData();
            if (!tag.m_128471_(ACTIVE_TAG)) return;
            if (!(target instanceof LivingEntity le)) return;
            if (!SquadCombatRules.canDamage(player, le)) return;

            // The flag is cleared and the cooldown set before any effect, so one arming yields at
            // most one detonation.
            tag.m_128379_(ACTIVE_TAG, false);
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);

            // The ServerPlayer cast relies on onAttackEntity having returned on the client side;
            // the packet tells the client the palm is disarmed and gives the 100 tick cooldown.
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                    new SCExplodingPalmSync(false, COOLDOWN_TICKS)
            );

            Level level = player.m_9236_();
            // The blast is centred one block above the target's feet, with power 6 and no block
            // interaction.
            Vec3 explosionPos = target.m_20182_().m_82520_(0, 1, 0);

            tell(player, "§aExplosion Release: Landmine Fist!");
            level.m_254849_(player, explosionPos.f_82479_, explosionPos.f_82480_, explosionPos.f_82481_, 6.0f, Level.ExplosionInteraction.NONE);

            DamageSource src = level.m_269111_().m_269036_(null, player);
            // Deals 9999 damage, on top of the explosion, from a damage source built with the
            // player as its second argument.
            le.m_6469_(src, 9999.0f);

            // Knockback replaces the target's velocity with the unit vector from player to target
            // times 2, so a target 3 blocks east ends up moving at (2, 0, 0).
            Vec3 knock = le.m_20182_().m_82546_(player.m_20182_()).m_82541_();
            le.m_20256_(knock.m_82490_(2.0));
            le.f_19864_ = true;
        }
    }

    /* ---------------------- Impact ---------------------- */

    public static class Impact extends UnlockableExplosionJutsu {

        private static final String COOLDOWN_TAG = "ImpactCooldown";
        /**
         * 80 ticks, which is 4 seconds at 20 ticks per second.
         */
        private static final int COOLDOWN_TICKS = 80;

        private static final int JUTSU_ID = 3;
        private static final int CHAKRA_COST = 45;
        private static final int JP_UNLOCK_COST = 70;

        @Override
        public int getCost() {
            return CHAKRA_COST;
        }

        @Override
        protected int unlockCost() {
            return JP_UNLOCK_COST;
        }

        @Override
        protected int getId() {
            return JUTSU_ID;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/explosion/explosionjutsu3.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return isOnCooldown(entity, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return; // server only

            if (onCooldown(player, world)) {
                tell(player, "§cJutsu is on cooldown.");
                return;
            }

            if (!checkUnlockedOrUnlock(player, world, "Explosion Impact")) {
                return;
            }

            tell(player, "§aExplosion Release: Impact");
            // Swings the main hand so the cast shows an arm motion.
            player.m_6674_(InteractionHand.MAIN_HAND);

            Vec3 lookVec = player.m_20154_();
            // Picks up to 5 blocks along the view, ignoring fluids; a block hit centres the blast
            // on the hit point, and a miss uses the player's own position.
            HitResult hit = player.m_19907_(5.0, 0.0f, false);
            Vec3 explosionPos = hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_() : player.m_20182_();

            if (world instanceof ServerLevel serverLevel) {
                // Block damage follows the mobGriefing game rule: DESTROY when the rule is on and
                // KEEP otherwise.
                boolean mobGriefing = world.m_46469_().m_46207_(GameRules.f_46132_);
                Explosion.BlockInteraction interaction =
                        mobGriefing ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP;

                Explosion explosion = new Explosion(
                        serverLevel,
                        player,
                        null,
                        null,
                        explosionPos.f_82479_,
                        explosionPos.f_82480_,
                        explosionPos.f_82481_,
                        4.0f,
                        false,
                        interaction
                );

                // The FX packet goes only to the caster; explode then gathers the affected blocks
                // and entities, and finalizing with false applies the results without particles
                // from this object.
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                        new SCExplosionFXPacket(explosionPos.f_82479_, explosionPos.f_82480_, explosionPos.f_82481_)
                );

                explosion.m_46061_();
                explosion.m_46075_(false);
            }

            // Living entities within 4 of the blast centre, the caster excluded, get a push added
            // to their current velocity.
            List<Entity> affectedEntities = world.m_6249_(
                    player,
                    new AABB(explosionPos, explosionPos).m_82400_(4.0),
                    candidate -> candidate instanceof LivingEntity && candidate != player
            );

            for (Entity e : affectedEntities) {
                // The push is the unit vector from the blast to the entity times 1.5, so an entity
                // 2 blocks east gains (1.5, 0, 0); an entity exactly at the centre gets no push,
                // because normalizing a near-zero vector gives zero.
                Vec3 push = e.m_20182_().m_82546_(explosionPos).m_82541_().m_82490_(1.5);
                e.m_20256_(e.m_20184_().m_82549_(push));
                e.f_19864_ = true;
            }

            // Reuses Landmine Fist's projectile reflection, then starts the 80 tick cooldown last,
            // after every effect has run.
            LandmineFist.reflectProjectiles(player, lookVec);
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
        }
    }
}
