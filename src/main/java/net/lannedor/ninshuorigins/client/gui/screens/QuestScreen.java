/*
 * Shows a quest panel with up to four quest rows, two activity-reward flags and two XP bars, and
 * sends claim and remove requests to the server. Quest rows come from buildQuestView. It reads the
 * player's completed and active lists and hides ids held in pendingClaim or pendingRemove, so a
 * clicked row disappears before the server confirms. The m_181908_ override drops pending ids once
 * the capability lists change, and calls refreshQuestButtons when computeQuestStateHash changes;
 * click handlers also rebuild at once. The m_7286_ override and initButtons lay out rows with the
 * same offsets, so each icon button lines up with its text row.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.gui.mm_pages.Page;
import net.lannedor.ninshuorigins.client.gui.widgets.CustomButton;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Quests;
import net.lannedor.ninshuorigins.common.data.quests.QuestRegistry;
import net.lannedor.ninshuorigins.common.gui.quest.QuestContainer;
import net.lannedor.ninshuorigins.common.network.C2SClaimActivityRewardPacket;
import net.lannedor.ninshuorigins.common.network.ClaimQuestRewardPacket;
import net.lannedor.ninshuorigins.common.network.RemoveQuestPacket;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

public class QuestScreen extends AbstractContainerScreen<QuestContainer> {

    private final Player player;
    private final Level world;

    /**
     * One-based: addPage keys pages from 1 and the constructor sets page to 1, so getCurrentPage
     * returns the first added page, or null if none was added.
     */
    private int page;
    private int currentMaxPages = 0;
    /**
     * Next key used by addButton(CustomButton). The constructor sets it to 0 and
     * refreshQuestButtons resets it to 0, so flags and rows get keys counting up from 0.
     */
    private int buttonID = 1;

    /**
     * Holds every button added through addButton so that refreshQuestButtons can remove all of
     * them from the screen before rebuilding.
     */
    private HashMap<Integer, CustomButton> buttons;
    private HashMap<Integer, Page> pages;

    private static final int BG_W = 346;
    private static final int BG_H = 214;

    /**
     * Used only as text in the blue and red flag tooltips.
     */
    private static final int BLUE_REWARD_RYO = 5000;
    private static final int RED_REWARD_RYO = 10000;

    private CustomButton blueFlagBtn;
    private CustomButton redFlagBtn;

    // refresh buttons only when quest state changes
    private int lastQuestStateHash = 0;

    // quests hidden locally until the server has removed them
    private final Set<String> pendingRemove = new HashSet<>();
    // quests hidden locally until the server has processed the claim
    private final Set<String> pendingClaim = new HashSet<>();

    /**
     * Row limit shared by text and buttons: completed rows fill first, then active rows, 4 in
     * total; e.g. 3 completed and 5 active show the 3 completed and only the first active.
     */
    private static final int MAX_DISPLAY = 4;

    /**
     * Snapshot of an active quest row with its progress.
     */
    private static final class ActiveEntry {
        final String id;
        final Quests quest;
        final int progress;
        final boolean completeNow;

        private ActiveEntry(String id, Quests quest, int progress) {
            this.id = id;
            this.quest = quest;
            this.progress = progress;
            // A goal of 0 or below counts as 1, so such a quest is complete only once progress
            // reaches 1; with goal 10, any progress of 10 or more is complete.
            this.completeNow = progress >= Math.max(quest.goal, 1);
        }
    }

    /**
     * Filtered snapshot built fresh on each buildQuestView call and read by computeQuestStateHash,
     * m_7286_ and initButtons.
     */
    private static final class QuestView {
        final List<String> completedIds;
        final List<ActiveEntry> active;

        private QuestView(List<String> completedIds, List<ActiveEntry> active) {
            this.completedIds = completedIds;
            this.active = active;
        }
    }

    public QuestScreen(QuestContainer container, Inventory inventory, Component text) {
        super(container, inventory, text);

        this.player = inventory.f_35978_;
        this.world = player.m_9236_();

        // The panel size takes the background texture's 346 by 214 dimensions, which m_7286_ also
        // uses to draw that texture.
        this.f_97726_ = BG_W;
        this.f_97727_ = BG_H;

        this.page = 1;
        this.buttonID = 0;

        this.pages = new HashMap<>();
        this.buttons = new HashMap<>();
    }

    public void addPage(Page page) {
        // Keys run 1, 2, 3 in call order, and this counter is never decreased, so pages are only
        // appended.
        currentMaxPages++;
        pages.put(currentMaxPages, page);
    }

    public <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderWidget(T widget) {
        return this.m_142416_(widget);
    }

    public Page getCurrentPage() {
        return pages.get(page);
    }

    private QuestView buildQuestView() {
        List<String> completedRaw = QuestUtil.getCompletedQuests(player);
        List<String> activeRaw = QuestUtil.getActiveQuests(player);
        List<Integer> progressRaw = QuestUtil.getQuestProgress(player);

        // completed list (hidden while a claim is pending)
        List<String> completed = new ArrayList<>();
        // A completed id is kept only if it is non-null, has no claim pending and is known to
        // QuestRegistry.
        for (String id : completedRaw) {
            if (id == null || pendingClaim.contains(id)) continue;
            Quests q = QuestRegistry.get(id);
            if (q == null) continue; // broken/unknown id -> skip
            completed.add(id);
        }

        // active list (REMOVE locally the ones you clicked X for)
        List<ActiveEntry> active = new ArrayList<>();
        for (int i = 0; i < activeRaw.size(); i++) {
            String id = activeRaw.get(i);
            if (id == null) continue;
            if (pendingRemove.contains(id) || pendingClaim.contains(id)) continue;
            Quests q = QuestRegistry.get(id);
            if (q == null) continue;
            // Progress is matched to active quests by list index and a missing entry reads as 0.
            // With active [a, b, c] and progress [5, 2], c gets 0. Because i also counts skipped
            // ids, filtering earlier entries does not shift the pairing.
            int p = (i < progressRaw.size()) ? progressRaw.get(i) : 0;
            active.add(new ActiveEntry(id, q, p));
        }

        return new QuestView(completed, active);
    }


    /**
     * Folds the visible ids, each active row's complete flag, both flag claim states and both
     * pending sets into one value using the multiply-by-31 step. The caller can skip a rebuild
     * when the value is unchanged. Raw progress is left out, so progress alone changes the result
     * only when a row becomes complete.
     */
    private int computeQuestStateHash() {
        QuestView v = buildQuestView();
        int h = 1;

        for (String id : v.completedIds) {
            h = 31 * h + id.hashCode();
        }
        for (ActiveEntry e : v.active) {
            h = 31 * h + e.id.hashCode();
            h = 31 * h + (e.completeNow ? 1 : 0);
        }

        Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);
        h = 31 * h + (QuestUtil.hasClaimed(cap, "1") ? 1 : 0);
        h = 31 * h + (QuestUtil.hasClaimed(cap, "2") ? 1 : 0);

        // IMPORTANT: include pending removals so the screen updates instantly when user clicks X
        for (String id : pendingRemove) h = 31 * h + id.hashCode();
        for (String id : pendingClaim) h = 31 * h + id.hashCode();

        return h;
    }


    @Override
    public void m_181908_() {
        super.m_181908_();

        // Drop pending IDs once the server has actually removed them from capability
        List<String> activeRaw = QuestUtil.getActiveQuests(player);
        List<String> completedRaw = QuestUtil.getCompletedQuests(player);

        // A pending removal ends once the id leaves the active list; a pending claim ends once the
        // id is in neither list.
        pendingRemove.removeIf(id -> !activeRaw.contains(id));
        pendingClaim.removeIf(id -> !completedRaw.contains(id) && !activeRaw.contains(id));


        // Rebuilding only on a changed hash avoids removing and re-adding every button on each
        // call.
        int now = computeQuestStateHash();
        if (now != lastQuestStateHash) {
            lastQuestStateHash = now;
            refreshQuestButtons();
        }
    }


    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // intentionally empty: no default labels
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);

        // Drawn after the superclass render, with slot tooltips added last.
        renderFlagTooltips(guiGraphics, mouseX, mouseY);

        this.m_280072_(guiGraphics, mouseX, mouseY); // vanilla tooltips (slots)
    }

    @Override
    protected void m_7286_(@Nonnull GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        // capability for XP bars
        Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        int rankXP = (int) cap.getData("RankXP", Integer.class.getName());
        int maxRankXP = (int) cap.getData("MaxRankXP", Integer.class.getName());
        int activityXP = (int) cap.getData("ActivityXP", Integer.class.getName());
        int maxActivityXP = (int) cap.getData("MaxActivityXP", Integer.class.getName());

        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/quest/questpagebackground.png"),
                this.f_97735_, this.f_97736_,
                0.0F, 0.0F,
                BG_W, BG_H,
                BG_W, BG_H
        );

        // Rows start 75 below the panel top and are 35 apart, with the description 15 below the
        // title; initButtons uses the same numbers for its icon column at 140 in.
        int startX = this.f_97735_ + 20;
        int startY = this.f_97736_ + 75;
        int yOffset = 35;

        int displayed = 0;
        QuestView v = buildQuestView();

        // Completed (shows 100%)
        for (String questId : v.completedIds) {
            if (displayed >= MAX_DISPLAY) break;
            Quests quest = QuestRegistry.get(questId);
            if (quest == null) continue;

            String text = quest.name + " (100%)";
            guiGraphics.m_280488_(this.f_96547_, text, startX, startY + displayed * yOffset, 0xFFFFFF);
            guiGraphics.m_280488_(this.f_96547_, quest.description, startX, startY + displayed * yOffset + 15, 0xAAAAAA);

            // The hover box covers the title's rendered width and a height of 9; a completed row
            // always reports 0 remaining.
            int textWidth = this.f_96547_.m_92895_(text);
            int textHeight = 9;
            if (mouseX >= startX && mouseX <= startX + textWidth &&
                    mouseY >= startY + displayed * yOffset && mouseY <= startY + displayed * yOffset + textHeight) {
                guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Remaining: 0"), mouseX, mouseY);
            }

            displayed++;
        }

        // Active (shows % and remaining)
        for (ActiveEntry e : v.active) {
            if (displayed >= MAX_DISPLAY) break;

            // Progress 3 of goal 8 gives 0.375 and shows 37%. A goal of 0 divides by 1, and
            // progress above the goal shows more than 100%, e.g. 12 of 10 shows 120%.
            float percent = (float) e.progress / Math.max(e.quest.goal, 1);
            int percentInt = (int) (percent * 100.0f);

            String text = e.quest.name + " (" + percentInt + "%)";
            guiGraphics.m_280488_(this.f_96547_, text, startX, startY + displayed * yOffset, 0xFFFFFF);
            guiGraphics.m_280488_(this.f_96547_, e.quest.description, startX, startY + displayed * yOffset + 15, 0xAAAAAA);

            int textWidth = this.f_96547_.m_92895_(text);
            int textHeight = 9;
            if (mouseX >= startX && mouseX <= startX + textWidth &&
                    mouseY >= startY + displayed * yOffset && mouseY <= startY + displayed * yOffset + textHeight) {
                // Clamped at 0, so progress past the goal shows 0 remaining rather than a negative
                // number.
                int remaining = Math.max(e.quest.goal - e.progress, 0);
                guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Remaining: " + remaining), mouseX, mouseY);
            }

            displayed++;
        }

        // XP bars
        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/quest/qpactivitybarloaded.png"),
                this.f_97735_ + 80, this.f_97736_ + 10,
                0.0F, 0.0F,
                activityXP * 247 / Math.max(maxActivityXP, 1), 17,
                247, 17
        );
        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/quest/qprankbarloaded.png"),
                this.f_97735_ + 150, this.f_97736_ + 80,
                0.0F, 0.0F,
                rankXP * 155 / Math.max(maxRankXP, 1), 6,
                155, 6
        );
    }

    /**
     * Uses the current buttonID as the key, then advances it, so successive calls get 0, 1, 2
     * after a reset.
     */
    public void addButton(CustomButton button) {
        int buttonID = this.buttonID;
        this.buttonID++;
        addButton(buttonID, button);
    }

    public void addButton(int index, CustomButton button) {
        this.buttons.put(index, button);
        this.m_142416_(this.buttons.get(index));
    }

    /**
     * Removes every tracked button, including both flags, resets the key counter and rebuilds from
     * a fresh quest view. The text rows need no work here because m_7286_ builds its own view on
     * every draw.
     */
    void refreshQuestButtons() {
        // remove old quest buttons
        if (!buttons.isEmpty()) {
            for (CustomButton b : buttons.values()) {
                this.m_169411_(b);
            }
            buttons.clear();
        }

        buttonID = 0;
        blueFlagBtn = null;
        redFlagBtn = null;

        initButtons(); // re-add flags + buttons
    }

    private void initButtons() {
        int startY = this.f_97736_ + 75;
        int yOffset = 35;

        int displayed = 0;

        // Flags are placed from the right edge of the 346-wide panel, the red one 29 in and the
        // blue one 125 in.
        int redX = this.f_97735_ + 346 - 29;
        int redY = this.f_97736_ + 21;

        int blueX = this.f_97735_ + 346 - 125;
        int blueY = this.f_97736_ + 24;

        this.redFlagBtn = new CustomButton(
                redX, redY, 11, 21,
                0, 0, 0,
                new ResourceLocation("ninshuorigins", "textures/gui/quest/qpredflagbutton.png"),
                11, 21,
                (Button b) -> {
                    Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);
                    int activityXP = (int) cap.getData("ActivityXP", Integer.class.getName());
                    // The red flag claims reward 2 at 100 activity XP or more. Below that a click
                    // does nothing, and an already claimed reward only shows a message.
                    if (activityXP >= 100) {
                        if (!QuestUtil.hasClaimed(cap, "2")) {
                            // send claim to server
                            NinshuOrigins.PACKET_HANDLER.sendToServer(
                                    new C2SClaimActivityRewardPacket(2)
                            );

                            // refresh immediately
                            lastQuestStateHash = 0;
                            refreshQuestButtons();
                        } else {
                            player.m_5661_(Component.m_237113_("You already claimed this reward!"), true);
                        }
                    }
                }
        );
        this.addButton(redFlagBtn);

        this.blueFlagBtn = new CustomButton(
                blueX, blueY, 11, 18,
                0, 0, 0,
                new ResourceLocation("ninshuorigins", "textures/gui/quest/qpblueflagbutton.png"),
                11, 18,
                (Button b) -> {
                    Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);
                    int activityXP = (int) cap.getData("ActivityXP", Integer.class.getName());
                    // The blue flag uses threshold 55 and claim key "1", the same values its
                    // tooltip reports.
                    if (activityXP >= 55) {
                        if (!QuestUtil.hasClaimed(cap, "1")) {
                            // send claim to server
                            NinshuOrigins.PACKET_HANDLER.sendToServer(
                                    new C2SClaimActivityRewardPacket(1)
                            );

                            // refresh immediately
                            lastQuestStateHash = 0;
                            refreshQuestButtons();
                        } else {
                            player.m_5661_(Component.m_237113_("You already claimed this reward!"), true);
                        }
                    }
                }
        );
        this.addButton(blueFlagBtn);

        // quest buttons
        QuestView v = buildQuestView();

        // Completed rows (complete icon)
        for (String questId : v.completedIds) {
            if (displayed >= MAX_DISPLAY) break;

            // Completed-row icons sit at the same row positions as their text, since displayed
            // counts rows across both loops just as in m_7286_.
            this.addButton(new CustomButton(
                    this.f_97735_ + 140,
                    startY + displayed * yOffset,
                    9, 9,
                    0, 0, 0,
                    new ResourceLocation("ninshuorigins", "textures/gui/quest/qpmissioncomplete.png"),
                    9, 9,
                    NinshuSounds.ADDSTAT.get(),
                    (Button button) -> {
                        pendingClaim.add(questId);         // 1) respond instantly
                        lastQuestStateHash = 0;            // 2) force UI recalc
                        refreshQuestButtons();             // 3) re-render without it

                        NinshuOrigins.PACKET_HANDLER.sendToServer(  // 4) persistent (server)
                                new ClaimQuestRewardPacket(questId)
                        );
                    }
            ));

            displayed++;
        }

        // Active rows (claim / remove icon)
        for (ActiveEntry e : v.active) {
            if (displayed >= MAX_DISPLAY) break;

            // A finished active quest gets the claim icon and claim packet, like a completed row.
            // An unfinished one gets the remove icon; it hides the quest through pendingRemove and
            // sends RemoveQuestPacket.
            if (e.completeNow) {
                this.addButton(new CustomButton(
                        this.f_97735_ + 140,
                        startY + displayed * yOffset,
                        9, 9,
                        0, 0, 0,
                        new ResourceLocation("ninshuorigins", "textures/gui/quest/qpmissioncomplete.png"),
                        9, 9,
                        NinshuSounds.ADDSTAT.get(),
                        (Button button) -> {
                            pendingClaim.add(e.id);        // 1) respond instantly
                            lastQuestStateHash = 0;        // 2) force UI recalc
                            refreshQuestButtons();         // 3) re-render without it

                            NinshuOrigins.PACKET_HANDLER.sendToServer(
                                    new ClaimQuestRewardPacket(e.id) // 4) persistent (server)
                            );
                        }
                ));
            } else {
                this.addButton(new CustomButton(
                        this.f_97735_ + 140,
                        startY + displayed * yOffset,
                        9, 9,
                        0, 0, 0,
                        new ResourceLocation("ninshuorigins", "textures/gui/quest/qpmissionnotcomplete.png"),
                        9, 9,
                        NinshuSounds.EXITBUTTON.get(),
                        (Button button) -> {
                            // Same order as a claim: hide locally, rebuild, then send, so the row
                            // vanishes without waiting for the server.
                            pendingRemove.add(e.id);
                            lastQuestStateHash = 0;
                            refreshQuestButtons();

                            NinshuOrigins.PACKET_HANDLER.sendToServer(
                                    new RemoveQuestPacket(e.id)
                            );
                        }
                ));
            }
            displayed++;
        }
    }

    /**
     * Both flags build the same four-line tooltip. The status line shows Claimed first, then Ready
     * once XP meets the flag's threshold, and otherwise the XP against the threshold, e.g. 40/55.
     */
    private void renderFlagTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);
        String timeLeft = formatTimeUntilReset();

        if (blueFlagBtn != null && blueFlagBtn.m_5953_(mouseX, mouseY)) {
            int activityXP = (int) cap.getData("ActivityXP", Integer.class.getName());
            boolean claimed = QuestUtil.hasClaimed(cap, "1");

            Component reward = claimed
                    ? Component.m_237113_("§7Reward: claimed")
                    : Component.m_237113_("§eReward: +" + BLUE_REWARD_RYO + " Ryo");

            Component status = claimed
                    ? Component.m_237113_("§7Status: Claimed")
                    : (activityXP >= 55)
                    ? Component.m_237113_("§aStatus: Ready to claim")
                    : Component.m_237113_("§cStatus: " + activityXP + "/55");

            // Offset 120 pixels left of and 20 pixels below the values m_252754_ and m_252907_
            // return for the flag.
            int tx = blueFlagBtn.m_252754_() - 120;
            int ty = blueFlagBtn.m_252907_() + 20;

            graphics.m_280666_(
                    this.f_96547_,
                    List.of(
                            Component.m_237113_("§9Medium Banner"),
                            reward,
                            status,
                            Component.m_237113_("§bResets in: §f" + timeLeft)
                    ),
                    tx, ty
            );
        }

        if (redFlagBtn != null && redFlagBtn.m_5953_(mouseX, mouseY)) {
            int activityXP = (int) cap.getData("ActivityXP", Integer.class.getName());
            boolean claimed = QuestUtil.hasClaimed(cap, "2");

            Component reward = claimed
                    ? Component.m_237113_("§7Reward: claimed")
                    : Component.m_237113_("§eReward: +" + RED_REWARD_RYO + " Ryo");

            Component status = claimed
                    ? Component.m_237113_("§7Status: Claimed")
                    : (activityXP >= 100)
                    ? Component.m_237113_("§aStatus: Ready to claim")
                    : Component.m_237113_("§cStatus: " + activityXP + "/100");

            int tx = redFlagBtn.m_252754_() - 120;
            int ty = redFlagBtn.m_252907_() + 20;

            graphics.m_280666_(
                    this.f_96547_,
                    List.of(
                            Component.m_237113_("§cHard Banner"),
                            reward,
                            status,
                            Component.m_237113_("§bResets in: §f" + timeLeft)
                    ),
                    tx, ty
            );
        }
    }

    /**
     * Counts down from the system clock to the next local midnight. At 21:15:30 it gives 2h 44m
     * 30s; under an hour the hours part is dropped, as in 44m 30s.
     */
    private static String formatTimeUntilReset() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime nextReset = LocalDate.now().plusDays(1).atStartOfDay();

        Duration d = Duration.between(now, nextReset);
        long h = d.toHours();
        long m = d.toMinutes() % 60;
        long s = d.getSeconds() % 60;

        if (h > 0) return h + "h " + m + "m " + s + "s";
        return m + "m " + s + "s";
    }

    /**
     * Calls the superclass, initialises each added page and seeds lastQuestStateHash with the
     * current state so the next check does not rebuild at once. It then adds the flags and quest
     * buttons.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        for (int key : pages.keySet()) {
            Page page = pages.get(key);
            if (page != null) page.init();
        }

        lastQuestStateHash = computeQuestStateHash();
        initButtons();
    }
}
