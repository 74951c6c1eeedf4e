/*
 * Client screen for a story-mode container that shows up to four quest rows, an activity bar and a
 * rank bar, along with flag buttons and one button per eligible quest row. The drawing method
 * reads the player's capability values and quest lists on every call and lists completed quests
 * before active ones. initButtons lays its buttons out on those same rows so they sit beside the
 * text. Button clicks send packets to the server and then rebuild every button through
 * refreshQuestButtons. m_181908_ also rebuilds when the total quest count stops matching the
 * tracked button count, and pages kept in a map keyed from 1 are initialised along with the
 * buttons.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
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
import net.lannedor.ninshuorigins.common.gui.story.StoryModeContainer;
import net.lannedor.ninshuorigins.common.network.C2SClaimActivityRewardPacket;
import net.lannedor.ninshuorigins.common.network.ClaimQuestRewardPacket;
import net.lannedor.ninshuorigins.common.network.RemoveQuestPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

public class StoryModeScreen extends AbstractContainerScreen<StoryModeContainer> {
    private final Player player;
    private final Level world;
    /**
     * Screen-space origin for all drawing and button placement, taken from f_97735_ and f_97736_
     * minus fixed margins and recomputed in m_7856_.
     */
    private int left, top;
    /**
     * 1-based key into pages; it starts at 1, so getCurrentPage returns the first page added, or
     * null when none has been added.
     */
    private int page;
    private int currentMaxPages = 0;
    /**
     * Next id handed out by addButton(CustomButton); the constructor and refreshQuestButtons set
     * it to 0, so ids run 0, 1, 2 after each rebuild.
     */
    private int buttonID = 1;
    /**
     * Every button this screen adds, keyed by id; refreshQuestButtons uses it to find what to
     * remove, and m_181908_ compares its size against the quest count.
     */
    private HashMap<Integer, CustomButton> buttons;
    private HashMap<Integer, Page> pages;

    public StoryModeScreen(StoryModeContainer container, Inventory inv, Component name) {
        super(container, inv, name);
        this.player = inv.f_35978_;
        this.world = player.m_9236_();
        this.left = f_97735_ - 100;
        this.top = f_97736_ - 25;
        page = 1;
        buttonID = 0;
        this.pages = new HashMap<>();
        this.buttons = new HashMap<>();
    }

    /**
     * Increments before inserting, so pages are keyed 1, 2, 3 in the order added, matching the
     * 1-based page field.
     */
    public void addPage(Page p) {
        currentMaxPages ++;
        pages.put(currentMaxPages, p);
    }

    public <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderWidget(T widget) {
        return this.m_142416_(widget);
    }

    public Page getCurrentPage() {
        return pages.get(page);
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        // buttons holds the two flag buttons plus at most one button per displayed quest, so this
        // count check only decides when to rebuild: e.g. 3 completed plus 1 active gives 4, and
        // any other button count rebuilds every button from the current quest lists.
        List<String> completed = QuestUtil.getCompletedQuests(player);
        List<String> active = QuestUtil.getActiveQuests(player);
        int totalQuests = completed.size() + active.size();
        if (totalQuests != buttons.size()) {
            refreshQuestButtons();
        }
    }

    /**
     * Left empty, so this override draws nothing of its own.
     */
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    /**
     * Everything drawn here is read fresh from the player's capability and quest lists on each
     * call, so no quest text or bar length is cached between calls.
     */
    protected void m_7286_(@Nonnull GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);

        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // getData is given the type name and its result is cast to int; these four values size the
        // two bars drawn at the end.
        int rankXP = (int) cap.getData("RankXP", Integer.class.getName());
        int maxRankXP = (int) cap.getData("MaxRankXP", Integer.class.getName());
        int activityXP = (int) cap.getData("ActivityXP", Integer.class.getName());
        int maxActivityXP = (int) cap.getData("MaxActivityXP", Integer.class.getName());

        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/quest/storymodegui.png"),
                this.left + 180,
                this.top + 40,
                0,
                0,
                225,
                150,
                225,
                150
        );

        // Render up to 4 quests
        int startX = left + 200;
        // The same row constants appear in initButtons; a row's title sits at startY + displayed *
        // 35, so changing one copy moves text and buttons apart.
        int startY = top + 115;
        int yOffset = 35;
        int displayed = 0;
        int maxDisplay = 4;

        List<String> completedQuests = QuestUtil.getCompletedQuests(player);
        List<String> activeQuests = QuestUtil.getActiveQuests(player);
        List<Integer> progressList = QuestUtil.getQuestProgress(player);

        // Render completed quests first
        for (String questId : completedQuests) {
            // displayed counts only rows actually drawn, so quests missing from QuestRegistry are
            // skipped without using a slot.
            if (displayed >= maxDisplay) break;
            Quests quest = QuestRegistry.get(questId);
            if (quest == null) continue;

            String text = quest.name + " (100%)";
            guiGraphics.m_280488_(this.f_96547_, text, startX, startY + (displayed * yOffset), 0xFFFFFF);
            guiGraphics.m_280488_(this.f_96547_, quest.description, startX, startY + (displayed * yOffset) + 15, 0xAAAAAA);

            int textWidth = f_96547_.m_92895_(text);
            int textHeight = 9;
            // The hover box spans the title's measured font width and a fixed height of 9 from the
            // title's top, not the description drawn 15 below it.
            if (mouseX >= startX && mouseX <= startX + textWidth &&
                    mouseY >= startY + (displayed * yOffset) && mouseY <= startY + (displayed * yOffset) + textHeight) {
                // Completed quests always report 0 remaining.
                guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Remaining: " + 0), mouseX, mouseY);
            }
            displayed++;
        }

        // Render active quests after completed ones
        for (int i = 0; i < activeQuests.size() && displayed < maxDisplay; i++) {
            String questId = activeQuests.get(i);
            Quests quest = QuestRegistry.get(questId);
            if (quest == null) continue;

            int progress = progressList.get(i);
            // Math.max keeps a goal of 0 from dividing by zero; e.g. progress 3 of goal 10 gives
            // 0.3, shown as 30%, while progress 12 of goal 10 shows 120%.
            float percent = (float) progress / Math.max(quest.goal, 1);
            int percentInt = (int) (percent * 100);

            String text = quest.name + " (" + percentInt + "%)";
            guiGraphics.m_280488_(this.f_96547_, text, startX, startY + (displayed * yOffset), 0xFFFFFF);
            guiGraphics.m_280488_(this.f_96547_, quest.description, startX, startY + (displayed * yOffset) + 15, 0xAAAAAA);

            int textWidth = f_96547_.m_92895_(text);
            int textHeight = 9;
            if (mouseX >= startX && mouseX <= startX + textWidth &&
                    mouseY >= startY + (displayed * yOffset) && mouseY <= startY + (displayed * yOffset) + textHeight) {
                // Clamped at 0 so a quest past its goal never shows a negative remainder.
                int remaining = Math.max(quest.goal - progress, 0);
                guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Remaining: " + remaining), mouseX, mouseY);
            }
            displayed++;
        }

        // Only the left part of the texture is drawn, sized by the ratio; e.g. 50 of 100 activity
        // XP gives 50 * 247 / 100 = 123 pixels of the 247-pixel bar. Multiplying before dividing
        // keeps integer division from rounding every partial value down to 0.
        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/quest/qpactivitybarloaded.png"),
                this.left + 260,
                this.top + 50,
                0,
                0,
                (activityXP * 247) / (maxActivityXP),
                17,
                247,
                17
        );

        // Same scheme over 155 pixels; e.g. rank XP 30 of 60 gives 4650 / 60 = 77 pixels.
        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/quest/qprankbarloaded.png"),
                this.left + 150,
                this.top + 80,
                0,
                0,
                (rankXP * 155) / (maxRankXP),
                6,
                155,
                6
        );
    }

    /**
     * Uses and advances the shared counter, so ids stay distinct until refreshQuestButtons resets
     * it.
     */
    public void addButton(CustomButton button) {
        int buttonID = this.buttonID++;
        this.addButton(buttonID, button);
    }

    public void addButton(int index, CustomButton button) {
        buttons.put(index, button);
        // The button is stored before it is passed to m_142416_, so refreshQuestButtons can later
        // find and remove it.
        this.m_142416_(buttons.get(index));
    }

    /**
     * Removes every tracked button with m_169411_, empties the map and restarts ids at 0 before
     * initButtons lays them out again from the current quest lists.
     */
    void refreshQuestButtons() {
        if (!this.buttons.isEmpty()) {
            for (CustomButton button : buttons.values()) {
                this.m_169411_(button);
            }
            this.buttons.clear();
        }

        this.buttonID = 0;
        this.initButtons();
    }

    private void initButtons() {
        int startY = top + 115;
        int yOffset = 35;
        int displayed = 0;
        int maxDisplay = 4;

        // Both flag buttons are placed while displayed is still 0, so their positions are fixed;
        // the red flag claims activity reward 2 once ActivityXP reaches 100.
        this.addButton(new CustomButton(left + 497, (startY - 54) + (displayed * yOffset), 11, 21, 0, 0, 0,
                new ResourceLocation("ninshuorigins", "textures/gui/quest/qpredflagbutton.png"), 11, 21, pressed -> {
            // The claim check runs later through execute and only if a StoryModeScreen is still
            // open; below the threshold nothing is sent, and an already-claimed reward only shows
            // a message to the player.
            Minecraft.m_91087_().execute(() -> {
                Screen currentScreen = Minecraft.m_91087_().f_91080_;
                if (currentScreen instanceof StoryModeScreen screen) {
                    Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);
                    if ((int) cap.getData("ActivityXP", Integer.class.getName()) >= 100) {
                        if (!QuestUtil.hasClaimed(cap, "2")) {
                            NinshuOrigins.PACKET_HANDLER.sendToServer(new C2SClaimActivityRewardPacket(2));
                            screen.refreshQuestButtons();
                        } else {
                            player.m_5661_(Component.m_237113_("You already claimed this reward!"), true);
                        }
                    }
                }
            });
            // This rebuild runs at once, before the queued task, so a sent claim leads to a second
            // rebuild from inside that task.
            refreshQuestButtons();
        }));

        this.addButton(new CustomButton(left + 401, (startY - 51) + (displayed * yOffset), 11, 18, 0, 0, 0,
                new ResourceLocation("ninshuorigins", "textures/gui/quest/qpblueflagbutton.png"), 11, 18, pressed -> {
            Minecraft.m_91087_().execute(() -> {
                Screen currentScreen = Minecraft.m_91087_().f_91080_;
                if (currentScreen instanceof StoryModeScreen screen) {
                    Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);
                    cap.getData("ActivityXP", Integer.class.getName());
                    // The blue flag follows the red flag's steps for reward 1, at a lower
                    // threshold of 55 ActivityXP.
                    if ((int) cap.getData("ActivityXP", Integer.class.getName()) >= 55) {
                        if (!QuestUtil.hasClaimed(cap, "1")) {
                            NinshuOrigins.PACKET_HANDLER.sendToServer(new C2SClaimActivityRewardPacket(1));
                            screen.refreshQuestButtons();
                        } else {
                            player.m_5661_(Component.m_237113_("You already claimed this reward!"), true);
                        }
                    }
                }
            });
            refreshQuestButtons();
        }));

        List<String> completedQuests = QuestUtil.getCompletedQuests(player);
        // Mirrors the drawing order: completed quests take rows first, with the same four-row
        // limit and registry skip, so each claim button sits at x = left + 320 on its own quest's
        // row.
        for (String questId : completedQuests) {
            if (displayed >= maxDisplay) break;
            Quests quest = QuestRegistry.get(questId);
            if (quest == null) continue;
            this.addButton(new CustomButton(left + 320, startY + (displayed * yOffset), 9, 9, 0, 0, 0,
                    new ResourceLocation("ninshuorigins", "textures/gui/quest/qpmissioncomplete.png"), 9, 9, pressed -> {
                // questId is captured per iteration, so each button claims its own quest, and the
                // packet goes out before either rebuild.
                NinshuOrigins.PACKET_HANDLER.sendToServer(new ClaimQuestRewardPacket(questId));
                Minecraft.m_91087_().execute(() -> {
                    Screen currentScreen = Minecraft.m_91087_().f_91080_;
                    if (currentScreen instanceof StoryModeScreen screen) {
                        screen.refreshQuestButtons();
                    }
                });
                refreshQuestButtons();
            }));
            displayed++;
        }

        List<String> activeQuests = QuestUtil.getActiveQuests(player);
        List<Integer> progressList = QuestUtil.getQuestProgress(player);

        // Active quests fill the rows left after the completed ones and read progress by the same
        // index as the drawing loop.
        for (int i = 0; i < activeQuests.size() && displayed < maxDisplay; i++) {
            String questId = activeQuests.get(i);
            Quests quest = QuestRegistry.get(questId);
            if (quest == null) continue;

            int progress = progressList.get(i);
            // Every active quest uses a slot, but only those below their goal get a remove button.
            if (progress < quest.goal) {
                this.addButton(new CustomButton(left + 320, startY + (displayed * yOffset), 9, 9, 0, 0, 0,
                        new ResourceLocation("ninshuorigins", "textures/gui/quest/qpmissionnotcomplete.png"), 9, 9, pressed -> {
                    NinshuOrigins.PACKET_HANDLER.sendToServer(new RemoveQuestPacket(questId));
                    Minecraft.m_91087_().execute(() -> {
                        Screen currentScreen = Minecraft.m_91087_().f_91080_;
                        if (currentScreen instanceof StoryModeScreen screen) {
                            screen.refreshQuestButtons();
                        }
                    });
                    refreshQuestButtons();
                }));
            }
            displayed++;
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.left = f_97735_ - 100;
        this.top = f_97736_ - 25;

        for (int key : pages.keySet()) {
            Page p = pages.get(key);
            if (p != null) p.init();
        }
        initButtons();
    }
}
