/*
 * Runs a server-side tapping tug-of-war between an attacker and a victim player, all kept in the
 * static GRAPPLES map keyed by a random grapple id. startGrapple registers a contest and notifies
 * both clients. onTap moves a shared progress value up for attacker taps and down for victim taps,
 * under a minimum gap and a per-second cap, and sends the new value to both players. The
 * end-of-tick handler then decays progress and ends a contest when a player is missing or too far
 * away. It also ends one once |progress| stays at or above WIN_ABS for WIN_HOLD_TICKS consecutive
 * ticks, plucking only on an attacker win.
 */
package net.lannedor.ninshuorigins.common.eye;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleEnd;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleStart;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleUpdate;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EyePluckHandler;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EyeGrappleSystem {

    /* Tunables */
    private static final int  MAX_TAPS_PER_SEC   = 8;
    private static final int  MIN_TAP_GAP_TICKS  = 2;               // minimum ticks between taps
    private static final int  DELTA_PER_TAP      = 9;              // swing per click
    private static final float DECAY             = 0.9f;           // gentle spring-back
    private static final int  WIN_ABS            = 100;            // victory bar
    private static final int  WIN_HOLD_TICKS     = 6;              // must hold for 6 ticks
    /**
     * A grapple ends with no winner when m_20270_ between the two players returns more than this.
     */
    private static final double BREAK_DIST       = 2.75;

    /* ---------- data ---------- */
    static final class Grapple {
        /**
         * Random key in GRAPPLES, and the id clients echo back in onTap.
         */
        final UUID id = UUID.randomUUID();
        final UUID atk, vic;
        final boolean pullRightEye;
        int progress = 0;
        int holdTicks = 0;
        // rate-limit fields
        int bucket = -1;
        /**
         * Tap counts for the current 20-tick bucket; both sides reset together whenever either
         * side taps in a new bucket.
         */
        int atkTaps = 0, vicTaps = 0;
        /**
         * Starting at -999 lets each side's first tap pass the gap check even at tick 0 (0 - -999
         * = 999).
         */
        int atkLastTap  = -999, vicLastTap = -999;
        Grapple(UUID a, UUID b, boolean right){ atk=a; vic=b; pullRightEye=right; }
    }
    /**
     * Shared by every method here, and only touched from server calls and server tick events.
     */
    private static final Map<UUID, Grapple> GRAPPLES = new HashMap<>();

    /* ---------- public entry ---------- */
    public static void startGrapple(ServerPlayer atk, ServerPlayer vic, boolean pullRightEye){
        // Each player may be in at most one grapple, as either attacker or victim, so a second
        // start involving either is ignored.
        if(getByEither(atk.m_20148_())!=null || getByEither(vic.m_20148_())!=null) return;
        Grapple g = new Grapple(atk.m_20148_(), vic.m_20148_(), pullRightEye);
        GRAPPLES.put(g.id, g);
        SCEyeGrappleStart.send(atk, g.id);
        SCEyeGrappleStart.send(vic, g.id);
    }

    /* ---------- C→S tap ---------- */
    public static void onTap(ServerPlayer who, UUID gid){
        Grapple g = GRAPPLES.get(gid);
        if(g==null) return;
        boolean isAtk = who.m_20148_().equals(g.atk);
        boolean isVic = who.m_20148_().equals(g.vic);
        if(!isAtk && !isVic) return;

        int tick = serverTick();
        int last = isAtk ? g.atkLastTap : g.vicLastTap;
        // For example, a last tap at tick 40 drops a tap at tick 41 (gap 1), but one at tick 42
        // passes.
        if(tick - last < MIN_TAP_GAP_TICKS) return;     // too fast → drop

        /* per-second bucket */
        int b = tick/20;
        // Tick 45 gives bucket 2 (45/20), so ticks 40 to 59 share one count of at most
        // MAX_TAPS_PER_SEC taps per side.
        if(b != g.bucket){ g.bucket = b; g.atkTaps = g.vicTaps = 0; }

        if(isAtk){
            if(g.atkTaps >= MAX_TAPS_PER_SEC) return;
            g.atkTaps++; g.atkLastTap = tick;
            // Attacker taps add DELTA_PER_TAP, and m_14045_ is given -WIN_ABS and WIN_ABS as its
            // bounds.
            g.progress = Mth.m_14045_(g.progress + DELTA_PER_TAP, -WIN_ABS, WIN_ABS);
        }else{
            if(g.vicTaps >= MAX_TAPS_PER_SEC) return;
            g.vicTaps++; g.vicLastTap = tick;
            g.progress = Mth.m_14045_(g.progress - DELTA_PER_TAP, -WIN_ABS, WIN_ABS);
        }

        /* broadcast progress */
        ServerPlayer a = player(g.atk);
        ServerPlayer v = player(g.vic);
        if(a != null) SCEyeGrappleUpdate.send(a, g.id, g.progress);
        if(v != null) SCEyeGrappleUpdate.send(v, g.id, g.progress);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e){
        // Runs once per tick, at the END phase, and skips the loop entirely when no grapple is
        // active.
        if(e.phase != TickEvent.Phase.END || GRAPPLES.isEmpty()) return;

        // Ids are collected and removed after the loop because removing from a HashMap while
        // iterating its values would throw.
        List<UUID> endList = new ArrayList<>();
        for(Grapple g : GRAPPLES.values()){
            ServerPlayer a = player(g.atk), v = player(g.vic);
            // An offline player ends the grapple quietly, and no end packet is sent.
            if(a==null || v==null){ endList.add(g.id); continue; }

            // distance break check
            if(a.m_20270_(v) > BREAK_DIST){
                SCEyeGrappleEnd.sendBoth(g.id, false, a, v);
                endList.add(g.id);
                continue;
            }

            // gentle spring-back
            g.progress = Math.round(g.progress * DECAY);

            // For example, progress 90 decays to 81 (round of 90 × 0.9) before this check is made.
            if(Math.abs(g.progress) >= WIN_ABS){
                // start / continue hold timer
                if(++g.holdTicks >= WIN_HOLD_TICKS){
                    // The sign of progress decides the winner: positive goes to the attacker, and
                    // anything else goes to the victim.
                    boolean attackerWins = g.progress > 0;
                    if(attackerWins) EyePluckHandler.pluckResolved(a, v, g.pullRightEye);
                    SCEyeGrappleEnd.sendBoth(g.id, attackerWins, a, v);
                    endList.add(g.id);
                }
            } else {
                g.holdTicks = 0;   // reset if not at cap
            }
        }
        endList.forEach(GRAPPLES::remove);
    }

    /* ---------- tiny utils ---------- */
    private static Grapple getByEither(UUID u){
        // Linear scan over all grapples, matching the id on either side.
        for(Grapple g : GRAPPLES.values())
            if(g.atk.equals(u) || g.vic.equals(u)) return g;
        return null;
    }

    private static ServerPlayer player(UUID id){
        MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
        // Null when no server is running or the player isn't found, and callers skip sending in
        // that case.
        return (s==null)? null : s.m_6846_().m_11259_(id);
    }
    private static int  serverTick(){
        MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
        // Falls back to tick 0 when there is no server.
        return (s==null)? 0 : s.m_129921_();
    }
}
