/*
 * Shows quest popups at the top-right of the screen as a progress bar of toasts. Progress reported
 * through showProgress is stored per quest in PENDING_PROGRESS and only becomes a popup when
 * render, through checkPendingFlushes, finds that quest has had no update for 1200 ms.
 * showComplete and showFailed first queue any unflushed gain for that quest, then queue their own
 * status toast and drop the quest's pending entry. Each render draws the single active progress
 * popup first and then every queued toast stacked below it, removing expired ones. All state is
 * static and shared between the show methods and render.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class QuestProgressionOverlay {

    /**
     * The lambda ignores the gui object and the width and height it is given; render reads the
     * screen width itself.
     */
    public static final IGuiOverlay OVERLAY = (gui, guiGraphics, partialTick, width, height) -> {
        render(guiGraphics, partialTick);
    };

    private static final ResourceLocation ICON_PROGRESS =
            new ResourceLocation("ninshuorigins", "textures/gui/quest/questprogressing.png");
    private static final ResourceLocation ICON_COMPLETE =
            new ResourceLocation("ninshuorigins", "textures/gui/quest/questcomplete.png");
    private static final ResourceLocation ICON_FAILED =
            new ResourceLocation("ninshuorigins", "textures/gui/quest/questfailed.png");

    /**
     * Size of the dark box. The icon is sized separately and drawn above the box.
     */
    private static final int WIDTH = 175;
    private static final int HEIGHT = 38;

    private static final int ICON_WIDTH = 71;
    private static final int ICON_HEIGHT = 78;

    private static final int RIGHT_MARGIN = 6;
    /**
     * Vertical start of the stack. The first box's top sits at TOP_OFFSET + ICON_HEIGHT = 118,
     * leaving room for its icon above it.
     */
    private static final int TOP_OFFSET = 40;
    private static final int STACK_SPACING = 6;

    /**
     * Popup timeline in ms from its timestamps: fade in over 180, fully visible until
     * lastUpdateTime + 1200, then fade out over 350, so a popup lives 1550 ms.
     */
    private static final int FADE_IN_MS = 180;
    private static final int HOLD_AFTER_UPDATE_MS = 1200;
    private static final int FADE_OUT_MS = 350;

    /**
     * Quiet period a quest's progress must reach before checkPendingFlushes turns it into a popup.
     */
    private static final long INACTIVITY_FLUSH_MS = 1200L;

    private enum PopupType {
        PROGRESS,
        COMPLETE,
        FAILED
    }

    private static class PopupData {
        private final String questName;
        private String statusText;
        private final PopupType type;

        /**
         * Used only by PROGRESS popups; COMPLETE and FAILED popups show statusText instead.
         */
        private int progressGain;
        private int progress;
        private int maxProgress;

        /**
         * Both start at the moment the popup is built; getAlpha, getSlideOffset and isExpired time
         * everything from them.
         */
        private long createdTime;
        private long lastUpdateTime;

        private PopupData(String questName, String statusText, PopupType type) {
            this.questName = questName;
            this.statusText = statusText;
            this.type = type;
        }
    }

    /**
     * Per-quest accumulator: lastFlushedProgress is the baseline already shown, lastKnownProgress
     * the newest value, and their difference is the gain a flush reports.
     */
    private static class PendingProgressData {
        private String questName;
        private int lastKnownProgress;
        private int lastFlushedProgress;
        private int maxProgress;
        private long lastProgressTime;
    }

    /**
     * At most one timed progress popup exists; each timed flush replaces it, so if two quests
     * flush in the same call only the one iterated last is shown.
     */
    private static PopupData activeProgressPopup;
    /**
     * Toasts queued by showComplete, showFailed and flushPendingProgressNow, drawn in insertion
     * order and removed by render once expired.
     */
    private static final Queue<PopupData> TOAST_QUEUE = new ArrayDeque<>();
    /**
     * Keyed by quest name; an entry lives from the first showProgress until showComplete or
     * showFailed for that quest.
     */
    private static final Map<String, PendingProgressData> PENDING_PROGRESS = new HashMap<>();

    private QuestProgressionOverlay() {
    }

    public static void showProgress(String questName, int progress, int maxProgress) {
        long now = System.currentTimeMillis();

        PendingProgressData pending = PENDING_PROGRESS.get(questName);

        // The first update only records a baseline; later updates accumulate until the quest goes quiet
        if (pending == null) {
            pending = new PendingProgressData();
            pending.questName = questName;
            pending.lastKnownProgress = progress;
            pending.lastFlushedProgress = progress;
            pending.maxProgress = maxProgress;
            pending.lastProgressTime = now;
            PENDING_PROGRESS.put(questName, pending);
            return;
        }

        // Only the newest value is kept, not a sum, so reports of 3, 5, 7 after a baseline of 2
        // flush as a gain of +5.
        pending.lastKnownProgress = progress;
        pending.maxProgress = maxProgress;
        pending.lastProgressTime = now;
    }

    /**
     * Any pending gain is queued before the completion toast, so it appears above it in the stack.
     */
    public static void showComplete(String questName) {
        long now = System.currentTimeMillis();
        flushPendingProgressNow(questName, now);

        PopupData popup = new PopupData(questName, "Quest Complete!", PopupType.COMPLETE);
        popup.createdTime = now;
        popup.lastUpdateTime = now;
        TOAST_QUEUE.add(popup);

        // The active progress popup for this quest is dropped at once so it does not stay on
        // screen next to the completion toast.
        if (activeProgressPopup != null && activeProgressPopup.questName.equals(questName)) {
            activeProgressPopup = null;
        }

        PENDING_PROGRESS.remove(questName);
    }

    /**
     * Same sequence as showComplete, with a failure status.
     */
    public static void showFailed(String questName) {
        long now = System.currentTimeMillis();
        flushPendingProgressNow(questName, now);

        PopupData popup = new PopupData(questName, "Quest Failed!", PopupType.FAILED);
        popup.createdTime = now;
        popup.lastUpdateTime = now;
        TOAST_QUEUE.add(popup);

        if (activeProgressPopup != null && activeProgressPopup.questName.equals(questName)) {
            activeProgressPopup = null;
        }

        PENDING_PROGRESS.remove(questName);
    }

    public static void render(GuiGraphics guiGraphics, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        long now = System.currentTimeMillis();
        int screenWidth = mc.m_91268_().m_85445_();

        // Flushing first lets a popup created this frame be drawn in the same frame.
        checkPendingFlushes(now);

        // Slot counter shared by the active popup and the queue; it only advances for popups
        // actually drawn, so expired ones leave no gap.
        int index = 0;

        if (activeProgressPopup != null) {
            if (isExpired(activeProgressPopup, now)) {
                activeProgressPopup = null;
            } else {
                float alpha = getAlpha(activeProgressPopup, now);
                int slideOffset = getSlideOffset(activeProgressPopup, now);
                int x = screenWidth - WIDTH - RIGHT_MARGIN + slideOffset;
                // Slots are 122 px apart (38 + 78 + 6): slot 0 at y 118, slot 1 at 240.
                int y = TOP_OFFSET + ICON_HEIGHT + (index * (HEIGHT + ICON_HEIGHT + STACK_SPACING));
                renderPopup(guiGraphics, mc.f_91062_, x, y, alpha, activeProgressPopup);
                index++;
            }
        }

        Iterator<PopupData> iterator = TOAST_QUEUE.iterator();
        while (iterator.hasNext()) {
            PopupData popup = iterator.next();

            // Removal goes through the iterator so the queue can change during the loop.
            if (isExpired(popup, now)) {
                iterator.remove();
                continue;
            }

            float alpha = getAlpha(popup, now);
            int slideOffset = getSlideOffset(popup, now);
            int x = screenWidth - WIDTH - RIGHT_MARGIN + slideOffset;
            int y = TOP_OFFSET + ICON_HEIGHT + (index * (HEIGHT + ICON_HEIGHT + STACK_SPACING));
            renderPopup(guiGraphics, mc.f_91062_, x, y, alpha, popup);
            index++;
        }
    }

    // Turns progress that has been idle long enough into a single progress popup
    private static void checkPendingFlushes(long now) {
        Iterator<Map.Entry<String, PendingProgressData>> iterator =
                PENDING_PROGRESS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, PendingProgressData> entry = iterator.next();
            PendingProgressData pending = entry.getValue();

            // Entries are flushed once 1200 ms pass without a showProgress call. Each new call resets
            // the timer, so a steady stream of updates keeps delaying the popup.
            if (now - pending.lastProgressTime < INACTIVITY_FLUSH_MS) {
                continue;
            }

            // A zero or negative difference produces no popup, but the baseline below still moves.
            int gained = pending.lastKnownProgress - pending.lastFlushedProgress;
            if (gained > 0) {
                PopupData popup = new PopupData(
                        pending.questName,
                        "+" + gained,
                        PopupType.PROGRESS
                );
                popup.progressGain = gained;
                popup.progress = pending.lastKnownProgress;
                popup.maxProgress = pending.maxProgress;
                popup.createdTime = now;
                popup.lastUpdateTime = now;

                activeProgressPopup = popup;
            }

            // The entry is kept with its baseline moved to the flushed value, so the next update
            // for this quest is measured from it.
            pending.lastFlushedProgress = pending.lastKnownProgress;
        }
    }

    /**
     * Unlike the timed flush, the popup goes into TOAST_QUEUE rather than replacing the active
     * popup, and the entry is removed instead of rebased.
     */
    private static void flushPendingProgressNow(String questName, long now) {
        PendingProgressData pending = PENDING_PROGRESS.get(questName);
        if (pending == null) {
            return;
        }

        int gained = pending.lastKnownProgress - pending.lastFlushedProgress;
        if (gained > 0) {
            PopupData popup = new PopupData(
                    pending.questName,
                    "+" + gained,
                    PopupType.PROGRESS
            );
            popup.progressGain = gained;
            popup.progress = pending.lastKnownProgress;
            popup.maxProgress = pending.maxProgress;
            popup.createdTime = now;
            popup.lastUpdateTime = now;

            TOAST_QUEUE.add(popup);
        }

        PENDING_PROGRESS.remove(questName);
    }

    private static void renderPopup(GuiGraphics guiGraphics, Font font, int x, int y, float alpha, PopupData popup) {
        RenderSystem.enableBlend();

        // Alpha becomes the top byte of each ARGB colour; alpha 0.5 gives 127, so the background
        // is 0x7F101010.
        int alphaInt = Mth.m_14045_((int) (alpha * 255.0F), 0, 255);
        int bgColor = (alphaInt << 24) | 0x101010;
        int borderColor = (alphaInt << 24) | 0xFFFFFF;
        int titleColor = (alphaInt << 24) | 0xFFF7D6;
        int textColor = (alphaInt << 24) | 0xFFFFFF;

        ResourceLocation icon = switch (popup.type) {
            case COMPLETE -> ICON_COMPLETE;
            case FAILED -> ICON_FAILED;
            default -> ICON_PROGRESS;
        };

        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        // The icon's top is at y - 78 + 6, so its lower 6 px overlap the box, starting 52 px in
        // from its left edge.
        guiGraphics.m_280163_(icon,
                x + 52,
                y - ICON_HEIGHT + 6,
                0.0F,
                0.0F,
                ICON_WIDTH,
                ICON_HEIGHT,
                ICON_WIDTH,
                ICON_HEIGHT);

        guiGraphics.m_280509_(x, y, x + WIDTH, y + HEIGHT, bgColor);
        // Four 1 px strips over the filled background make the border: top, bottom, left, right.
        guiGraphics.m_280509_(x, y, x + WIDTH, y + 1, borderColor);
        guiGraphics.m_280509_(x, y + HEIGHT - 1, x + WIDTH, y + HEIGHT, borderColor);
        guiGraphics.m_280509_(x, y, x + 1, y + HEIGHT, borderColor);
        guiGraphics.m_280509_(x + WIDTH - 1, y, x + WIDTH, y + HEIGHT, borderColor);

        // The title is given a width limit of WIDTH - 16 = 159 px to match the 8 px inset on each
        // side.
        String title = font.m_92834_(popup.questName, WIDTH - 16);
        guiGraphics.m_280056_(font, title, x + 8, y + 6, titleColor, false);

        // Progress popups draw the gain at x + 8 and the running total such as 7/10 at x + 52;
        // other types draw their status text.
        if (popup.type == PopupType.PROGRESS) {
            String gainText = "+" + popup.progressGain;
            String totalText = popup.progress + "/" + popup.maxProgress;

            guiGraphics.m_280056_(font, gainText, x + 8, y + 18, textColor, false);
            guiGraphics.m_280056_(font, totalText, x + 52, y + 18, textColor, false);
        } else {
            guiGraphics.m_280056_(font, popup.statusText, x + 8, y + 18, textColor, false);
        }

        // Called again with full values so the alpha passed in for this popup is not left in place
        // for later drawing.
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    private static boolean isExpired(PopupData popup, long now) {
        long fadeOutStart = popup.lastUpdateTime + HOLD_AFTER_UPDATE_MS;
        long end = fadeOutStart + FADE_OUT_MS;
        // A popup updated at time T is removed from T + 1550 on.
        return now >= end;
    }

    private static float getAlpha(PopupData popup, long now) {
        long fadeInEnd = popup.createdTime + FADE_IN_MS;
        long fadeOutStart = popup.lastUpdateTime + HOLD_AFTER_UPDATE_MS;
        long fadeOutEnd = fadeOutStart + FADE_OUT_MS;

        if (now < fadeInEnd) {
            // Linear ramp: 90 ms after creation gives 0.5.
            return (now - popup.createdTime) / (float) FADE_IN_MS;
        }

        if (now < fadeOutStart) {
            return 1.0F;
        }

        if (now < fadeOutEnd) {
            // Linear fall: 175 ms into the fade-out gives 0.5.
            return 1.0F - ((now - fadeOutStart) / (float) FADE_OUT_MS);
        }

        return 0.0F;
    }

    private static int getSlideOffset(PopupData popup, long now) {
        long fadeInEnd = popup.createdTime + FADE_IN_MS;
        long fadeOutStart = popup.lastUpdateTime + HOLD_AFTER_UPDATE_MS;
        long fadeOutEnd = fadeOutStart + FADE_OUT_MS;

        if (now < fadeInEnd) {
            float progress = (now - popup.createdTime) / (float) FADE_IN_MS;
            // Ease-out while sliding in from the right
            progress = 1.0F - (1.0F - progress) * (1.0F - progress);
            // Starts 40 px to the right. At 90 ms progress 0.5 eases to 0.75, giving an offset of
            // (int) (0.25 * 40) = 10.
            return (int) ((1.0F - progress) * 40);
        }

        if (now < fadeOutStart) {
            return 0;
        }

        if (now < fadeOutEnd) {
            float progress = (now - fadeOutStart) / (float) FADE_OUT_MS;
            // During fade-out the popup drifts right by up to 20 px; halfway through it is 10 px
            // off.
            return (int) (progress * 20);
        }

        // Reached only after fadeOutEnd, when isExpired is already true, so render never draws
        // with this value.
        return 20;
    }
}
