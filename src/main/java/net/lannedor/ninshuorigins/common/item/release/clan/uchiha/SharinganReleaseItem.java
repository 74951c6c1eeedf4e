/*
 * Defines the Sharingan release item and the five Uchiha jutsu it carries. The item's constructor
 * hands one instance of each jutsu to Release_Base, and its tooltip lists their unlock prices.
 * Each jutsu follows the same order when pressed: gate checks through canUseSharingan, a first
 * press that only tries to buy the unlock with JP, a cooldown check, then the effect. Chakra and
 * cooldown are charged only once the effect has landed. The caster and the targets share state
 * through their capability variables: Chakra, JP, Genjutsu, and the GenjutsuAttacker, GenjutsuType
 * and GenjutsuTime keys. Cooldowns and the Izanagi toggle are kept in each player's persistent
 * NBT.
 */
package net.lannedor.ninshuorigins.common.item.release.clan.uchiha;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.entity.player.PlayerTickHandler;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.client.utils.TooltipUtils;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.lannedor.ninshuorigins.common.utils.GenjutsuVisibilityUtil;

    /**
     * Item that bundles the Uchiha Sharingan jutsu under the ninjutsu category; all of its
     * behaviour beyond the tooltip comes from Release_Base and the nested jutsu classes.
     */
    public class SharinganReleaseItem extends Release_Base {
        public SharinganReleaseItem()
            {
                // The jutsu are passed in this order, which differs from their getId values (5, 1,
                // 4, 2, 3); the ids, not the position here, are what unlocking and the tooltip
                // use.
                super(new Item.Properties(), 
                Jutsu.Enum.NINJUTSU, 
                
                //Jutsu Imports
                new Izanagi(),
                new Coercion(),
                new MirrorHeavenEarthChange(),
                new MirageCrow(),
                new Shackling_Stakes());
            }        
        
        /**
         * After the base tooltip, one unlock line is added per jutsu. Each line's id and cost must
         * match that jutsu's getId and unlockCost (Coercion 1/22 through Izanagi 5/150), or the
         * tooltip will show a price that tryUnlock does not charge.
         */
        @OnlyIn(Dist.CLIENT)
        @Override
        public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
            super.m_7373_(itemstack, world, list, flag);

            // 🔥 Unlock tooltips (generic version)
            TooltipUtils.addUnlockTooltip(list, "Unlocked_Uchiha_Jutsu", 1, 22, "Coercion Sharingan");
            TooltipUtils.addUnlockTooltip(list, "Unlocked_Uchiha_Jutsu", 2, 25, "Demonic Illusion: Mirage Crow");
            TooltipUtils.addUnlockTooltip(list, "Unlocked_Uchiha_Jutsu", 3, 65, "Shackling Stakes");
            TooltipUtils.addUnlockTooltip(list, "Unlocked_Uchiha_Jutsu", 4, 100, "Mirror Heaven and Earth Change");
            TooltipUtils.addUnlockTooltip(list, "Unlocked_Uchiha_Jutsu", 5, 150, "Izanagi");
        }

        
        /**
         * Shared base for the Sharingan jutsu. Subclasses supply an id, an unlock price, a
         * cooldown key and length, and a base chakra cost, and reuse the gate, unlock, chakra,
         * cooldown and eye-contact helpers below.
         */
        public abstract static class UnlockableUchihaJutsu extends NinshuJutsu {

        /**
         * Capability key under which unlocked ids are stored; it matches the key the item tooltip
         * reads.
         */
        protected static final String CAP_FIELD = "Unlocked_Uchiha_Jutsu";

        /**
         * The id must be unique among the subclasses, since unlocks are stored per id under the
         * same CAP_FIELD.
         */
        protected abstract int getId();
        protected abstract int unlockCost();
        protected abstract String getCooldownTag();
        protected abstract int getCooldownTicks();
        protected abstract int getBaseChakraCost();

        /**
         * The cost grows by one for every full 8 points of Genjutsu, using integer division. For
         * example, Genjutsu 20 gives 20 / 8 = 2, so Coercion's base of 20 becomes 22. Math.max
         * keeps negative Genjutsu from lowering the cost below the base.
         */
        protected int getScaledChakraCost(Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            int genjutsu = (int) vars.getData("Genjutsu", Integer.class.getName());

            // every 8 genjutsu = +1 chakra cost
            return getBaseChakraCost() + Math.max(0, genjutsu / 8);
        }
        
        

        /**
         * Eye-contact test used for every target by the three targeting jutsu. A target passes
         * only if it is alive, is not the caster, is within range, is not screened by smoke, and
         * both of the two mutual checks pass. After that, the directional test at the end must
         * also pass.
         */
        protected boolean hasEyeContact(Player caster, LivingEntity target, double range) {
            if (target == null || !target.m_6084_() || target == caster) return false;

            // The range is compared squared, so no square root is taken; a range of 20 means a
            // limit of 400.
            if (caster.m_20280_(target) > range * range) return false;
            // Smoke between the two breaks contact even when both can otherwise see each other.
            if (GenjutsuVisibilityUtil.smokeBlocksGenjutsu(caster, target)) return false;
            if (!target.m_142582_(caster)) return false;
            if (!caster.m_142582_(target)) return false;

            // Eye positions and normalized look vectors are taken at partial tick 1.0 so the
            // directional comparison below works on unit-length vectors.
            Vec3 casterEye = caster.m_20299_(1.0F);
            Vec3 targetEye = target.m_20299_(1.0F);

            Vec3 targetLook = target.m_20154_().m_82541_();
            Vec3 casterLook = caster.m_20154_().m_82541_();

            Vec3 targetToCasterEyes = casterEye.m_82546_(targetEye).m_82541_();
            Vec3 casterToTargetEyes = targetEye.m_82546_(casterEye).m_82541_();

            // Each value compares one side's look vector with the normalized direction toward the
            // other side's eyes; a higher value means the two directions line up more closely.
            double targetLookingAtCasterEyes = targetLook.m_82526_(targetToCasterEyes);
            double casterLookingAtTarget = casterLook.m_82526_(casterToTargetEyes);

            // The target's bound (0.92) is stricter than the caster's (0.75), so the target must
            // face the caster's eyes closely while the caster only needs to face roughly toward
            // the target.
            return targetLookingAtCasterEyes > 0.92 && casterLookingAtTarget > 0.75;
        }

        /**
         * Gate checked before unlocking, cooldown or cost. The checks run in order (Sharingan
         * unlocked, Sharingan eye equipped, dojutsu active, not standing in smoke), and only the
         * first failure is reported to the player.
         */
        protected boolean canUseSharingan(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            boolean dojutsuActive = Boolean.TRUE.equals(vars.getData("Dojutsu_Active", Boolean.class.getName()));
            boolean sharinganUnlocked = Boolean.TRUE.equals(vars.getData("Sharingan_Unlocked", Boolean.class.getName()));

            if (!sharinganUnlocked) {
                player.m_5661_(Component.m_237113_("§cYou have not unlocked the Sharingan."), true);
                return false;
            }

            if (!hasSharinganEyeEquipped(vars)) {
                player.m_5661_(Component.m_237113_("§cYou need a Sharingan in one of your eyes to use " + jutsuName + "."), true);
                return false;
            }

            if (!dojutsuActive) {
                player.m_5661_(Component.m_237113_("§cYour Sharingan must be active to use " + jutsuName + "."), true);
                return false;
            }

            if (GenjutsuVisibilityUtil.isInSmoke(player)) {
                player.m_5661_(Component.m_237113_("§7The smoke blocks your visual genjutsu."), true);
                return false;
            }

            return true;
        }

        /**
         * Both branches call the same DojutsuUtils check, so the result is true when either eye
         * flag is set and that check passes.
         */
        protected boolean hasSharinganEyeEquipped(Player_Capability.PlayerVariables vars) {
            boolean hasLeftEye = Boolean.TRUE.equals(vars.getData("Has_Left_Eye", Boolean.class.getName()));
            boolean hasRightEye = Boolean.TRUE.equals(vars.getData("Has_Right_Eye", Boolean.class.getName()));

            return (hasLeftEye && DojutsuUtils.canUseSharingan(vars)) || (hasRightEye && DojutsuUtils.canUseSharingan(vars));
        }

        /**
         * Rereads Chakra at call time, so a cost that changed since the caller's own pre-check is
         * still enforced. On success it writes the reduced value and syncs it to the client.
         */
        protected boolean consumeChakra(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            int chakra = (int) vars.getData("Chakra", Integer.class.getName());
            int cost = getScaledChakraCost(player);

            // With 21 chakra and a scaled cost of 22, this refuses the use and leaves Chakra
            // unchanged.
            if (chakra < cost) {
                player.m_5661_(Component.m_237113_("§cNot enough chakra for " + jutsuName + ". Need " + cost + "."), true);
                return false;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra - cost);
            vars.sync(player);
            return true;
        }

        /**
         * Requires the dojutsu to be active as well as the Sharingan and this id to be unlocked.
         * Deactivating the eye therefore makes every jutsu here report as locked, even ones
         * already bought. Non-players always get false.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                boolean dojutsuActive = Boolean.TRUE.equals(vars.getData("Dojutsu_Active", Boolean.class.getName()));
                boolean sharinganUnlocked = Boolean.TRUE.equals(vars.getData("Sharingan_Unlocked", Boolean.class.getName()));

                return dojutsuActive
                        && sharinganUnlocked
                        && EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return false;
        }

        /**
         * Buys this jutsu with JP. For example, 30 JP against Coercion's 22 leaves 8 and records
         * id 1 under CAP_FIELD. The change is synced before the success message is sent. Callers
         * return after this call either way, so using the jutsu always takes another press.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            int jp = (int) vars.getData("JP", Integer.class.getName());
            int cost = unlockCost();

            if (jp >= cost) {
                vars.setData("JP", Integer.class.getName(), jp - cost);
                EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
                vars.sync(player);

                player.m_5661_(Component.m_237113_("§aYou have unlocked " + jutsuName + "!"), true);
                return true;
            }

            player.m_5661_(Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + cost + "."), true);
            return false;
        }

        /**
         * Any positive value under the subclass's tag counts as cooldown; a missing tag reads as
         * 0, which means ready.
         */
        protected boolean isOnCooldown(Player player) {
            return player.getPersistentData().m_128451_(getCooldownTag()) > 0;
        }

        /**
         * Stores the full tick count in persistent data. A server player is also sent a sync
         * packet carrying the same tag and ticks, so the client sees the cooldown.
         */
        protected void applyCooldown(Player player) {
            player.getPersistentData().m_128405_(getCooldownTag(), getCooldownTicks());

            if (player instanceof ServerPlayer serverPlayer) {
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new SCJutsuSyncPacket(getCooldownTag(), getCooldownTicks()));
            }
        }

        /**
         * Only Mob targets are changed; player targets pass through untouched. For a Mob, the
         * calls here pass null or false and stop its navigation. A NeutralMob gets two further
         * calls, one of them with null.
         */
        protected void clearMobAggro(LivingEntity target) {
            if (target instanceof Mob mob) {
                mob.m_6710_(null);
                mob.m_21561_(false);
                mob.m_21573_().m_26573_();

                mob.m_6703_(null);
                mob.m_6598_(null);

                if (mob instanceof NeutralMob neutral) {
                    neutral.m_21662_();
                    neutral.m_6925_(null);
                }
            }
        }
    }

    /**
     * Coercion: genjutsu type "coercion", range growing with the caster's Genjutsu, and extra mob
     * effects on non-player targets.
     */
    public static class Coercion extends UnlockableUchihaJutsu {

        @Override public int getId() { return 1; }
        @Override public int unlockCost() { return 22; }
        @Override public String getCooldownTag() { return "CoercionCooldown"; }
        /**
         * 200 ticks of cooldown, the same length as the genjutsu time written on each target.
         */
        @Override public int getCooldownTicks() { return 200; }
        @Override public int getBaseChakraCost() { return 20; }

        /**
         * Non-players are never reported as on cooldown.
         */
        @Override public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && isOnCooldown(player);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (!canUseSharingan(player, "Coercion Sharingan")) return;
            // An unlock attempt uses up this press, whether or not it succeeds.
            if (!isUnlocked(player, world)) { tryUnlock(player, "Coercion Sharingan"); return; }
            if (isOnCooldown(player)) { player.m_5661_(Component.m_237113_("§cCoercion Sharingan is on cooldown."), true); return; }

            Player_Capability.PlayerVariables playerVars = CapabilityUtils.getPlayerVariables(player);
            if (playerVars == null) return;

            int userGen = (int) playerVars.getData("Genjutsu", Integer.class.getName());
            // For example, Genjutsu 50 gives a range of 20 + 5 = 25 blocks.
            double range = 20.0 + (0.1 * userGen);
            // Chakra is checked before any target is touched. That way a press the caster cannot
            // pay for changes nothing, and the consumeChakra call after the loop should normally
            // succeed.
            if ((int) playerVars.getData("Chakra", Integer.class.getName()) < getScaledChakraCost(player)) { player.m_5661_(Component.m_237113_("§cNot enough chakra for Coercion Sharingan. Need " + getScaledChakraCost(player) + "."), true); return; }
            // The search box is the caster's bounding box grown by the range on every side, so it
            // is a cube. hasEyeContact then trims it to the spherical range. Squad rules and the
            // alive and spectator filters drop targets early.
            List<LivingEntity> targets = world.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range), e -> e != player && e.m_6084_() && !e.m_5833_() && SquadCombatRules.canDamage(player, e));

            int affected = 0;
            for (LivingEntity target : targets) {
                if (!hasEyeContact(player, target, range)) continue;

                // Player targets keep genjutsu state in their capability, which is synced to their
                // client. All other living targets keep the same three keys in persistent NBT
                // instead.
                if (target instanceof Player targetPlayer) {
                    Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);
                    if (targetVars == null) continue;

                    targetVars.setData("GenjutsuAttacker", String.class.getName(), player.m_20148_().toString());
                    targetVars.setData("GenjutsuType", String.class.getName(), "coercion");
                    targetVars.setData("GenjutsuTime", Integer.class.getName(), 200);
                    targetVars.sync(targetPlayer);
                } else {
                    target.getPersistentData().m_128359_("GenjutsuAttacker", player.m_20148_().toString());
                    target.getPersistentData().m_128359_("GenjutsuType", "coercion");
                    target.getPersistentData().m_128405_("GenjutsuTime", 200);

                    // Non-player targets also get four mob effects for 200 ticks, matching
                    // GenjutsuTime. The first and third use amplifier 1, and the others use 0.
                    // Both boolean flags are false.
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 1, false, false));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200, 0, false, false));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 1, false, false));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0, false, false));
                }

                // Runs for player targets too, but only Mob targets are affected by it.
                clearMobAggro(target);
                affected++;
            }

            // If nobody met the eye-contact test, the jutsu ends here and no chakra or cooldown is
            // spent.
            if (affected <= 0) { player.m_5661_(Component.m_237113_("§cNo valid targets made eye contact for Coercion Sharingan."), true); return; }
            // Cost is taken only after the effects are applied, so if this fails, the targets
            // already carry the genjutsu.
            if (!consumeChakra(player, "Coercion Sharingan")) return;

            player.m_5661_(Component.m_237113_("§aCoercion Sharingan activated!"), true);
            applyCooldown(player);
        }

        @Override public String getJutsuIconLocation() { return "textures/release/clan/uchiha/sharingan/sharinganjutsu1.png"; }
    }

    /**
     * Mirage Crow: genjutsu type "crows" at a fixed 20-block range. Its loop is the same as
     * Coercion's but adds no mob effects.
     */
    public static class MirageCrow extends UnlockableUchihaJutsu {

        @Override public int getId() { return 2; }
        @Override public int unlockCost() { return 25; }
        @Override public String getCooldownTag() { return "MirageCrowCooldown"; }
        @Override public int getCooldownTicks() { return 150; }
        @Override public int getBaseChakraCost() { return 30; }

        @Override public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && isOnCooldown(player);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (!canUseSharingan(player, "Demonic Illusion: Mirage Crow")) return;
            // Both branches return, so the press ends after the unlock attempt whatever its
            // result.
            if (!isUnlocked(player, world)) { if(!tryUnlock(player, "Demonic Illusion: Mirage Crow")) return; return; }
            if (isOnCooldown(player)) { player.m_5661_(Component.m_237113_("§cMirage Crow is on cooldown."), true); return; }

            // Unlike Coercion and Shackling Stakes, this range does not scale with Genjutsu.
            double range = 20.0;
            if ((int) CapabilityUtils.getPlayerVariables(player).getData("Chakra", Integer.class.getName()) < getScaledChakraCost(player)) { player.m_5661_(Component.m_237113_("§cNot enough chakra for Demonic Illusion: Mirage Crow. Need " + getScaledChakraCost(player) + "."), true); return; }
            List<LivingEntity> targets = world.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range), e -> e != player && e.m_6084_() && !e.m_5833_() && SquadCombatRules.canDamage(player, e));

            int affected = 0;
            for (LivingEntity target : targets) {
                if (!hasEyeContact(player, target, range)) continue;

                if (target instanceof Player targetPlayer) {
                    Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);
                    if (targetVars == null) continue;

                    targetVars.setData("GenjutsuAttacker", String.class.getName(), player.m_20148_().toString());
                    targetVars.setData("GenjutsuType", String.class.getName(), "crows");
                    targetVars.setData("GenjutsuTime", Integer.class.getName(), 200);
                    targetVars.sync(targetPlayer);
                } else {
                    target.getPersistentData().m_128359_("GenjutsuAttacker", player.m_20148_().toString());
                    target.getPersistentData().m_128359_("GenjutsuType", "crows");
                    target.getPersistentData().m_128405_("GenjutsuTime", 200);
                }

                clearMobAggro(target);
                affected++;
            }

            // Chakra and cooldown are only spent when at least one target was affected.
            if (affected <= 0) { player.m_5661_(Component.m_237113_("§cNo valid targets made eye contact for Mirage Crow."), true); return; }
            if (!consumeChakra(player, "Demonic Illusion: Mirage Crow")) return;

            player.m_5661_(Component.m_237113_("§aDemonic Illusion: Mirage Crow activated!"), true);
            applyCooldown(player);
        }

        @Override public String getJutsuIconLocation() { return "textures/release/clan/uchiha/sharingan/sharinganjutsu2.png"; }
    }

    /**
     * Shackling Stakes: genjutsu type "shackling", with the same target loop as Mirage Crow but a
     * scaling range and higher cost.
     */
    public static class Shackling_Stakes extends UnlockableUchihaJutsu {

        @Override public int getId() { return 3; }
        @Override public int unlockCost() { return 65; }
        @Override public String getCooldownTag() { return "ShacklingStakesCooldown"; }
        @Override public int getCooldownTicks() { return 300; }
        @Override public int getBaseChakraCost() { return 45; }

        @Override public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && isOnCooldown(player);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;

            // The capability is fetched before the gate here because this jutsu reads Genjutsu
            // from it for the range.
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!canUseSharingan(player, "Shackling Stakes")) return;

            int userGen = (int) vars.getData("Genjutsu", Integer.class.getName());

            if (!isUnlocked(player, world)) { if(!tryUnlock(player, "Shackling Stakes")) return; return; }
            if (isOnCooldown(player)) { player.m_5661_(Component.m_237113_("§cShackling Stakes is on cooldown."), true); return; }

            // Gives the same growth as Coercion's 0.1 factor: Genjutsu 35 gives 20 + 3.5 = 23.5
            // blocks.
            double range = 20.0 + (userGen / 10.0);
            if ((int) vars.getData("Chakra", Integer.class.getName()) < getScaledChakraCost(player)) { player.m_5661_(Component.m_237113_("§cNot enough chakra for Shackling Stakes. Need " + getScaledChakraCost(player) + "."), true); return; }
            List<LivingEntity> targets = world.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range), e -> e != player && e.m_6084_() && !e.m_5833_() && SquadCombatRules.canDamage(player, e));

            int affected = 0;
            for (LivingEntity target : targets) {
                if (!hasEyeContact(player, target, range)) continue;

                if (target instanceof Player targetPlayer) {
                    Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);
                    if (targetVars == null) continue;

                    targetVars.setData("GenjutsuAttacker", String.class.getName(), player.m_20148_().toString());
                    targetVars.setData("GenjutsuType", String.class.getName(), "shackling");
                    targetVars.setData("GenjutsuTime", Integer.class.getName(), 200);
                    targetVars.sync(targetPlayer);
                } else {
                    target.getPersistentData().m_128359_("GenjutsuAttacker", player.m_20148_().toString());
                    target.getPersistentData().m_128359_("GenjutsuType", "shackling");
                    target.getPersistentData().m_128405_("GenjutsuTime", 200);
                }

                clearMobAggro(target);
                affected++;
            }

            if (affected <= 0) { player.m_5661_(Component.m_237113_("§cNo valid targets made eye contact for Shackling Stakes."), true); return; }
            if (!consumeChakra(player, "Shackling Stakes")) return;

            player.m_5661_(Component.m_237113_("§aShackling Stakes activated!"), true);
            applyCooldown(player);
        }

        /**
         * This jutsu uses icon 4, while Mirror Heaven and Earth Change uses icon 3 despite its id
         * of 4.
         */
        @Override public String getJutsuIconLocation() { return "textures/release/clan/uchiha/sharingan/sharinganjutsu4.png"; }
    }

    /**
     * Mirror Heaven and Earth Change: reflects the genjutsu recorded on the caster back onto the
     * player who cast it. This only happens if the caster's Genjutsu is at least the attacker's.
     * It targets no area and needs no eye contact.
     */
    public static class MirrorHeavenEarthChange extends UnlockableUchihaJutsu {

        @Override public int getId() { return 4; }
        @Override public int unlockCost() { return 100; }
        @Override public String getCooldownTag() { return "MirrorHeavenEarthCooldown"; }
        @Override public int getCooldownTicks() { return 300; }
        @Override public int getBaseChakraCost() { return 65; }

        @Override public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && isOnCooldown(player);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (!canUseSharingan(player, "Mirror Heaven and Earth Change")) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            if (!isUnlocked(player, world)) { if(!tryUnlock(player, "Mirror Heaven and Earth Change")) return; return; }
            if (isOnCooldown(player)) { player.m_5661_(Component.m_237113_("§cMirror Heaven and Earth Change is on cooldown."), true); return; }

            // These keys are the ones the targeting jutsu write on a player target, so they name
            // whoever last caught this caster.
            String attackerUUIDStr = (String) vars.getData("GenjutsuAttacker", String.class.getName());
            String genjutsuType = (String) vars.getData("GenjutsuType", String.class.getName());

            // If either key is missing or empty, the press ends with nothing charged.
            if (attackerUUIDStr == null || attackerUUIDStr.isEmpty() || genjutsuType == null || genjutsuType.isEmpty()) { player.m_5661_(Component.m_237113_("§cNo genjutsu to reflect!"), true); return; }
            // Chakra is taken here, before the attacker is looked up. Every outcome below (no
            // server level, attacker not found or not a player, weaker Genjutsu, malformed UUID)
            // keeps the cost but sets no cooldown.
            if (!consumeChakra(player, "Mirror Heaven and Earth Change")) return;

            try {
                // A malformed stored string makes UUID.fromString throw IllegalArgumentException,
                // which the catch at the end turns into a message.
                UUID attackerUUID = UUID.fromString(attackerUUIDStr);
                // Outside a server level the attacker cannot be looked up, so the caster gets the
                // same message as for a missing attacker.
                if (!(world instanceof ServerLevel serverLevel)) { player.m_5661_(Component.m_237113_("§cCould not find attacker to reflect on."), true); return; }

                // The attacker is looked up by UUID in this server level only.
                Entity attackerEntity = serverLevel.m_8791_(attackerUUID);

                // Only player attackers can be reflected onto. Genjutsu recorded by a non-player,
                // or by an attacker not found here, ends in the not-found message.
                if (attackerEntity instanceof Player attacker) {
                    Player_Capability.PlayerVariables attackerVars = CapabilityUtils.getPlayerVariables(attacker);

                    int oppGen = (int) attackerVars.getData("Genjutsu", Integer.class.getName());
                    int userGen = (int) vars.getData("Genjutsu", Integer.class.getName());

                    // Ties go to the reflector: 40 against 40 reflects, and 39 against 40 fails.
                    if (userGen >= oppGen) {
                        attackerVars.setData("GenjutsuAttacker", String.class.getName(), player.m_20148_().toString());
                        attackerVars.setData("GenjutsuType", String.class.getName(), genjutsuType);
                        attackerVars.setData("GenjutsuTime", Integer.class.getName(), 200);
                        attackerVars.sync(attacker);
                        // The genjutsu is written onto the attacker first, with this caster as its
                        // source. Only then is the caster's own genjutsu cleared, so the reflected
                        // type and time come from values read before the clear.
                        PlayerTickHandler.clearGenjutsu(player);
                        player.m_5661_(Component.m_237113_("§aYou reversed the " + genjutsuType + " genjutsu back at " + attacker.m_7755_().getString() + "!"), true);
                        // Cooldown applies only on a successful reflection.
                        applyCooldown(player);
                    } else { player.m_5661_(Component.m_237113_("§cYou are weaker in Genjutsu than your attacker!"), true); }
                } else { player.m_5661_(Component.m_237113_("§cCould not find attacker to reflect on."), true); }
            } catch (IllegalArgumentException e) { player.m_5661_(Component.m_237113_("§cInvalid attacker reference."), true); }
        }

        @Override public String getJutsuIconLocation() { return "textures/release/clan/uchiha/sharingan/sharinganjutsu3.png"; }
    }

    /**
     * Izanagi: a toggle kept in the caster's persistent data. Turning it on costs chakra, and
     * turning it off starts the cooldown.
     */
    public static class Izanagi extends UnlockableUchihaJutsu {

        /**
         * Boolean persistent-data key that holds whether Izanagi is currently on; a missing key
         * reads as off.
         */
        private static final String ACTIVE_TAG = "IzanagiActive";

        @Override public int getId() { return 5; }
        @Override public int unlockCost() { return 150; }
        @Override public String getCooldownTag() { return "IzanagiCooldown"; }
        @Override public int getCooldownTicks() { return 60; }
        @Override public int getBaseChakraCost() { return 100; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            if (!(entity instanceof Player player)) return false;
            // While Izanagi is on it never reports cooldown, so the press that turns it off is not
            // blocked.
            if (player.getPersistentData().m_128471_(ACTIVE_TAG)) return false;
            return isOnCooldown(player);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (!canUseSharingan(player, "Izanagi")) return;
            // Any press that is not the unlock press reads the toggle state below.
            if (!isUnlocked(player, world)) { tryUnlock(player, "Izanagi"); return; }

            CompoundTag data = player.getPersistentData();
            boolean active = data.m_128471_(ACTIVE_TAG);

            // Turning off is free and skips the cooldown check. It then starts the 60-tick
            // cooldown that blocks the next activation.
            if (active) {
                data.m_128379_(ACTIVE_TAG, false);
                player.m_5661_(Component.m_237113_("§cIzanagi deactivated."), true);
                applyCooldown(player);
                return;
            }

            // The cooldown is only checked when turning on, and turning on sets no cooldown of its
            // own.
            if (isOnCooldown(player)) { player.m_5661_(Component.m_237113_("§cIzanagi is on cooldown."), true); return; }
            // Costs 100 plus one per 8 Genjutsu; with Genjutsu 24 that is 103.
            if (!consumeChakra(player, "Izanagi")) return;

            // The flag is only set after chakra has been paid, so a failed payment leaves Izanagi
            // off.
            data.m_128379_(ACTIVE_TAG, true);
            player.m_5661_(Component.m_237113_("§aIzanagi activated! Press again to deactivate."), true);
        }

        /**
         * Builds the icon under the "ninshuorigins" namespace from the same texture path that
         * getJutsuIconLocation returns.
         */
        @Override public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/uchiha/sharingan/sharinganjutsu3.png");
        }

        @Override public String getJutsuIconLocation() { return "textures/release/clan/uchiha/sharingan/sharinganjutsu3.png"; }
    }
}
