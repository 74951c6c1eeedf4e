/*
 * Shows one skill-XP popup at a time on the client, merging bursts of gains for the same skill
 * before displaying them. show() adds each gain to a Pending record keyed by lower-cased skill
 * name. At the end of each client tick, every record is counted as quiet for one more tick, and a
 * record quiet for WAIT_TICKS is turned into a Payload and queued. Each tick also advances the
 * current popup's age; after TOTAL ticks the next queued Payload replaces it. The render handler
 * reads the shared static fields set by start() to slide, fade and draw the panel.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class SkillXpPopupOverlay {

    // --- Timing ---
    private static final int ENTER_TICKS  = 9;
    private static final int HOLD_TICKS   = 22;
    private static final int EXIT_TICKS   = 9;
    /**
     * 9 + 22 + 9 = 40 ticks per popup; the render code splits age into slide-in, hold and
     * slide-out on these same bounds.
     */
    private static final int TOTAL        = ENTER_TICKS + HOLD_TICKS + EXIT_TICKS; // ~40t

    /**
     * Every show() call for a key resets its quiet count, so a steady stream of gains keeps
     * merging and is only shown once 50 ticks pass with no call for that key.
     */
    private static final int WAIT_TICKS   = 50;  // gather window for last event
    private static final int GAIN_POP_TICKS = 10;

    // State
    private static boolean active = false;
    private static int age = 0;

    // Current payload
    private static String skillId = "Ninja";
    /**
     * These fields describe the popup on screen; start() overwrites them and snapshotCurrent()
     * copies them back into a Payload when the popup is interrupted.
     */
    private static int oldLevel = 0, newLevel = 0, gained = 0;
    private static int xpAfter = 0, maxXpAfter = 1;
    private static int jpGained = 0, spGained = 0, mpGained = 0;

    // Queue of ready (single) events
    private static final Deque<Payload> QUEUE = new ArrayDeque<>();

    // Pending aggregations for current player (global)
    private static final Map<String, Pending> PENDING = new HashMap<>();

    // Gain pop-in animation age
    private static int gainPopAge = 0;

    // ===============================
    // Data structs
    // ===============================
    private static class Payload {
        /**
         * The fields mirror the current-popup statics one for one, so a popup can move between the
         * queue and the screen without losing data.
         */
        String skillId;
        int oldLevel, newLevel, gained, xpAfter, maxXpAfter, jpGained, spGained, mpGained;
        Payload(String skillId, int oldLevel, int newLevel, int gained, int xpAfter, int maxXpAfter, int jpGained, int spGained, int mpGained) {
            this.skillId = skillId; this.oldLevel = oldLevel; this.newLevel = newLevel;
            this.gained = gained; this.xpAfter = xpAfter; this.maxXpAfter = maxXpAfter;
            this.jpGained = jpGained; this.spGained = spGained; this.mpGained = mpGained;
        }
    }

    /**
     * Gains and rewards add up across calls, the level range only widens, and xpAfter and
     * maxXpAfter keep the latest values.
     */
    private static class Pending {
        String skillId;
        int ticksSinceLast = 0;
        int totalGain = 0;
        int oldLevel = 0, newLevel = 0;
        int xpAfter = 0, maxXpAfter = 1;
        int jp = 0, sp = 0, mp = 0;

        Pending(String skill, int oldLv, int newLv) {
            this.skillId = skill;
            this.oldLevel = oldLv;
            this.newLevel = newLv;
        }
    }

    private static boolean isNinja(String id) {
        // Case-insensitive and false on null; used only to decide preemption.
        return id != null && id.equalsIgnoreCase("ninja");
    }
    private static String normSkill(String id) {
        // Null and empty ids share the key "skill", and "Kenjutsu" and "kenjutsu" merge into one
        // record.
        if (id == null || id.isEmpty()) return "skill";
        return id.toLowerCase();
    }

    // =====================================================
    // Queue control
    // =====================================================
    private static Payload snapshotCurrent() {
        return new Payload(skillId, oldLevel, newLevel, gained, xpAfter, maxXpAfter, jpGained, spGained, mpGained);
    }

    /**
     * Resetting age and gainPopAge makes every started popup replay its slide-in and pop from
     * zero. Negative inputs are clamped to 0, and maxXpAfter is clamped to at least 1 so the
     * progress ratio never divides by zero.
     */
    private static void start(Payload p) {
        active = true;
        age = 0;
        gainPopAge = 0;
        skillId = (p.skillId != null && !p.skillId.isEmpty()) ? p.skillId : "Skill";
        oldLevel = p.oldLevel;
        newLevel = p.newLevel;
        gained   = Math.max(0, p.gained);
        xpAfter  = Math.max(0, p.xpAfter);
        maxXpAfter = Math.max(1, p.maxXpAfter);
        jpGained = Math.max(0, p.jpGained);
        spGained = Math.max(0, p.spGained);
        mpGained = Math.max(0, p.mpGained);
    }

    /**
     * Called when a popup reaches TOTAL ticks; with an empty queue the overlay goes idle.
     */
    private static void startNextFromQueueOrStop() {
        Payload next = QUEUE.pollFirst();
        if (next != null) start(next);
        else {
            active = false;
            age = 0;
            gainPopAge = 0;
        }
    }

    private static void enqueueOrPreempt(Payload p) {
        // When idle, the payload starts at once and never touches the queue.
        if (!active) {
            start(p);
            return;
        }

        // Preempt only if incoming is Ninja and current isn't
        if (isNinja(p.skillId) && !isNinja(skillId)) {
            QUEUE.addFirst(snapshotCurrent()); // preserve interrupted
            start(p);                           // show Ninja now
        } else {
            QUEUE.addLast(p);                   // defer as usual
        }
    }

    // =========================================================
    // Public API — call client-side
    // =========================================================
    public static void show(String skill, int oldLv, int newLv, int gain,
                            int xpAfterNow, int maxXpNow,
                            int jp, int sp, int mp) {

        String key = normSkill(skill);
        Pending p = PENDING.get(key);
        if (p == null) {
            // The first call fixes the display name with its original casing; later calls using
            // different casing keep that first name.
            p = new Pending(skill != null && !skill.isEmpty() ? skill : "Skill", oldLv, newLv);
            PENDING.put(key, p);
        } else {
            // For example, calls reporting 3→4 and then 4→5 merge into 3→5.
            p.oldLevel = Math.min(p.oldLevel, oldLv);
            p.newLevel = Math.max(p.newLevel, newLv);
        }

        p.ticksSinceLast = 0;
        p.totalGain += Math.max(0, gain);
        // XP values are replaced rather than summed because they describe the state after the
        // latest gain.
        p.xpAfter = Math.max(0, xpAfterNow);
        p.maxXpAfter = Math.max(1, maxXpNow);
        p.jp += Math.max(0, jp);
        p.sp += Math.max(0, sp);
        p.mp += Math.max(0, mp);
    }

    // Compat overload (rewards = 0s)
    public static void show(String skill, int oldLv, int newLv, int gain,
                            int xpAfterNow, int maxXpNow) {
        // Passes zero rewards, so no reward row appears unless another call adds some.
        show(skill, oldLv, newLv, gain, xpAfterNow, maxXpNow, 0, 0, 0);
    }

    // ===============================
    // Tick / Render
    // ===============================
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        // Only the END phase counts, so each client tick advances timers exactly once.
        if (e.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // While mc.f_91073_ is null, every active, queued and pending popup is discarded, so none
        // carries over.
        if (mc.f_91073_ == null) {
            active = false; age = 0; gainPopAge = 0; QUEUE.clear(); PENDING.clear();
            return;
        }

        // 1) Advance pendings; flush when quiet long enough
        if (!PENDING.isEmpty()) {
            // An explicit iterator lets flushed records be removed while looping. enqueueOrPreempt
            // only touches QUEUE, so PENDING is not modified behind the iterator. Several skills
            // flushing on one tick are queued in HashMap order, not in call order.
            Iterator<Map.Entry<String, Pending>> it = PENDING.entrySet().iterator();
            while (it.hasNext()) {
                Pending p = it.next().getValue();
                p.ticksSinceLast++;

                // For example, after a last call on tick 0, the count reaches 50 on the fiftieth
                // tick end and the record is flushed.
                if (p.ticksSinceLast >= WAIT_TICKS) {
                    Payload out = new Payload(
                            p.skillId, p.oldLevel, p.newLevel,
                            p.totalGain, p.xpAfter, p.maxXpAfter,
                            p.jp, p.sp, p.mp
                    );
                    enqueueOrPreempt(out); // <-- priority OR queue
                    it.remove();
                }
            }
        }

        // 2) Advance current toast if any
        if (active) {
            // Timing is per tick, not per frame. Render uses this integer age, so movement changes
            // in steps once per tick.
            age++;
            if (gainPopAge < GAIN_POP_TICKS) gainPopAge++;
            // At age 40 the next payload starts in the same tick, so queued popups follow with no
            // gap.
            if (age >= TOTAL) startNextFromQueueOrStop();
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post e) {
        if (!active) return;

        Minecraft mc = Minecraft.m_91087_();
        // Only render when in-world
        if (mc.f_91074_ == null) return;

        GuiGraphics gg = e.getGuiGraphics();
        Font font = mc.f_91062_;

        // Layout
        int sh = mc.m_91268_().m_85446_();
        final int PANEL_W = 160, PANEL_H = 44, MARGIN = 12, PAD_X = 10;
        // The panel's top sits PANEL_H + 140 pixels above the bottom of the height sh.
        final int baseY = sh - PANEL_H - 140; // above hotbar

        // Anim
        float t = age;
        float x;
        // Slide-in runs from x = -180 to 12 with ease-out. For example, t = 4 gives a = 0.444,
        // eased to 0.828, so x ≈ -20.9 and px = -20.
        if (t < ENTER_TICKS) {
            float a = t / ENTER_TICKS; a = easeOutCubic(a);
            x = lerp(-PANEL_W - 20, MARGIN, a);
        } else if (t < ENTER_TICKS + HOLD_TICKS) {
            x = MARGIN;
        } else {
            // Slide-out covers t = 31..39 with ease-in. The tick handler restarts at age 40, so
            // the last drawn frame has a = 8/9 and stops just short of fully off-screen.
            float a = (t - (ENTER_TICKS + HOLD_TICKS)) / (float)EXIT_TICKS; a = easeInCubic(a);
            x = lerp(MARGIN, -PANEL_W - 20, a);
        }
        int px = (int) x;
        int py = baseY;

        // Fade
        float alpha = 1f;
        // Fades in over ticks 0 to 2 (t = 1 gives alpha 1/3) and out after tick 37 (t = 38 gives
        // 2/3, t = 39 gives 1/3).
        if (t < 3) alpha = t / 3f;
        if (t > TOTAL - 3) alpha = Math.max(0, (TOTAL - t) / 3f);
        int a255 = (int) (alpha * 255);

        // Colors
        int accent = colorForSkill(skillId, a255);
        // The background's maximum opacity is 200 of 255, scaled by the same fade.
        int bg     = argb((int)(alpha * 200), 10, 10, 10);
        int stroke = accent;

        int textHead = argb(a255, 255, 255, 255);
        int textMuted= argb(a255, 255, 220, 150);

        RenderSystem.enableBlend();

        // Background + accent bar
        gg.m_280509_(px, py, px + PANEL_W, py + PANEL_H, bg);
        gg.m_280509_(px, py, px + PANEL_W, py + 1, stroke);                 // top
        gg.m_280509_(px, py + PANEL_H - 1, px + PANEL_W, py + PANEL_H, stroke); // bottom
        gg.m_280509_(px, py, px + 1, py + PANEL_H, stroke);                 // left
        gg.m_280509_(px + PANEL_W - 1, py, px + PANEL_W, py + PANEL_H, stroke); // right

        // Text Pieces
        final boolean leveled = newLevel > oldLevel;
        final String titleText = prettyName(skillId);
        // A level line shows an arrow only when the level rose; otherwise only the current level
        // is shown.
        final String lvText = leveled ? ("Lv " + oldLevel + " → " + newLevel) : ("Lv " + newLevel);
        final int xpNow = Math.max(0, xpAfter);
        final int maxXpNow = Math.max(1, maxXpAfter);
        final String xpText = xpNow + "/" + maxXpNow;

        // Row 1: Skill title (left) and +gain (right), with subtle pop
        int tx = px + PAD_X;
        int ty = py + 8;

        gg.m_280056_(font, titleText, tx, ty, textHead, false);

        // +gain pop-in
        String gainText = "+" + Math.max(0, gained);
        int gainW = font.m_92895_(gainText);
        int gainX = px + PANEL_W - PAD_X - gainW;

        // gainPopAge 0 gives scale 1.25 and 10 gives 1.0. At 5, popT eases from 0.5 to 0.875, so
        // the scale is 1.031.
        float popT = Math.min(1f, gainPopAge / (float)GAIN_POP_TICKS);
        popT = easeOutCubic(popT);
        // scale from 1.25 -> 1.0
        float scale = lerp(1.25f, 1.0f, popT);
        gg.m_280168_().m_85836_();
        // Moving to the text's centre, scaling, then moving back makes the +gain grow about its
        // own centre instead of the screen origin.
        gg.m_280168_().m_252880_(gainX + gainW * 0.5f, ty + 4.0f, 0.0f);
        gg.m_280168_().m_85841_(scale, scale, 1f);
        gg.m_280168_().m_252880_(-(gainX + gainW * 0.5f), -(ty + 4.0f), 0.0f);
        gg.m_280056_(font, gainText, gainX, ty, accent, false);
        gg.m_280168_().m_85849_();

// Row 2: XP (right), Lv text (left). Make room between them.
        int xpTextW = font.m_92895_(xpText);
        int xpTextX = px + PANEL_W - PAD_X - xpTextW;

        int row2Y = ty + 12;

// Measure available width on the left
        int leftMaxW = xpTextX - tx - 6; // 6px padding to avoid collision
// Truncate level text to the available width (single row)
        String lvFit = font.m_92834_(lvText, Math.max(0, leftMaxW));

// Draw level text on the left (fitted, no wrap)
        gg.m_280056_(font, lvFit, tx, row2Y, textMuted, false);

// Draw XP on the right, muted orange with slight fade
        gg.m_280056_(font, xpText, xpTextX + 1, row2Y + 1, argb((int)(alpha * 180), 0, 0, 0), false); // cheap “shadow”
        gg.m_280056_(font, xpText, xpTextX, row2Y, textMuted, false);


        // Rewards row (small, muted)
        String rewards = buildRewardsString();
        // The reward row is skipped when every reward is zero.
        if (!rewards.isEmpty()) {
            gg.m_280056_(font, rewards, tx, py + PANEL_H - 18, textMuted, false);
        }

        // XP progress bar
        int barX = tx, barY = py + PANEL_H - 9, barW = PANEL_W - (PAD_X * 2), barH = 4;
        // For example, 30/120 XP gives pct 0.25, filling 35 of the bar's 140 pixels (160 - 2 ×
        // 10).
        float pct = Math.min(1f, Math.max(0f, xpNow / (float) maxXpNow));
        int barBg = argb((int)(alpha * 160), 0, 0, 0);
        int barFg = accent;
        gg.m_280509_(barX, barY, barX + barW, barY + barH, barBg);
        gg.m_280509_(barX, barY, barX + (int)(barW * pct), barY + barH, barFg);

        RenderSystem.disableBlend();
    }

    /**
     * Only positive rewards appear, in JP, SP, MP order, separated by two spaces; with none the
     * result is empty.
     */
    private static String buildRewardsString() {
        StringBuilder sb = new StringBuilder();
        if (jpGained > 0) sb.append("+").append(jpGained).append(" JP");
        if (spGained > 0) {
            if (sb.length() > 0) sb.append("  ");
            sb.append("+").append(spGained).append(" SP");
        }
        if (mpGained > 0) {
            if (sb.length() > 0) sb.append("  ");
            sb.append("+").append(mpGained).append(" MP");
        }
        return sb.toString();
    }

    // =============================
    // Helpers
    // =============================
    private static String prettyName(String id) {
        if (id == null) return "Skill";
        // Matching ignores case; only "ninja" gets different wording, and unknown ids are returned
        // unchanged.
        switch (id.toLowerCase()) {
            case "ninja":           return "Ninja XP";
            case "kenjutsu":        return "Kenjutsu";
            case "kenjutsu form":   return "Kenjutsu Form";
            case "taijutsu":        return "Taijutsu";
            case "taijutsu form":   return "Taijutsu Form";
            case "jin":             return "Jin";
            case "speed":           return "Speed";
            default:                return id;
        }
    }

    private static int colorForSkill(String id, int a) {
        if (id == null) return argb(a, 255, 255, 255);
        // Skills and their form variants share a color, and unknown or null ids fall back to
        // white.
        switch (id.toLowerCase()) {
            case "ninja":           return argb(a, 255, 160, 60);
            case "kenjutsu":
            case "kenjutsu form":   return argb(a, 120, 255, 120);
            case "taijutsu":
            case "taijutsu form":   return argb(a, 255, 230, 90);
            case "jin":             return argb(a, 200, 140, 255);
            case "speed":             return argb(a, 120, 200, 255);


            default:                return argb(a, 255, 255, 255);
        }
    }

    private static float lerp(float a, float b, float t) { return a + (b - a) * t; }
    private static float easeOutCubic(float t) { float p = 1f - t; return 1f - p*p*p; }
    private static float easeInCubic(float t) { return t*t*t; }

    /**
     * Each channel is clamped to 0..255 before packing, so a value such as alpha * 255 cannot
     * spill into the neighbouring byte; argb(255, 10, 10, 10) yields 0xFF0A0A0A.
     */
    private static int argb(int a, int r, int g, int b) {
        a = clamp255(a); r = clamp255(r); g = clamp255(g); b = clamp255(b);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    private static int clamp255(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }
}
