/*
 * Runs a server-side tug-of-war over one of a victim's eyes between an attacker and a victim,
 * where either side may be a player or an NPC. startGrapple or startGrappleNpcAttacker builds a
 * Grapple, fixes its powers and outcome window, and stores it in the shared GRAPPLES map. Player
 * taps arrive through onTap and NPC pushes, pulls and struggles come from onServerTick; all of
 * them move progressF toward +winAbs (attacker) or -winAbs (victim). Each tick also keeps the pair
 * facing and close, ends the grapple on death, distance, damage or stalling, and sends progress
 * packets when the value changes. A full window resolves a pluck or a punishment, and ending
 * normally goes through endNowAndRemove.
 */
package net.lannedor.ninshuorigins.common.item.dna.eyes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.entity.player.ClientGrappleInput;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleEnd;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleStart;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleUpdate;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.entity.npc.danzo.DanzoEntity;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Eye Grapple (Grip Fight).
 *
 * Mashing rules:
 * - A cap of 20 mashes per second per side per grapple.
 *
 * Design: Medical + rank set "power". Progress moves toward the attacker or the victim
 * until one side reaches the outcome window.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EyeGrappleSystem {

    // ----- Mash caps -----
    private static final int MAX_TAPS_PER_SEC = 20;
    /**
     * Assumes 20 ticks per second: 20 / 20 - 1 gives 0, so the gap check in applyTap only rejects
     * a tap stamped at a tick earlier than the last one and the per-second counter does the
     * limiting; at 10 taps per second this would give a gap of 1 tick.
     */
    private static final int MIN_TAP_GAP_TICKS =
            Math.max(0, (20 / MAX_TAPS_PER_SEC) - 1); // 0 at 20 taps/sec

    // ----- Engagement -----
    private static final double BREAK_DIST = 4.10d;
    /**
     * Used only when a player attacks an NPC victim, so a struggling NPC breaks free at a shorter
     * distance than in other pairings.
     */
    private static final double BREAK_DIST_VS_NPC = 3.45d;

    // Keep them physically engaged (not scooted apart).
    private static final double GRAPPLE_TARGET_DIST = 1.15d; // no pull when within this
    /**
     * Both break distances are below this value, so a grapple still running after the distance
     * check always gets a pull when the pair is more than 1.15 apart.
     */
    private static final double GRAPPLE_PULL_RANGE  = 4.25d; // no pull beyond this
    private static final double GRAPPLE_PULL_STRENGTH = 0.18d;
    private static final double GRAPPLE_PULL_STRENGTH_NPC = 0.22d; // slightly stronger if victim is NPC

    // End idle stalemates so no one gets stuck forever
    private static final int STALE_END_TICKS = 20 * 10;

    // ----- Outcome window -----
    private static final int WIN_ABS_MIN = 50;
    /**
     * Bounds for winAbs in player-started grapples, where winAbs = clamp(82 + (defEff - atkEff) /
     * 2); progress must reach +winAbs or -winAbs to decide the bout.
     */
    private static final int WIN_ABS_MAX = 120;

    /**
     * Wider bounds used when an NPC starts the grapple, where winAbs = clamp(125 + (atkEff -
     * defEff) / 3).
     */
    private static final int WIN_ABS_MIN_BOSS = 80;
    private static final int WIN_ABS_MAX_BOSS = 175;

    // NPC defense ticks:
    private static final int NPC_INTERVAL_MIN = 6;
    /**
     * Tick interval bounds for an NPC victim's defensive pulls.
     */
    private static final int NPC_INTERVAL_MAX = 26;
    /**
     * Bounds for the amount one NPC defensive pull subtracts from progress.
     */
    private static final int NPC_FORCE_MIN     = 2;
    private static final int NPC_FORCE_MAX     = 16;

    // NPC attacker ticks (when NPC initiates an eye grapple):
    private static final int NPC_ATK_INTERVAL_MIN = 4;
    /**
     * Tick interval bounds between an NPC attacker's pushes.
     */
    private static final int NPC_ATK_INTERVAL_MAX = 16;
    /**
     * Bounds for the progress one NPC attacker push adds.
     */
    private static final float NPC_ATK_FORCE_MIN = 0.70f;
    private static final float NPC_ATK_FORCE_MAX = 2.80f;

    // NPC struggle (when an NPC is being held)
    private static final int NPC_STRUGGLE_INTERVAL_MIN = 2;
    /**
     * Tick interval bounds between movement impulses from an NPC victim trying to slide away.
     */
    private static final int NPC_STRUGGLE_INTERVAL_MAX = 7;
    /**
     * Horizontal speed bounds for the away part of each struggle impulse; the sideways part is
     * fixed at NPC_STRUGGLE_STRAFE.
     */
    private static final double NPC_STRUGGLE_AWAY_MIN = 0.050;
    private static final double NPC_STRUGGLE_AWAY_MAX = 0.140;
    private static final double NPC_STRUGGLE_STRAFE = 0.050;

    /**
     * Keyed by Grapple.id. Lookups by attacker or victim scan the values linearly, so the
     * one-grapple-per-attacker-player and one-grapple-per-victim rules come from the checks in the
     * start methods, not from the map.
     */
    private static final Map<UUID, Grapple> GRAPPLES = new HashMap<>();

    private EyeGrappleSystem() {}

    /** Whether the entity takes part in a grapple (client side: local grapple input is active). */
    public static boolean isInGrapple(Entity e) {
        if (e == null) return false;
        // Server branch: membership is worked out from GRAPPLES rather than from any flag on the
        // entity.
        if (!e.m_9236_().f_46443_) {
            if (e instanceof ServerPlayer sp) {
                return getByAttackerPlayer(sp.m_20148_()) != null || getByVictim(sp.m_19879_()) != null;
            }
            // A non-player entity counts if it is a victim or the NPC attacker of some grapple.
            if (getByVictim(e.m_19879_()) != null) return true;
            for (Grapple g : GRAPPLES.values()) {
                if (g.attackerIsNpc && g.atkNpcId == e.m_19879_()) return true;
            }
            return false;
        } else {
            // Client branch ignores which entity was passed and reports only whether the local
            // grapple input is active.
            return ClientGrappleInput.isActive();
        }
    }

    /**
     * Server-side: stop/end the grapple that involves this entity.
     * Works if entity is the attacker player, the victim, or an NPC attacker grapple.
     */
    public static void stopGrapple(Entity entity) {
        // Looks the entity up as attacker player first, then as victim, then as NPC attacker; the
        // first match is the one ended.
        if (entity == null || entity.m_9236_().f_46443_) return;

        Grapple grapple = null;
        if (entity instanceof ServerPlayer sp) {
            grapple = getByAttackerPlayer(sp.m_20148_());
        }
        if (grapple == null) {
            grapple = getByVictim(entity.m_19879_());
        }
        if (grapple == null) {
            for (Grapple g : GRAPPLES.values()) {
                if (g.attackerIsNpc && g.atkNpcId == entity.m_19879_()) {
                    grapple = g;
                    break;
                }
            }
        }

        if (grapple == null) return;

        ServerLevel level = currentLevelForGrapple(grapple);
        // Neither participant can be found in any level, so the entry is dropped without end
        // packets or movement resets.
        if (level == null) {
            GRAPPLES.remove(grapple.id);
            return;
        }

        LivingEntity atk = attackerEntity(level, grapple);
        LivingEntity vic = victimEntity(level, grapple.vicId);
        // Always ends as an attacker loss flag with no pluck or punishment, since only
        // onServerTick applies outcomes.
        endNowAndRemove(grapple, atk, vic, false);
    }

    /**
     * Non-player victims always pass. A player passes only if the Has_Right_Eye or Has_Left_Eye
     * flag is exactly TRUE and the matching eye tag has TYPE or TYPE_ID above 0; a missing tag key
     * reads as 0.
     */
    private static boolean victimStillHasTargetEye(LivingEntity vic, boolean pullRightEye) {
        if (vic instanceof ServerPlayer vsp) {
            var vvars = CapabilityUtils.getPlayerVariables(vsp);
            if (vvars == null) return false;

            boolean hasFlag = Boolean.TRUE.equals(vvars.getData(
                    pullRightEye ? "Has_Right_Eye" : "Has_Left_Eye", Boolean.class.getName()
            ));
            if (!hasFlag) return false;

            Object tagObj = vvars.getData(pullRightEye ? "Right_Eye" : "Left_Eye", CompoundTag.class.getName());
            if (tagObj instanceof CompoundTag tag) {
                int type = tag.m_128451_("TYPE");
                int typeId = tag.m_128451_("TYPE_ID");
                return type > 0 || typeId > 0;
            }

            return false;
        }
        return true;
    }

    // ---------------- START ----------------

    public static void startGrapple(ServerPlayer atk, LivingEntity vic, boolean pullRightEye) {
        // A player can attack in only one grapple at a time, and a victim can be held by only one
        // grapple.
        if (atk == null || vic == null) return;

        if (getByAttackerPlayer(atk.m_20148_()) != null) return;
        if (getByVictim(vic.m_19879_()) != null) return;

        // Prevent re-starts after the eye is already gone.
        if (!victimStillHasTargetEye(vic, pullRightEye)) {
            atk.m_213846_(Component.m_237113_("That eye is already gone."));
            return;
        }

        Grapple g = new Grapple(atk.m_20148_(), vic.m_19879_(), pullRightEye);

        // capabilities
        g.atkRank = getPlayerRank(atk);
        // Medical comes from readStatInt, so a missing or unparsable stat counts as 0.
        int atkMed = readStatInt(atk, "Medical");
        g.atkPower = computePower(g.atkRank, atkMed);

        if (vic instanceof ServerPlayer vsp) {
            g.defRank = getPlayerRank(vsp);
            int defMed = readStatInt(vsp, "Medical");
            g.defPower = computePower(g.defRank, defMed);
            g.victimIsNpc = false;
        } else {
            // NPC victims have no Medical stat, so their power comes from rank alone.
            g.defRank = EyePluckRankHooks.getRank(vic);
            g.defPower = computeNpcPower(g.defRank);
            g.victimIsNpc = true;
        }

        // Effective powers (Danzo bonus, victim HP scaling)
        int atkEff = effectiveAttackPower(atk, vic, g.atkPower, g.atkRank);
        int defEff = effectiveDefensePower(vic, g.defPower, g.defRank);

        // Scale outcome so big power advantage gets clearer, but not guaranteed.
        int delta = defEff - atkEff;
        // Example: atkEff 40 and defEff 60 give delta 20 and winAbs 82 + 10 = 92. Integer division
        // truncates toward zero, so delta -7 adds -3, and the window saturates at 120 once delta
        // reaches 78 and at 50 once it drops to -66.
        g.winAbs = Mth.m_14045_(82 + (delta / 2), WIN_ABS_MIN, WIN_ABS_MAX);

        // Registered before the start packets go out, so a tap sent as soon as the client opens
        // its UI finds the grapple.
        GRAPPLES.put(g.id, g);

        // Packets
        SCEyeGrappleStart.send(atk, g.id, atk.m_19879_(), vic.m_19879_());
        // Only player participants get packets; an NPC victim has no client UI.
        if (vic instanceof ServerPlayer vsp) {
            SCEyeGrappleStart.send(vsp, g.id, atk.m_19879_(), vic.m_19879_());
        }

        // Force init UI to neutral
        SCEyeGrappleUpdate.send(atk, g.id, 0);
        // The first tick still sends 0 again, because lastSentUi starts at Integer.MIN_VALUE.
        if (vic instanceof ServerPlayer vsp) SCEyeGrappleUpdate.send(vsp, g.id, 0);
    }

    /**
     * Unlike startGrapple, there is no check that this NPC is already attacking in another
     * grapple; the checks only stop a second grapple on the same victim and stop an NPC that is
     * itself held from attacking.
     */
    public static void startGrappleNpcAttacker(PathfinderMob atkNpc, LivingEntity vic, boolean pullRightEye, int atkRankOverride, int atkMedicalOverride) {
        if (atkNpc == null || vic == null) return;

        // If victim already lost required eye, never start/retry.
        if (!victimStillHasTargetEye(vic, pullRightEye)) return;

        // Don't start two grapples on same victim
        if (getByVictim(vic.m_19879_()) != null) return;

        // Don't start if the attacker is itself held as a victim
        if (getByVictim(atkNpc.m_19879_()) != null) return;

        Grapple g = new Grapple(atkNpc.m_20148_(), vic.m_19879_(), pullRightEye);
        g.attackerIsNpc = true;
        g.atkNpcId = atkNpc.m_19879_();

        // Rank is clamped to 0..7 and a negative Medical override counts as 0.
        g.atkRank = Mth.m_14045_(atkRankOverride, 0, 7);
        g.atkPower = computePower(g.atkRank, Math.max(0, atkMedicalOverride));

        if (vic instanceof ServerPlayer vsp) {
            g.defRank = getPlayerRank(vsp);
            int defMed = readStatInt(vsp, "Medical");
            g.defPower = computePower(g.defRank, defMed);
            g.victimIsNpc = false;
        } else {
            g.defRank = EyePluckRankHooks.getRank(vic);
            g.defPower = computeNpcPower(g.defRank);
            g.victimIsNpc = true;
        }

        // Effective powers (Danzo bonus, victim HP scaling)
        int atkEff = effectiveAttackPower(atkNpc, vic, g.atkPower, g.atkRank);
        int defEff = effectiveDefensePower(vic, g.defPower, g.defRank);

        // NPC attacker uses a wider outcome window
        int delta = atkEff - defEff;
        // The sign is the reverse of the player case, so a stronger NPC attacker gets a wider
        // window. Example: atkEff 100 and defEff 70 give 125 + 30 / 3 = 135, inside the 80..175
        // bounds.
        g.winAbs = Mth.m_14045_(125 + (delta / 3), WIN_ABS_MIN_BOSS, WIN_ABS_MAX_BOSS);

        GRAPPLES.put(g.id, g);

        // The NPC attacker has no client, so only a player victim is told about the grapple.
        if (vic instanceof ServerPlayer vsp) {
            SCEyeGrappleStart.send(vsp, g.id, atkNpc.m_19879_(), vic.m_19879_());
            SCEyeGrappleUpdate.send(vsp, g.id, 0);
        }
    }

    // ---------------- TAPS (spam mash) ----------------

    public static void onTap(ServerPlayer who, UUID gid) {
        Grapple g = GRAPPLES.get(gid);
        if (g == null) return;
        // Taps that arrive after the grapple is marked ending are ignored.
        if (g.ending) return;

        // A player counts as the attacker only in player-started grapples and only when the UUIDs
        // match.
        boolean isAtk = !g.attackerIsNpc && who.m_20148_().equals(g.atk);
        // The victim is looked up in the tapping player's own level by entity id, so a victim in
        // another level never matches.
        boolean isVic = (victimEntity(who.m_284548_(), g.vicId) instanceof ServerPlayer vsp)
                && vsp.m_20148_().equals(who.m_20148_());

        // If attacker is NPC, only victim player can tap
        if (g.attackerIsNpc) {
            if (!isVic) return;
            applyTap(g, who, false);
            return;
        }

        if (!isAtk && !isVic) return;

        applyTap(g, who, isAtk);
    }

    private static void applyTap(Grapple g, ServerPlayer who, boolean isAtk) {
        // Every check below uses the server tick counter, which reads as 0 when no server is
        // running.
        int now = serverTick();

        // Cap check: per-second bucket + minimum gap
        int lastTap = isAtk ? g.atkLastTap : g.vicLastTap;
        if (now - lastTap < MIN_TAP_GAP_TICKS) return;

        // Fixed one-second windows: ticks 40 to 59 share bucket 2. On entering a new bucket both
        // sides' counters reset, so bursts on either side of a boundary can add up to 40 taps
        // within 20 ticks.
        int bucket = now / 20;
        if (bucket != g.bucket) {
            g.bucket = bucket;
            g.atkTaps = 0;
            g.vicTaps = 0;
        }

        ServerLevel level = currentLevelForGrapple(g);
        // Taps made while a participant is missing are dropped after the bucket may already have
        // been reset, without updating the last-tap tick.
        if (level == null) return;

        LivingEntity atk = attackerEntity(level, g);
        LivingEntity vic = victimEntity(level, g.vicId);
        if (atk == null || vic == null) return;

        // Recomputed per tap so the victim's current health shapes the force.
        int atkEff = effectiveAttackPower(atk, vic, g.atkPower, g.atkRank);
        int defEff = effectiveDefensePower(vic, g.defPower, g.defRank);

        if (isAtk) {
            // The 21st tap inside one bucket is dropped without effect.
            if (g.atkTaps >= MAX_TAPS_PER_SEC) return;
            g.atkTaps++;
            g.atkLastTap = now;

            float push = attackerTapForce(atkEff, defEff);
            g.progressF += push;
        } else {
            if (g.vicTaps >= MAX_TAPS_PER_SEC) return;
            g.vicTaps++;
            g.vicLastTap = now;

            float pull = defenderTapForce(defEff, atkEff);
            g.progressF -= pull;
        }

        // Progress is held inside the window, so a side cannot overshoot and the win check only
        // needs to detect reaching the edge; any counted tap also resets the stall timer.
        g.progressF = Mth.m_14036_(g.progressF, -g.winAbs, g.winAbs);
        g.staleTicks = 0;
    }

    // ---------------- Victim hit breaks grapple (anytime) ----------------

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEitherHitBreak(LivingHurtEvent event) {
        // Runs at highest priority and before damage is applied. Any positive damage to a victim,
        // or to a player who is attacking, cancels the grapple with no eye loss; damage to an NPC
        // attacker is not looked up here.
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getAmount() <= 0.0f) return;

        LivingEntity ent = event.getEntity();

        // Victim-hit break (if someone targets the victim)
        Grapple g = getByVictim(ent.m_19879_());

        // If attacker player is hit, break their grapple too
        if (g == null && ent instanceof ServerPlayer sp) {
            g = getByAttackerPlayer(sp.m_20148_());
        }

        if (g == null) return;
        // A grapple already marked ending is left for onServerTick to clean up.
        if (g.ending) return;

        if (!(ent.m_9236_() instanceof ServerLevel sl)) return;

        LivingEntity vic2 = victimEntity(sl, g.vicId);
        LivingEntity atk2 = attackerEntity(sl, g);

        // Hit break = cancel, no eye loss
        endNowAndRemove(g, atk2, vic2, false);
    }

    // ---------------- Tick: main grapple logic ----------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Handles only the END phase, so each grapple advances once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (GRAPPLES.isEmpty()) return;

        // iterate snapshot because end may remove
        List<Grapple> snapshot = new ArrayList<>(GRAPPLES.values());

        // Loops over a copy because endNowAndRemove removes entries from GRAPPLES while the loop
        // runs.
        for (Grapple g : snapshot) {
            // Skips entries that were removed or replaced earlier in this same pass.
            if (g == null || !GRAPPLES.containsKey(g.id) || GRAPPLES.get(g.id) != g) continue;

            // Clean up grapples that are already ending.
            if (g.ending) {
                // Drops any entry already marked ending without sending its end packets again.
                GRAPPLES.remove(g.id, g);
                continue;
            }

            ServerLevel level = currentLevelForGrapple(g);
            if (level == null) {
                GRAPPLES.remove(g.id, g);
                continue;
            }

            LivingEntity atk = attackerEntity(level, g);
            LivingEntity vic = victimEntity(level, g.vicId);
            // A missing or dead participant ends the grapple as an attacker loss, with no pluck
            // and no punishment.
            if (atk == null || !atk.m_6084_() || vic == null || !vic.m_6084_()) {
                endNowAndRemove(g, atk, vic, false);
                continue;
            }

            // The shorter break distance applies only to a player attacking an NPC victim; NPC
            // attackers and player victims use 4.10.
            double breakDist = (!g.attackerIsNpc && g.victimIsNpc) ? BREAK_DIST_VS_NPC : BREAK_DIST;
            if (atk.m_20270_(vic) > breakDist) {
                endNowAndRemove(g, atk, vic, false);
                continue;
            }

            // Both participants are turned to face each other every tick, which overrides any
            // turning done by the players or the NPC AI.
            faceEachOther(atk, vic);

            int atkEff = effectiveAttackPower(atk, vic, g.atkPower, g.atkRank);
            int defEff = effectiveDefensePower(vic, g.defPower, g.defRank);

            // Keep them engaged unless NPC pulls away (or you hit them / you break it)
            keepEntitiesClose(atk, vic, !g.attackerIsNpc && g.victimIsNpc);

            // Victim NPC struggles: pulls away with some strafe
            if (!g.attackerIsNpc && g.victimIsNpc && vic instanceof PathfinderMob pm) {
                // The pull toward the attacker runs just before this, and the struggle then pushes
                // the other way. Example: defRank 3 and equal powers give 7 - 1 - 0 = 6, and
                // because the timer is incremented before the compare, a struggle fires every 6th
                // tick.
                int sInt = npcStruggleInterval(g.defRank, defEff, atkEff);
                if (++g.npcMoveTimer >= sInt) {
                    g.npcMoveTimer = 0;

                    // Away + some strafe so they can slide out even if you attempt to lock them
                    Vec3 away = pm.m_20182_().m_82546_(atk.m_20182_());
                    // Skips the impulse when both entities stand at the same spot, where no away
                    // direction exists.
                    if (away.m_82556_() > 1.0E-4) {
                        away = away.m_82541_();
                        // Rotating the horizontal away vector (x, z) to (-z, x) gives a sideways
                        // direction, and a random sign picks left or right for each struggle.
                        Vec3 side = new Vec3(-away.f_82481_, 0.0d, away.f_82479_); // perpendicular
                        double strafeDir = pm.m_217043_().m_188499_() ? 1.0d : -1.0d;

                        double awaySpeed = npcStruggleAwaySpeed(g.defRank, defEff, atkEff);
                        Vec3 av = away.m_82490_(awaySpeed).m_82549_(side.m_82490_(NPC_STRUGGLE_STRAFE * strafeDir));

                        pm.m_6858_(true);
                        // Horizontal velocity is cut to 55% before the struggle impulse is added,
                        // while vertical velocity is kept.
                        pm.m_20256_(pm.m_20184_().m_82542_(0.55d, 1.0d, 0.55d).m_82549_(av));
                        pm.f_19864_ = true;
                    }
                }
            }

            // NPC attacker pushes in their favor at timed intervals
            if (g.attackerIsNpc) {
                // Example: atkRank 5 with equal powers gives an interval of 22 - 10 = 12 ticks and
                // a force of 0.95 + 0.45 = 1.40, so about 2.3 progress per second, against 5.4 per
                // victim tap.
                int atkInterval = npcAtkInterval(g.atkRank, atkEff, defEff);
                float atkPush = npcAtkForce(g.atkRank, atkEff, defEff);

                if (++g.npcAtkTimer >= atkInterval) {
                    g.npcAtkTimer = 0;
                    g.progressF += atkPush;
                    g.progressF = Mth.m_14036_(g.progressF, -g.winAbs, g.winAbs);
                    g.staleTicks = 0;
                }
            }

            // NPC victim defends via timed pulls
            if (!g.attackerIsNpc && !(vic instanceof ServerPlayer)) {
                // Chosen by whether the victim is a player rather than by victimIsNpc. Example:
                // defRank 4 with equal powers gives npcInterval 20, minus rankSpeed 2 + 2 = 4, so
                // 16 ticks, and force 4 + 4 = 8 applied twice, so 16 progress every 16 ticks.
                int interval = npcInterval(g.defRank, defEff, atkEff);
                int force = npcForce(g.defRank, defEff, atkEff);

                // Defend a bit quicker for higher ranks
                int rankSpeed = 2 + (g.defRank / 2);
                // Clamped again after the rank speed-up, so the interval never drops below 6
                // ticks.
                interval = Mth.m_14045_(interval - rankSpeed, NPC_INTERVAL_MIN, NPC_INTERVAL_MAX);

                if (++g.npcDefTimer >= interval) {
                    g.npcDefTimer = 0;

                    // Higher rank NPCs pull twice on an NPC-tick
                    int pullHits = (g.defRank >= 4) ? 2 : 1;

                    // Ranks 4 and above pull twice in one tick, so the effective force per pull
                    // can reach 2 x 16.
                    for (int i = 0; i < pullHits; i++) {
                        g.progressF -= force;
                    }

                    g.progressF = Mth.m_14036_(g.progressF, -g.winAbs, g.winAbs);
                    g.staleTicks = 0;
                }
            }

            // Taps and NPC pushes or pulls reset this to 0 before the increment. After 200 ticks
            // with no such input the grapple ends with no pluck.
            g.staleTicks++;
            if (g.staleTicks >= STALE_END_TICKS) {
                endNowAndRemove(g, atk, vic, false);
                continue;
            }

            // Update UI (ONLY when changed)
            int ui = progressToUiInt(g.progressF, g.winAbs);
            // Packets go only when the rounded percentage changes; the first tick always sends
            // because lastSentUi starts at Integer.MIN_VALUE.
            if (ui != g.lastSentUi) {
                g.lastSentUi = ui;
                if (atk instanceof ServerPlayer sp) SCEyeGrappleUpdate.send(sp, g.id, ui);
                if (vic instanceof ServerPlayer sp2) SCEyeGrappleUpdate.send(sp2, g.id, ui);
            }

            // Win check (float-correct) + send ±100 for the finish
            if (Math.abs(g.progressF) >= g.winAbs - 0.001f) {
                // Progress is clamped to the window, so reaching the edge means it equals +winAbs
                // or -winAbs; the 0.001 tolerance covers float rounding. Since winAbs is at least
                // 50, a win never happens at 0, and the sign picks the winner.
                boolean attackerWins = g.progressF > 0.0f;

                // Forces the bar to its end so the clients see the full ±100 before the end packet
                // closes the UI.
                int targetUi = attackerWins ? 100 : -100;
                if (targetUi != g.lastSentUi) {
                    g.lastSentUi = targetUi;
                    if (atk instanceof ServerPlayer sp) SCEyeGrappleUpdate.send(sp, g.id, targetUi);
                    if (vic instanceof ServerPlayer sp2) SCEyeGrappleUpdate.send(sp2, g.id, targetUi);
                }

                // The grapple is ended and removed before the outcome is applied, so the pluck and
                // punishment code below runs with this grapple no longer in GRAPPLES.
                endNowAndRemove(g, atk, vic, attackerWins);

                if (attackerWins) {
                    if (atk instanceof ServerPlayer sp) {
                        EyePluckHandler.pluckResolved(sp, vic, g.pullRightEye);
                        // The eye-rip animation for the winning player goes to every connected
                        // client, not just the two participants.
                        NinshuOrigins.PACKET_HANDLER.send(
                                PacketDistributor.ALL.noArg(),
                                new SCAnimationPacket("ripeye", sp.m_19879_())
                        );
                    } else if (atk instanceof PathfinderMob pm) {
                        EyePluckHandler.pluckResolvedNpc(pm, vic, g.pullRightEye);
                    }
                } else {
                    if (atk instanceof ServerPlayer sp) {
                        // Only a player attacker gets knockback, damage and messages; the damage
                        // lands after removal, so onEitherHitBreak finds no grapple for it.
                        punishAttackerLoss(sp, vic);
                    } else {
                        // NPC attacker losing gets brief debuffs
                        atk.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 1));
                        atk.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0));
                    }
                }
            }
        }
    }

    // ---------------- POWER & RESULTS ----------------

    private static int computePower(int rankOrdinal, int medical) {
        // Rank matters: each rank adds a lot
        int rankBase = 12 + (rankOrdinal * 5);

        // Medical: strong scaling + smooth taper so huge sums don't explode unfairly
        medical = Math.max(0, medical);
        // Square-root growth flattens high Medical values. Example: Medical 100 gives round(10 x
        // 2.8 + 0.91) = 29, and Medical 400 gives round(56 + 3.64) = 60, so four times the stat
        // roughly doubles the bonus. At rank 3 the first case totals 12 + 15 + 29 = 56.
        int medicalBonus = (int) Math.round(Math.sqrt(medical) * 2.8 + (medical / 110.0));

        return rankBase + medicalBonus;
    }

    /**
     * Each rank adds 6 instead of the player's 5, making up for the missing Medical bonus; rank 4
     * gives 36.
     */
    private static int computeNpcPower(int rankOrdinal) {
        // NPC has no Medical stat here; strongly rank-based
        return 12 + (rankOrdinal * 6);
    }

    /**
     * Only the attacker's entity type changes power here: a DanzoEntity gets +26, plus another 20
     * against a victim that isUchiha accepts.
     */
    private static int effectiveAttackPower(LivingEntity atk, LivingEntity vic, int basePower, int atkRank) {
        int power = basePower;

        if (atk instanceof DanzoEntity) {
            power += 26;
            // Danzo's bias: stronger against an Uchiha
            if (isUchiha(vic)) power += 20;
        }

        return power;
    }

    private static int effectiveDefensePower(LivingEntity vic, int basePower, int defRank) {
        // As victim HP gets lower, effective defense goes down (more resistant early, easier late).
        float mult = victimHealthResistanceFactor(vic);
        // Health scales the base power. Example: base 50 at full health gives 64, at half health
        // 50, and at a quarter health round(50 x 0.86) = 43; the result is never below 1.
        return Math.max(1, Math.round(basePower * mult));
    }

    /**
     * Hurt-state easing:
     * - 100% HP => harder to overpower (up to +28%)
     * - 0% HP => easier to overpower (down to -28%)
     */
    private static float victimHealthResistanceFactor(LivingEntity vic) {
        float hp = vic.m_21223_();
        float max = vic.m_21233_();
        // A zero or negative max health leaves defense unscaled.
        if (max <= 0.0f) return 1.0f;

        float frac = Mth.m_14036_(hp / max, 0.0f, 1.0f);
        // 0.0 hp => 0.72 ; 1.0 hp => 1.28
        return Mth.m_14179_(frac, 0.72f, 1.28f);
    }

    private static boolean isUchiha(LivingEntity e) {
        if (e instanceof NinjaEntity ninja) {
            try {
                // The clan id is read from the entity's synched data; any exception while reading
                // counts as not Uchiha.
                return ninja.m_20088_().m_135370_(NinjaEntity.CLAN).intValue() == Clan.Enum.UCHIHA.getID();
            } catch (Exception ignored) {}
            return false;
        }
        if (e instanceof ServerPlayer sp) {
            var vars = CapabilityUtils.getPlayerVariables(sp);
            if (vars == null) return false;
            Object clanObj = vars.getData("Clan", Integer.class.getName());
            // A player counts only when the Clan variable is stored as an Integer equal to the
            // Uchiha id.
            return (clanObj instanceof Integer) && ((Integer) clanObj == Clan.Enum.UCHIHA.getID());
        }
        return false;
    }

    private static float attackerTapForce(int atkEff, int defEff) {
        // If you have advantage, your mashing is more "effective" (harder to stop).
        int diff = atkEff - defEff;
        float base = 7.2f;
        // Every 12 points of advantage add 1 to the base 7.2, clamped to -1.5..+10, so forces run
        // from 5.7 to 17.2. Example: diff 24 gives 9.2, and diff -30 bottoms out at 5.7.
        float bonus = Mth.m_14036_(diff / 12.0f, -1.5f, 10.0f);
        return Mth.m_14036_(base + bonus, 4.0f, 18.0f);
    }

    private static float defenderTapForce(int defEff, int atkEff) {
        int diff = defEff - atkEff;
        // Defenders can still win, but stronger attackers weaken each defense tap
        float base = 5.4f;
        // Every 20 points of advantage add 1 to the base 5.4, clamped to -1.5..+5, so forces run
        // from 3.9 to 10.4. At equal power a defender tap moves 5.4 against 7.2 for an attacker
        // tap.
        float bonus = Mth.m_14036_(diff / 20.0f, -1.5f, 5.0f);
        return Mth.m_14036_(base + bonus, 2.5f, 12.0f);
    }

    /**
     * NPC defense pull interval:
     * - Higher defense and higher rank => pulls more often
     */
    private static int npcInterval(int defRank, int defEff, int atkEff) {
        int diff = defEff - atkEff;
        // Example: defRank 2 and diff 60 give 24 - 2 - 2 = 20 ticks before clamping to 6..26;
        // onServerTick then shortens it further by its rank speed-up.
        int interval = 24 - defRank - (diff / 30);
        return Mth.m_14045_(interval, NPC_INTERVAL_MIN, NPC_INTERVAL_MAX);
    }

    /**
     * NPC defense pull force:
     * - Higher defense and higher rank => stronger pulls
     */
    private static int npcForce(int defRank, int defEff, int atkEff) {
        int diff = defEff - atkEff;
        // Example: defRank 5 and diff 90 give 4 + 5 + 2 = 11, within 2..16; an advantage under 45
        // points adds nothing.
        int force = 4 + defRank + (diff / 45);
        return Mth.m_14045_(force, NPC_FORCE_MIN, NPC_FORCE_MAX);
    }

    /**
     * NPC initiated grapple tap interval (how often it mashes in its favor).
     */
    private static int npcAtkInterval(int atkRank, int atkEff, int defEff) {
        int diff = atkEff - defEff;
        // Example: atkRank 7 and diff 80 give 22 - 14 - 2 = 6 ticks, within 4..16.
        int interval = 22 - (atkRank * 2) - (diff / 40);
        return Mth.m_14045_(interval, NPC_ATK_INTERVAL_MIN, NPC_ATK_INTERVAL_MAX);
    }

    /**
     * NPC initiated grapple force:
     * - Rank matters heavily; advantage also nudges it.
     */
    private static float npcAtkForce(int atkRank, int atkEff, int defEff) {
        int diff = atkEff - defEff;
        // Rank adds 0.09 per step to the 0.95 base, and diff / 700 adds little (diff 140 adds
        // 0.2); the sum is clamped to 0.70..2.80.
        float base = 0.95f + (atkRank * 0.09f); // rank-driven
        float bonus = Mth.m_14036_(diff / 700.0f, -0.20f, 1.30f); // effective power still matters
        return Mth.m_14036_(base + bonus, NPC_ATK_FORCE_MIN, NPC_ATK_FORCE_MAX);
    }

    /**
     * NPC struggle tick interval:
     * - Higher NPC defense helps; their rank also helps.
     */
    private static int npcStruggleInterval(int defRank, int defEff, int atkEff) {
        int diff = defEff - atkEff;
        // Example: defRank 7 with equal powers gives 7 - 3 = 4 ticks; a 90-point advantage takes
        // off 2 more, down to the floor of 2.
        int interval = 7 - (defRank / 2) - (diff / 45);
        return Mth.m_14045_(interval, NPC_STRUGGLE_INTERVAL_MIN, NPC_STRUGGLE_INTERVAL_MAX);
    }

    /**
     * NPC pulls away harder when they out-power you.
     */
    private static double npcStruggleAwaySpeed(int defRank, int defEff, int atkEff) {
        int diff = defEff - atkEff;
        // Example: defRank 3 with equal powers gives 0.075 + 0.027 = 0.102; diff 450 adds another
        // 0.05, for 0.152, which the 0.140 cap clamps.
        double base = 0.075 + (defRank * 0.009);
        double bonus = Mth.m_14008_(diff / 900.0, -0.020, 0.050);
        return Mth.m_14008_(base + bonus, NPC_STRUGGLE_AWAY_MIN, NPC_STRUGGLE_AWAY_MAX);
    }

    /**
     * Failed bout: punishment for the attacker (no animation).
     *
     * Behavior:
     * - Stop sprinting and clear velocity
     * - Knockback impulse away from the look direction
     * - Debuff effects
     * - A small hurt slap with sound
     */
    private static void punishAttackerLoss(ServerPlayer atk, LivingEntity vic) {
        // Velocity is zeroed before the push, so the knockback does not add to any earlier
        // momentum.
        atk.m_6858_(false);

        atk.m_20256_(Vec3.f_82478_);

        Vec3 look = atk.m_20154_();
        // The push runs opposite to where the player looks, scaled by 0.45 horizontally, while the
        // vertical part is replaced by a fixed 0.12 lift.
        Vec3 kb = look.m_82490_(-0.45d);
        atk.m_5997_(kb.f_82479_, 0.12d, kb.f_82481_);

        atk.f_19864_ = true;

        atk.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
        atk.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
        atk.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 40, 0));

        // Two points of damage from a generic source; the grapple is already removed by now, so
        // this hit does not trigger onEitherHitBreak.
        atk.m_6469_(atk.m_269291_().m_269264_(), 2.0f);

        BlockPos p = atk.m_20183_();
        atk.m_9236_().m_5594_(null, p, SoundEvents.f_12323_, SoundSource.PLAYERS, 0.9f, 0.8f);
        // The victim message goes only to a player; the attacker always gets the failure message.
        if (vic instanceof Player pv) pv.m_213846_(Component.m_237113_("You fought them off!"));
        atk.m_213846_(Component.m_237113_("They resisted and you failed!"));
    }

    // ---------------- END ----------------

    private static void endNowAndRemove(Grapple g, LivingEntity atk, LivingEntity vic, boolean attackerWin) {
        // Removal uses remove(id, g), so it only takes out this exact Grapple object.
        endNow(g, atk, vic, attackerWin);

        if (g != null) {
            GRAPPLES.remove(g.id, g);
        }
    }

    private static void endNow(Grapple g, LivingEntity atk, LivingEntity vic, boolean attackerWin) {
        // The ending flag makes this run at most once per grapple, so end packets and movement
        // resets are never doubled.
        if (g == null || g.ending) return;

        g.ending = true;
        g.attackerWon = attackerWin;

        // Close UI on both clients
        if (atk instanceof ServerPlayer sp) SCEyeGrappleEnd.send(sp, g.id, attackerWin);
        if (vic instanceof ServerPlayer sp) SCEyeGrappleEnd.send(sp, g.id, attackerWin);

        // Prevent "stick to each other" after end
        if (atk != null) {
            // Horizontal velocity is cut to 25% so the pull added in recent ticks does not carry
            // the two into each other; NPC participants also lose their sprint, current path and
            // target.
            atk.m_20256_(atk.m_20184_().m_82542_(0.25d, 1.0d, 0.25d));
            atk.f_19864_ = true;
            if (atk instanceof PathfinderMob pm) {
                pm.m_6858_(false);
                pm.m_21573_().m_26573_();
                pm.m_6710_(null);
            }
        }
        if (vic != null) {
            vic.m_20256_(vic.m_20184_().m_82542_(0.25d, 1.0d, 0.25d));
            vic.f_19864_ = true;
            if (vic instanceof PathfinderMob pm) {
                pm.m_6858_(false);
                pm.m_21573_().m_26573_();
                pm.m_6710_(null);
            }
        }

        // Short cooldown marker after a grapple ends
        if (atk != null) atk.getPersistentData().m_128405_("EyeGrappleEndCooldown", 20);
        if (vic != null) vic.getPersistentData().m_128405_("EyeGrappleEndCooldown", 20);
    }

    private static int progressToUiInt(float progressF, int winAbs) {
        if (winAbs <= 0) return 0;
        // Example: progressF 46 with winAbs 92 gives 50, and -92 gives -100; the result is clamped
        // to -100..100, and a zero window reads as 0.
        float pct = (progressF / (float) winAbs) * 100.0f;
        int out = Math.round(pct);
        return Mth.m_14045_(out, -100, 100);
    }

    // ---------------- FACING ----------------

    private static void faceEachOther(LivingEntity atk, LivingEntity vic) {
        // Each side aims at 90% of the other's eye height above its feet rather than at its feet.
        lookAt(atk, vic.m_20182_().m_82520_(0.0d, vic.m_20192_() * 0.90d, 0.0d));
        lookAt(vic, atk.m_20182_().m_82520_(0.0d, atk.m_20192_() * 0.90d, 0.0d));
    }

    private static void lookAt(LivingEntity e, Vec3 target) {
        Vec3 eye = e.m_146892_();
        Vec3 dir = target.m_82546_(eye);

        double dx = dir.f_82479_;
        double dy = dir.f_82480_;
        double dz = dir.f_82481_;

        double xz = Math.sqrt(dx * dx + dz * dz);

        // Converts the direction to the game's angles: a target straight along +z gives atan2(1,
        // 0) = 90 degrees, minus 90, so yaw 0; pitch is negative when the target is above the eye.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0f;
        float pitch = (float) (-(Mth.m_14136_(dy, xz) * (180.0D / Math.PI)));

        e.m_146922_(yaw);
        e.m_146926_(pitch);

        // The previous-tick rotation and the body and head yaw are set to the same values, so the
        // turn shows at once instead of being interpolated.
        e.f_19859_ = yaw;
        e.f_19860_ = pitch;

        e.m_5618_(yaw);
        e.f_20884_ = yaw;

        e.m_5616_(yaw);
        e.f_20886_ = yaw;
    }

    // ---------------- HELPERS ----------------

    private static Grapple getByAttackerPlayer(UUID atkUuid) {
        // Skips NPC-started grapples, since their atk UUID belongs to the NPC and not to a player.
        for (Grapple g : GRAPPLES.values()) {
            if (!g.attackerIsNpc && g.atk.equals(atkUuid)) return g;
        }
        return null;
    }

    private static Grapple getByVictim(int vicId) {
        for (Grapple g : GRAPPLES.values()) {
            if (g.vicId == vicId) return g;
        }
        return null;
    }

    private static LivingEntity victimEntity(ServerLevel level, int vicId) {
        // Returns null when the id is absent from this level or names a non-living entity.
        Entity e = level.m_6815_(vicId);
        return (e instanceof LivingEntity le) ? le : null;
    }

    private static LivingEntity attackerEntity(ServerLevel level, Grapple g) {
        // Player attackers are found through the server player list by UUID, whatever level is
        // passed in.
        if (!g.attackerIsNpc) {
            return player(g.atk);
        }
        Entity e = level.m_6815_(g.atkNpcId);
        return (e instanceof LivingEntity le) ? le : null;
    }

    private static ServerLevel currentLevelForGrapple(Grapple g) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;

        // Searches every level for the victim first, then for the NPC attacker, and last takes the
        // player attacker's level; the first level holding the id wins.
        for (ServerLevel lvl : server.m_129785_()) {
            Entity v = lvl.m_6815_(g.vicId);
            if (v != null) return lvl;
        }

        if (g.attackerIsNpc) {
            for (ServerLevel lvl : server.m_129785_()) {
                Entity a = lvl.m_6815_(g.atkNpcId);
                if (a != null) return lvl;
            }
            return null;
        }

        ServerPlayer p = player(g.atk);
        return (p == null) ? null : p.m_284548_();
    }

    private static ServerPlayer player(UUID id) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.m_6846_().m_11259_(id);
    }

    private static int serverTick() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Without a running server this returns 0, which also drives the tap bucket and gap
        // checks.
        return server == null ? 0 : server.m_129921_();
    }

    private static int readStatInt(ServerPlayer p, String... keys) {
        var vars = CapabilityUtils.getPlayerVariables(p);
        if (vars == null) return 0;

        // Per key, tries Integer, then Float or Double floored (12.7 gives 12, -0.5 gives -1),
        // then a trimmed numeric String; the first hit is returned, otherwise 0.
        for (String key : keys) {
            Object v;

            v = vars.getData(key, Integer.class.getName());
            if (v instanceof Integer i) return i;

            v = vars.getData(key, Float.class.getName());
            if (v instanceof Float f) return (int) Math.floor(f);

            v = vars.getData(key, Double.class.getName());
            if (v instanceof Double d) return (int) Math.floor(d);

            v = vars.getData(key, String.class.getName());
            if (v instanceof String s) {
                try { return Integer.parseInt(s.trim()); } catch (Exception ignored) {}
            }
        }

        return 0;
    }

    /**
     * Pulls attacker and victim toward each other while their distance is between
     * GRAPPLE_TARGET_DIST and GRAPPLE_PULL_RANGE; no pull outside that band.
     */
    private static void keepEntitiesClose(LivingEntity atk, LivingEntity vic, boolean victimNpcCase) {
        // Distance is measured between the two entities, and the direction below runs between
        // their positions.
        double d = atk.m_20270_(vic);

        // No pull when close.
        if (d <= GRAPPLE_TARGET_DIST) return;

        // No pull beyond the pull range.
        if (d > GRAPPLE_PULL_RANGE) return;

        Vec3 dir = vic.m_20182_().m_82546_(atk.m_20182_());
        double lenSqr = dir.m_82556_();
        if (lenSqr < 1.0E-6) return;

        dir = dir.m_82541_();

        // Only pull the excess beyond the target distance
        double over = d - GRAPPLE_TARGET_DIST;
        double strength = victimNpcCase ? GRAPPLE_PULL_STRENGTH_NPC : GRAPPLE_PULL_STRENGTH;
        // Example: at distance 2.0, over = 0.85 and the player-case pull is 0.85 x 0.18 = 0.153;
        // at 3.0 the product 0.333 is capped at 0.22, a cap reached once the excess passes about
        // 1.22, or 1.0 with the NPC strength.
        double pull = Math.min(over * strength, 0.22d);

        // Reduce pull for each airborne entity (stops bouncing / hop-hop)
        if (!atk.m_20096_()) pull *= 0.85d;
        // One airborne entity cuts the pull to 85%, and both airborne cut it to about 72%.
        if (!vic.m_20096_()) pull *= 0.85d;

        Vec3 atkAdd = dir.m_82490_(pull);
        // Equal and opposite, so each side moves toward the other by the same amount.
        Vec3 vicAdd = dir.m_82490_(-pull);

        // Keep stable: slightly damp existing motion then add pull
        atk.m_20256_(atk.m_20184_().m_82542_(0.78d, 1.0d, 0.78d).m_82549_(atkAdd));
        vic.m_20256_(vic.m_20184_().m_82542_(0.78d, 1.0d, 0.78d).m_82549_(vicAdd));

        atk.f_19864_ = true;
        vic.f_19864_ = true;
    }

    /**
     * Tries NinjaRank, rank and Rank as integers, then Rank as a letter string; integers are
     * clamped to 0..7, unknown letters and missing data give 0.
     */
    private static int getPlayerRank(ServerPlayer p) {
        var vars = CapabilityUtils.getPlayerVariables(p);
        if (vars == null) return 0;

        Object v;

        v = vars.getData("NinjaRank", Integer.class.getName());
        if (v instanceof Integer i) return Mth.m_14045_(i, 0, 7);

        v = vars.getData("rank", Integer.class.getName());
        if (v instanceof Integer i) return Mth.m_14045_(i, 0, 7);

        v = vars.getData("Rank", Integer.class.getName());
        if (v instanceof Integer i) return Mth.m_14045_(i, 0, 7);

        v = vars.getData("Rank", String.class.getName());
        if (v instanceof String s) {
            return switch (s.trim().toUpperCase()) {
                case "E" -> 0;
                case "D" -> 1;
                case "C" -> 2;
                case "B" -> 3;
                case "A" -> 4;
                case "S" -> 5;
                case "SS" -> 6;
                case "Z" -> 7;
                default -> 0;
            };
        }

        return 0;
    }

    /** Rank hooks: NinjaEntity uses its ninja rank ordinal, others default 0. */
    public static final class EyePluckRankHooks {
        private EyePluckRankHooks() {}

        public static int getRank(LivingEntity npc) {
            // Uses the ordinal of the NinjaEntity's rank, so the order of that enum sets defense
            // strength.
            if (npc instanceof NinjaEntity ne) return ne.getNinjaRank().ordinal();
            return 0;
        }
    }

    // ---------------- Data ----------------

    static final class Grapple {
        /**
         * Random per grapple; it is both the GRAPPLES key and the id the client packets and onTap
         * use.
         */
        final UUID id;

        /**
         * Holds the NPC's UUID in NPC-started grapples, but NPC attackers are looked up through
         * atkNpcId instead.
         */
        final UUID atk;
        boolean attackerIsNpc = false;
        int atkNpcId = -1;

        final int vicId;

        final boolean pullRightEye;

        /**
         * Positive favors the attacker, negative the victim; it is kept within -winAbs..winAbs.
         */
        float progressF = 0.0f;
        /**
         * Starts at -1 so the first tap always opens a new bucket and resets both counters.
         */
        int bucket = -1;

        int atkTaps = 0, vicTaps = 0;
        /**
         * Starting at -999 lets the first tap pass the minimum-gap check.
         */
        int atkLastTap = -999, vicLastTap = -999;

        /**
         * Ticks since the last tap or NPC push or pull; it reaching 200 ends the grapple.
         */
        int staleTicks = 0;

        int npcAtkTimer = 0;
        int npcDefTimer = 0;
        int npcMoveTimer = 0;

        /**
         * Integer.MIN_VALUE never equals a real UI value, so the first tick always sends an
         * update.
         */
        int lastSentUi = Integer.MIN_VALUE;

        boolean ending = false;
        boolean attackerWon = false;

        /**
         * Placeholder window; both start methods overwrite it before the grapple is registered.
         */
        int winAbs = 95;

        int atkPower = 0;
        int defPower = 0;
        int atkRank = 0;
        int defRank = 0;

        boolean victimIsNpc = false;

        Grapple(UUID atk, int vicId, boolean pullRightEye) {
            this.id = UUID.randomUUID();
            this.atk = atk;
            this.vicId = vicId;
            this.pullRightEye = pullRightEye;
        }
    }
}
