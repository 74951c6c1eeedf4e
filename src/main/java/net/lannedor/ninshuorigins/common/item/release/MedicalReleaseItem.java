/*
 * Implements a medical ninjutsu set whose four techniques read and write per-player values in the
 * capability variable store by string key: a self-heal that turns into a self-revive while downed,
 * a look-targeted heal or revive of another entity, an area heal around the caster, and a one-time
 * seal formation. Revives move forward one step per cast call and finish after a fixed count, so
 * they need repeated casting. Each call also raises a per-tick activity flag and, for revives,
 * records the last active game time. A player tick handler reads those flags at the end of each
 * server tick, resets revive progress and the healing flag once activity lapses past a three-tick
 * grace window, then clears the flags.
 */
package net.lannedor.ninshuorigins.common.item.release;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EyeGrappleSystem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.EyeBandageItem;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class MedicalReleaseItem extends Release_Base {

    /**
     * Keys into the player variable store; every technique and the tick handler must use these
     * exact strings, since a value is read back under the key it was written with.
     */
    private static final String KEY_DOWNED = "Downed";
    private static final String KEY_HEALING = "Healing";

    private static final String KEY_CHAKRA = "Chakra";
    private static final String KEY_MEDICAL = "Medical";

    /**
     * REVIVE_PROGRESS is counted in the downed player's own store by other casters, while
     * SELF_REVIVE_PROGRESS is counted by the downed player's own casts. JUST_REVIVED is set when a
     * revive completes and cleared by work queued 20 ticks later.
     */
    private static final String KEY_REVIVE_PROGRESS = "ReviveProgress";
    private static final String KEY_SELF_REVIVE_PROGRESS = "SelfReviveProgress";
    private static final String KEY_JUST_REVIVED = "JustRevived";

    // ===== One-Hundred Seal =====
    private static final String KEY_HUNDRED_SEAL_FORMED = "HundredSealFormed";
    private static final String KEY_HUNDRED_SEAL_VISIBLE = "HundredSealVisible";
    private static final String KEY_HUNDRED_SEAL_RELEASED = "HundredSealReleased";
    private static final String KEY_HUNDRED_SEAL_STORED_CHAKRA = "HundredSealStoredChakra";

    // ===== Tick flags (set while a revive/heal is being cast, cleared by the tick handler) =====
    private static final String KEY_SELF_REVIVE_ACTIVE_TICK = "SelfReviveActiveThisTick";
    /**
     * The OTHER_REVIVE flag is written into the target's store, so the target's own tick handler
     * reads it; OTHER_HEAL is written into the caster's store.
     */
    private static final String KEY_OTHER_REVIVE_ACTIVE_TICK = "OtherReviveActiveThisTick";
    private static final String KEY_SELF_HEAL_ACTIVE_TICK = "SelfHealActiveThisTick";
    private static final String KEY_OTHER_HEAL_ACTIVE_TICK = "OtherHealActiveThisTick";

    // ===== Last real activity tick (grace window) =====
    private static final String KEY_SELF_REVIVE_LAST_TICK = "SelfReviveLastTick";
    /**
     * Stored as Long game times; a missing value reads as -9999 in the tick handler, which keeps
     * the gap above the 3-tick grace window for any non-negative game time.
     */
    private static final String KEY_OTHER_REVIVE_LAST_TICK = "OtherReviveLastTick";

    public MedicalReleaseItem() {
        // Registers the four techniques with the base release under the ninjutsu category.
        super(new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new SelfHealing(),
                new HealingOthers(),
                new TeamHealing(),
                new StrengthOfHundredSeal());
    }

    /**
     * Self-cast technique with two modes chosen by the Downed flag: while downed, each call adds
     * one to self-revive progress; otherwise each call heals on an interval set by Medical points.
     */
    public static class SelfHealing extends NinshuJutsu {
        /**
         * 50 chakra is paid once, when the self-revive completes; 20 is paid for each heal
         * interval that goes through.
         */
        private static final int REVIVE_COST = 50;
        private static final int HEAL_TICK_COST = 20;
        /**
         * 7 * 20 = 140 calls; at one call per tick that is seven seconds of unbroken casting.
         */
        private static final int SELF_REVIVE_TOTAL = 7 * 20;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/medical/medical.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            // Requires strictly more than 25 Medical points; non-player entities never count as
            // unlocked.
            if (entity instanceof Player player) {
                var vars = CapabilityUtils.getPlayerVariables(player);
                int medical = getInt(vars, KEY_MEDICAL, 0);
                return medical > 25;
            }
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            // Returns on the client side, so state is only changed on the server.
            if (world.f_46443_) return;
            if (!(entity instanceof Player player)) return;

            if (!isUnlocked(player, world)) return;

            var vars = CapabilityUtils.getPlayerVariables(player);
            int selfReviveProgress = getInt(vars, KEY_SELF_REVIVE_PROGRESS, 0);
            int medicalPoints = getInt(vars, KEY_MEDICAL, 0);

            if (getBool(vars, KEY_DOWNED, false)) {
                // The bandage is marked as treated only when the caster could afford the final
                // revive cost, but progress still advances below that amount.
                if (getInt(vars, KEY_CHAKRA, 0) >= REVIVE_COST) {
                    EyeBandageItem.markMedicalTreatment(player);
                }

                // Raising this flag on each call keeps the tick handler from resetting progress; a
                // pause of more than three ticks lets it zero the count.
                vars.setData(KEY_SELF_REVIVE_ACTIVE_TICK, Boolean.class.getName(), true);

                // سینک افست تیک سرور برای جلوگیری از reset زودهنگام (grace window)
                vars.setData(KEY_SELF_REVIVE_LAST_TICK, Long.class.getName(), world.m_46467_());

                // در حالت down، healing فعال محسوب نشه
                vars.setData(KEY_HEALING, Boolean.class.getName(), false);

                selfReviveProgress++;

                // FX (لازم برای اینکه "الان یه عملی روش داره انجام میشه")
                spawnHealFX(player);

                // Example: with progress stored at 139, this call makes it 140 and attempts the
                // spend.
                if (selfReviveProgress >= SELF_REVIVE_TOTAL) {
                    // If chakra is short, progress is pinned at 140 rather than reset, so the next
                    // call reaches 141 and retries at once, as long as casting resumes within the
                    // grace window.
                    if (!trySpendChakra(vars, REVIVE_COST)) {
                        player.m_5661_(Component.m_237113_("\u00a7cNot enough chakra to self-revive (need " + REVIVE_COST + ")."), true);
                        vars.setData(KEY_SELF_REVIVE_PROGRESS, Integer.class.getName(), SELF_REVIVE_TOTAL);

                        vars.sync(player);
                        return;
                    }

                    vars.setData(KEY_DOWNED, Boolean.class.getName(), false);
                    vars.setData(KEY_SELF_REVIVE_PROGRESS, Integer.class.getName(), 0);
                    vars.setData(KEY_JUST_REVIVED, Boolean.class.getName(), true);

                    // With the active flag cleared and Downed now false, the tick handler's
                    // cleanup for non-downed players applies instead of the revive checks.
                    vars.setData(KEY_SELF_REVIVE_ACTIVE_TICK, Boolean.class.getName(), false);
                    // Health is set to 4, not increased by 4.
                    player.m_21153_(4);

                    // The store is fetched again when the queued work runs, then JustRevived is
                    // cleared and synced.
                    NinshuOrigins.queueServerWork(20, () -> {
                        var freshVars = CapabilityUtils.getPlayerVariables(player);
                        freshVars.setData(KEY_JUST_REVIVED, Boolean.class.getName(), false);
                        freshVars.sync(player);
                    });

                    vars.sync(player);
                    return;
                }

                vars.setData(KEY_SELF_REVIVE_PROGRESS, Integer.class.getName(), selfReviveProgress);

                vars.sync(player);
                return;
            }

            // Not downed: leftover self-revive progress is dropped so a later downing starts from
            // zero; the change goes out with a later sync.
            if (selfReviveProgress > 0) {
                vars.setData(KEY_SELF_REVIVE_PROGRESS, Integer.class.getName(), 0);
            }

            int currentChakra = getInt(vars, KEY_CHAKRA, 0);
            // Because of short-circuiting, the bandage is only marked when at least 20 chakra is
            // available. Its boolean result lets a cast at full health still go ahead.
            boolean treatingBandagedEye = currentChakra >= HEAL_TICK_COST && EyeBandageItem.markMedicalTreatment(player);

            // healing active depend on cast (not injected hp)
            vars.setData(KEY_SELF_HEAL_ACTIVE_TICK, Boolean.class.getName(), true);
            vars.setData(KEY_HEALING, Boolean.class.getName(), true);

            spawnHealFX(player);

            // Higher Medical shortens the interval: 26 points gives 16 - 1 = 15 ticks, 100 gives
            // 12, and from 300 on the floor of 4 applies (16 - 12 = 4).
            int healInterval = Math.max(4, 16 - (medicalPoints / 25));
            // Calls that fall between intervals, judged by the player's own tick counter, return
            // here after setting flags and sending effects. They spend no chakra and do not sync,
            // but the flags stay in the server store for the tick handler.
            if ((player.f_19797_ % healInterval) != 0) return;

            // At full health with no eye treatment, nothing is spent and the healing flag is
            // switched back off.
            if (!(player.m_21223_() < player.m_21233_()) && !treatingBandagedEye) {
                vars.setData(KEY_HEALING, Boolean.class.getName(), false);
                vars.sync(player);
                return;
            }

            // An unaffordable heal also clears the healing flag.
            if (!trySpendChakra(vars, HEAL_TICK_COST)) {
                vars.setData(KEY_HEALING, Boolean.class.getName(), false);
                vars.sync(player);
                return;
            }

            float healAmount = getSelfHealAmount(medicalPoints);

            // When only an eye treatment allowed the cast through, chakra has still been spent
            // even though no health is added.
            if (player.m_21223_() < player.m_21233_()) {
                player.m_5634_(healAmount);
            }

            vars.sync(player);
        }

        /**
         * Tiered bonus on a base of 1. 350 points gives 1 + 0.5 + 0.5 + 1 = 3. 2500 points gives 7
         * from the tiers plus (1500 / 1000) = 1 extra, so 8. The cap of 30 is first reached at
         * 24000 points (7 + 23).
         */
        private static float getSelfHealAmount(int medicalPoints) {
            float healAmount = 1.0f;

            if (medicalPoints >= 100) healAmount += 0.5f;
            if (medicalPoints >= 200) healAmount += 0.5f;
            if (medicalPoints >= 350) healAmount += 1.0f;
            if (medicalPoints >= 500) healAmount += 2.0f;
            if (medicalPoints >= 1000) healAmount += 2.0f;

            // Strictly above 1000, so exactly 1000 adds nothing extra; integer division drops
            // partial thousands, so 1999 also adds 0.
            if (medicalPoints > 1000) {
                int extraThousands = (medicalPoints - 1000) / 1000;
                healAmount += extraThousands;
            }

            return Math.min(healAmount, 30.0f);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) { return false; }
    }

    /**
     * Targets the living entity under the caster's aim within 4.5 blocks. A downed player is
     * revived over repeated calls; anything else is healed on each call.
     */
    public static class HealingOthers extends NinshuJutsu {
        private static final double REACH = 4.5;

        /**
         * Reviving costs 10 once, on completion; each heal call costs 2 and restores 2 health,
         * scaled by strength.
         */
        private static final int REVIVE_COST = 10;
        private static final int HEAL_TICK_COST = 2;

        private static final float HEAL_PER_TICK = 2.0f;

        /**
         * 5.0 * 20 = 100 calls.
         */
        private static final int REVIVE_TOTAL = (int) (5.0 * 20);

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/medical/medrevive.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                var vars = CapabilityUtils.getPlayerVariables(player);
                int medical = getInt(vars, KEY_MEDICAL, 0);
                // Requires strictly more than 50 Medical points.
                return (medical > 50);
            }
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            // Server only: target lookup and heal/revive
            if (world.f_46443_) return;
            if (!(entity instanceof Player caster)) return;

            if (!isUnlocked(caster, world)) return;

            var casterVars = CapabilityUtils.getPlayerVariables(caster);
            // A downed caster gets a message and returns without clearing the healing flag; the
            // tick handler clears it later.
            if (getBool(casterVars, KEY_DOWNED, false)) {
                caster.m_5661_(Component.m_237113_("\u00a7cYou cannot revive others while you are down!"), true);
                return;
            }

            LivingEntity target = getLookedLiving(caster, REACH);
            // With no target, healing is switched off and synced.
            if (target == null) {
                casterVars.setData(KEY_HEALING, Boolean.class.getName(), false);
                casterVars.sync(caster);
                return;
            }

            // Only downed players take the revive path; a standing player falls through to the
            // heal path below like any other living entity.
            if (target instanceof Player tPlayer) {
                var tVars = CapabilityUtils.getPlayerVariables(tPlayer);
                boolean tDowned = getBool(tVars, KEY_DOWNED, false);

                if (tDowned) {
                    int chakra = getInt(casterVars, KEY_CHAKRA, 0);
                    // The 10 chakra is checked on every call but deducted only at completion.
                    if (chakra < REVIVE_COST) {
                        caster.m_5661_(Component.m_237113_("\u00a7cNot enough chakra to revive (need " + REVIVE_COST + ")"), true);
                        casterVars.setData(KEY_HEALING, Boolean.class.getName(), false);
                        casterVars.sync(caster);
                        return;
                    }

                    EyeBandageItem.markMedicalTreatment(tPlayer);

                    // Progress is read from the target's store, so several casters working on the
                    // same downed player add to one shared count.
                    int progress = getInt(tVars, KEY_REVIVE_PROGRESS, 0);
                    progress++;

                    // اکتیو بودن تمرین فقط به cast برمی‌گردد
                    casterVars.setData(KEY_HEALING, Boolean.class.getName(), true);
                   casterVars.setData(KEY_OTHER_HEAL_ACTIVE_TICK, Boolean.class.getName(), true);

                    // These two values stop the target's own tick handler from zeroing its
                    // progress between calls.
                    tVars.setData(KEY_OTHER_REVIVE_ACTIVE_TICK, Boolean.class.getName(), true);
                    tVars.setData(KEY_OTHER_REVIVE_LAST_TICK, Long.class.getName(), world.m_46467_());

                    spawnHealFX(tPlayer);

                    // Example: the 100th call in a row takes progress from 99 to 100 and completes
                    // the revive.
                    if (progress >= REVIVE_TOTAL) {
                        tVars.setData(KEY_DOWNED, Boolean.class.getName(), false);
                        tVars.setData(KEY_JUST_REVIVED, Boolean.class.getName(), true);
                        tVars.setData(KEY_REVIVE_PROGRESS, Integer.class.getName(), 0);

                        tVars.setData(KEY_OTHER_REVIVE_ACTIVE_TICK, Boolean.class.getName(), false);

                        // Health is raised to at least 4 and never lowered.
                        tPlayer.m_21153_(Math.max(4.0f, tPlayer.m_21223_()));

                        // Writes the chakra value read at the start of this call minus 10; nothing
                        // earlier in this call changes chakra.
                        casterVars.setData(KEY_CHAKRA, Integer.class.getName(), chakra - REVIVE_COST);
                        casterVars.setData(KEY_HEALING, Boolean.class.getName(), false);
                        casterVars.setData(KEY_OTHER_HEAL_ACTIVE_TICK, Boolean.class.getName(), false);

                       caster.m_5661_(Component.m_237113_("Revived " + tPlayer.m_7755_().getString() + "!"), true);

                        NinshuOrigins.queueServerWork(20, () -> {
                            var freshTVars = CapabilityUtils.getPlayerVariables(tPlayer);
                            freshTVars.setData(KEY_JUST_REVIVED, Boolean.class.getName(), false);
                            freshTVars.sync(tPlayer);
                        });
                    } else {
                        tVars.setData(KEY_REVIVE_PROGRESS, Integer.class.getName(), progress);
                    }

                    tVars.sync(tPlayer);

                    casterVars.sync(caster);
                    return;
                }
            }

            int chakra = getInt(casterVars, KEY_CHAKRA, 0);
            if (chakra < HEAL_TICK_COST) {
                caster.m_5661_(Component.m_237113_("\u00a7cNot enough chakra to heal (need " + HEAL_TICK_COST + ")"), true);
                casterVars.setData(KEY_HEALING, Boolean.class.getName(), false);
                casterVars.sync(caster);
                return;
            }

            boolean treatingBandagedEye = EyeBandageItem.markMedicalTreatment(target);
            // Strength below 1 is raised to 1: strength 0.5 heals 2 and strength 3 heals 6, before
            // the max-health clamp.
            float toHeal = HEAL_PER_TICK * Math.max(1.0f, strength);
            // Clamped to max health, so a target at 19 of 20 gains only 1.
            float newHp = Math.min(target.m_21233_(), target.m_21223_() + toHeal);
            // A target already at max health with no eye treatment costs nothing and turns healing
            // off.
            if (!(newHp > target.m_21223_()) && !treatingBandagedEye) {
                casterVars.setData(KEY_HEALING, Boolean.class.getName(), false);
                casterVars.sync(caster);
                return;
            }

            if (newHp > target.m_21223_()) {
                target.m_21153_(newHp);
            }
            spawnHealFX(target);

            // Chakra is charged even when only the eye treatment let the call continue.
            casterVars.setData(KEY_CHAKRA, Integer.class.getName(), chakra - HEAL_TICK_COST);
            casterVars.setData(KEY_HEALING, Boolean.class.getName(), true);
            casterVars.setData(KEY_OTHER_HEAL_ACTIVE_TICK, Boolean.class.getName(), true);

            casterVars.sync(caster);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) { return false; }

        private static LivingEntity getLookedLiving(Player caster, double reach) {
            // Casts a ray from the eye position along the look vector for reach blocks. The search
            // box is the caster's bounding box stretched along that vector and grown by 1 on each
            // side. Hits are limited to alive, pickable living entities within reach squared
            // (20.25 for 4.5).
            Vec3 start = caster.m_20299_(1.0f);
            Vec3 dir = caster.m_20154_();
            Vec3 end = start.m_82549_(dir.m_82490_(reach));

            AABB aabb = caster.m_20191_()
                    .m_82369_(dir.m_82490_(reach))
                    .m_82400_(1.0);

            EntityHitResult res = ProjectileUtil.m_37287_(
                    caster,
                    start,
                    end,
                    aabb,
                    e -> (e instanceof LivingEntity) && e.m_6084_() && e.m_6087_(),
                    reach * reach
            );

            // Returns null when nothing is hit.
            return (res != null && res.m_82443_() instanceof LivingEntity le) ? le : null;
        }
    }

    /**
     * Single-call area heal: each player whose box meets the caster's box grown by 5 blocks, the
     * caster included, gets 2 health if below max.
     */
    public static class TeamHealing extends NinshuJutsu {

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/medical/medteam.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                var vars = CapabilityUtils.getPlayerVariables(player);
                int medical = getInt(vars, KEY_MEDICAL, 0);
                // Strictly above 100, so exactly 100 Medical unlocks the seal but not this
                // technique.
                return (medical > 100);
            }
            return false;
        }

        @Override
        public int getCost(){ return 40; }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) return;
            if (!(entity instanceof Player player)) return;

            if (!isUnlocked(player, world)) return;

            var casterVars = CapabilityUtils.getPlayerVariables(player);
            if (getBool(casterVars, KEY_DOWNED, false)) {
                player.m_5661_(Component.m_237113_("\u00a7cYou cannot heal others while you are down!"), true);
                return;
            }

            // The healing flag is set without an activity flag, so the tick handler turns it off
            // again on its next run unless a revive within the grace window keeps it on.
            casterVars.setData(KEY_HEALING, Boolean.class.getName(), true);

            // The large effect is sent to the caster and to every client tracking them.
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> (ServerPlayer) player),
                    new SCPacketSpawnFX(new ResourceLocation("photon:healinjutsularge"), player.m_20182_(), player.m_20148_())
            );

            world.m_45976_(Player.class, player.m_20191_().m_82400_(5.0)).forEach(other -> {
                EyeBandageItem.markMedicalTreatment(other);
                if (other.m_21223_() < other.m_21233_()) {
                    other.m_5634_(2.0f);
                }
            });

            casterVars.sync(player);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) { return false; }
    }

    /**
     * Forms the seal once: the first cast sets formed and visible, clears released and zeroes
     * stored chakra. Later casts only report whether it is released or formed.
     */
    public static class StrengthOfHundredSeal extends NinshuJutsu {
        private static final int REQUIRED_MEDICAL = 100;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/medical/medical.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                var vars = CapabilityUtils.getPlayerVariables(player);
                // Uses >= 100 here, unlike the strict comparisons in the other techniques.
                return getInt(vars, KEY_MEDICAL, 0) >= REQUIRED_MEDICAL;
            }
            return false;
        }

        @Override
        public int getCost(){ return 0; }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) return;
            if (!(entity instanceof Player player)) return;

            if (!isUnlocked(player, world)) return;

            var vars = CapabilityUtils.getPlayerVariables(player);

            boolean formed = getBool(vars, KEY_HUNDRED_SEAL_FORMED, false);
            // Nothing in this file resets the formed flag.
            if (formed) {
                boolean released = getBool(vars, KEY_HUNDRED_SEAL_RELEASED, false);
                player.m_5661_(Component.m_237113_(released
                        ? "\u00a7dYour Strength of a Hundred Seal is currently released."
                        : "\u00a7dYour Strength of a Hundred Seal is already formed."), true);
                return;
            }

            vars.setData(KEY_HUNDRED_SEAL_FORMED, Boolean.class.getName(), true);
            vars.setData(KEY_HUNDRED_SEAL_VISIBLE, Boolean.class.getName(), true);
            vars.setData(KEY_HUNDRED_SEAL_RELEASED, Boolean.class.getName(), false);

            // Stored chakra starts at 0 on each formation.
            vars.setData(KEY_HUNDRED_SEAL_STORED_CHAKRA, Integer.class.getName(), 0);

            vars.sync(player);

            player.m_5661_(Component.m_237113_("\u00a7dStrength of a Hundred Seal formed."), true);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) { return false; }
    }

    /**
     * Forge subscriber for this mod id. Each player is handled at the END phase of its tick, and
     * only on the server.
     */
    @Mod.EventBusSubscriber(modid = "ninshuorigins")
    public static class MedicalReleaseTickHandler {

        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            if (event.player.m_9236_().f_46443_) return;

            Player player = event.player;
            var vars = CapabilityUtils.getPlayerVariables(player);
            boolean changed = false;

            // Every value is read before any write, so all the checks below see the store as it
            // was when the handler started.
            boolean downed = getBool(vars, KEY_DOWNED, false);

            boolean selfReviveActiveThisTick = getBool(vars, KEY_SELF_REVIVE_ACTIVE_TICK, false);
            boolean otherReviveActiveThisTick = getBool(vars, KEY_OTHER_REVIVE_ACTIVE_TICK, false);
            boolean selfHealActiveThisTick = getBool(vars, KEY_SELF_HEAL_ACTIVE_TICK, false);
            boolean otherHealActiveThisTick = getBool(vars, KEY_OTHER_HEAL_ACTIVE_TICK, false);

            int selfReviveProgress = getInt(vars, KEY_SELF_REVIVE_PROGRESS, 0);
            int reviveProgress = getInt(vars, KEY_REVIVE_PROGRESS, 0);

            boolean healing = getBool(vars, KEY_HEALING, false);

            // Grace window: اگر از server tick فعلی تا LAST_TICK فاصله کم‌تره یعنی "فعاله" حتی اگر ACTIVE_TICK هنوز sync نشده باشه.
            long now = player.m_9236_().m_46467_();
            long selfReviveLastTick = getLong(vars, KEY_SELF_REVIVE_LAST_TICK, -9999L);
            long otherReviveLastTick = getLong(vars, KEY_OTHER_REVIVE_LAST_TICK, -9999L);

            // Example: activity last recorded at game time 1000 still counts as active at 1003
            // (gap 3) but not at 1004.
            boolean selfReviveRecentlyActive = selfReviveActiveThisTick || (now - selfReviveLastTick) <= 3;
            boolean otherReviveRecentlyActive = otherReviveActiveThisTick || (now - otherReviveLastTick) <= 3;

            // While a revive on a downed player is active, that player's grapple is stopped.
            if (downed && (otherReviveRecentlyActive || selfReviveRecentlyActive)) {
                EyeGrappleSystem.stopGrapple(player);
            }

            // 1) Downed بودی و هیچ ریوایوی جدی فعال نبود + از گریس هم عبور کرد => ریست
            if (downed && !selfReviveRecentlyActive && selfReviveProgress > 0) {
                vars.setData(KEY_SELF_REVIVE_PROGRESS, Integer.class.getName(), 0);
                changed = true;
            }

            // Other-revive progress sits in the downed player's store, so this reset depends on
            // flags that casters wrote into that store.
            if (downed && !otherReviveRecentlyActive && reviveProgress > 0) {
                vars.setData(KEY_REVIVE_PROGRESS, Integer.class.getName(), 0);
                changed = true;
            }

            // 2) اگر healing true مونده ولی هیچ نوع healing فعال نبود + out of grace => false
            if (healing && !selfHealActiveThisTick && !otherHealActiveThisTick
                    && !selfReviveRecentlyActive && !otherReviveRecentlyActive) {
                vars.setData(KEY_HEALING, Boolean.class.getName(), false);
                changed = true;
            }

            // 3) همون ticks رو heartbeat پاک‌سازی (برای اینکه stale نمونه)
            if (selfReviveActiveThisTick) { vars.setData(KEY_SELF_REVIVE_ACTIVE_TICK, Boolean.class.getName(), false); changed = true; }
            // Flags are cleared only after the checks, so a flag set by a cast is seen by the next
            // handler run and then dropped. The heal flags have no grace time beyond that run.
            if (otherReviveActiveThisTick) { vars.setData(KEY_OTHER_REVIVE_ACTIVE_TICK, Boolean.class.getName(), false); changed = true; }
            if (selfHealActiveThisTick) { vars.setData(KEY_SELF_HEAL_ACTIVE_TICK, Boolean.class.getName(), false); changed = true; }
            if (otherHealActiveThisTick) { vars.setData(KEY_OTHER_HEAL_ACTIVE_TICK, Boolean.class.getName(), false); changed = true; }

            // 4) اگر دیگه downed false شد، هر progress باقی‌مونده رو پاک کن
            if (!downed) {
                // A player who is no longer downed keeps no progress, for example after a revive
                // has completed.
                if (selfReviveProgress > 0) { vars.setData(KEY_SELF_REVIVE_PROGRESS, Integer.class.getName(), 0); changed = true; }
                if (reviveProgress > 0) { vars.setData(KEY_REVIVE_PROGRESS, Integer.class.getName(), 0); changed = true; }
            }

            // Syncs only when something was written, so quiet ticks send nothing.
            if (changed) vars.sync(player);
        }
    }

    private static void spawnHealFX(LivingEntity target) {
        // Only server players receive the small effect, so a non-player target healed by
        // HealingOthers gets none. The packet goes to the target and to clients tracking it.
        if (target instanceof ServerPlayer sp) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp),
                    new SCPacketSpawnFX(new ResourceLocation("photon:healingjutsusmall"), target.m_20182_(), target.m_20148_())
            );
        }
    }

    /**
     * Returns false and leaves chakra unchanged when it is short; at exactly the cost, chakra
     * drops to 0. It does not sync, so callers must.
     */
    private static boolean trySpendChakra(Player_Capability.PlayerVariables vars, int cost) {
        int chakra = getInt(vars, KEY_CHAKRA, 0);
        if (chakra < cost) return false;
        vars.setData(KEY_CHAKRA, Integer.class.getName(), chakra - cost);
        return true;
    }

    /**
     * A missing value, or one not stored as an Integer, gives the default; getLong and getBool
     * below follow the same rule for their types.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key, int def) {
        Object v = vars.getData(key, Integer.class.getName());
        return (v instanceof Integer i) ? i : def;
    }

    private static long getLong(Player_Capability.PlayerVariables vars, String key, long def) {
        Object v = vars.getData(key, Long.class.getName());
        return (v instanceof Long l) ? l : def;
    }

    private static boolean getBool(Player_Capability.PlayerVariables vars, String key, boolean def) {
        Object v = vars.getData(key, Boolean.class.getName());
        return (v instanceof Boolean b) ? b : def;
    }
}
