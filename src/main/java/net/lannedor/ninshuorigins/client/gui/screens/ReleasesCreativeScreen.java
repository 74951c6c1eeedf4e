/*
 * Draws a custom 480 by 270 textured creative inventory on top of the built-in creative screen. It
 * reaches the parent's private tab selection, search box and scroll offset through
 * CreativeModeInventoryScreenAccessor. Displayable tabs get buttons along the bottom, seven per
 * page, with arrow buttons to change page. Each page change rebuilds the buttons, scroll thumb and
 * search box in the same order the setup method uses. A custom thumb mirrors the shared scroll
 * offset, and the mouse handlers re-sync it after delegating to the parent. Left and right clicks
 * on visible grid slots pick up stacks directly and set a flag so the matching release is
 * swallowed.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.gui.widgets.CustomButton;
import net.lannedor.ninshuorigins.client.gui.widgets.TextureSwapButton;
import net.lannedor.ninshuorigins.common.network.CSPacketOpenReleases;
import net.lannedor.ninshuorigins.mixin.CreativeModeInventoryScreenAccessor;

public class ReleasesCreativeScreen extends CreativeModeInventoryScreen {

    /**
     * Both background textures are drawn at full panel size in m_7286_, with the slots texture
     * drawn over the main one.
     */
    public static final ResourceLocation CREATIVE_BACKGROUND =
            new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuicreativemenu.png");

    public static final ResourceLocation CREATIVESLOTS_BACKGROUND =
            new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuicreativemenuslots.png");

    /**
     * The two textures handed to the TextureSwapButton built in addStaticButtons.
     */
    public static final ResourceLocation CHEST_BUTTON_TEXTURE =
            new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuicreativemenuchestcbutton.png");

    public static final ResourceLocation CHEST_BUTTON_HOVER_TEXTURE =
            new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuicreativemenuchestobutton.png");

    public static final ResourceLocation CUSTOM_TAB_BUTTON =
            new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuicreativemenutabbutton.png");

    public static final ResourceLocation TAB_ARROW_LEFT =
            new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuicreativemenuleftbutton.png");

    public static final ResourceLocation TAB_ARROW_RIGHT =
            new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuicreativemenurightbutton.png");

    public static final ResourceLocation SCROLLBAR_THUMB =
            new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuicreativemenuscroller.png");

    /**
     * Panel size, written into f_97726_ and f_97727_ by the constructor; every position constant
     * below is an offset from the panel's top-left corner.
     */
    private static final int GUI_W = 480;
    private static final int GUI_H = 270;

    private static final int CHEST_BUTTON_X = 70;
    private static final int CHEST_BUTTON_Y = 25;
    private static final int CHEST_BUTTON_W = 56;
    private static final int CHEST_BUTTON_H = 57;

    /**
     * The first tab sits at offset 110 and each later one steps 36, so the seventh covers 326 to
     * 361 and ends just before the right arrow at 362.
     */
    private static final int TAB_START_X = 110;
    private static final int TAB_Y = 175;
    private static final int TAB_SIZE = 36;
    private static final int TAB_SPACING = 36;
    private static final int MAX_VISIBLE_TABS = 7;

    private static final int ARROW_LEFT_X = 97;
    private static final int ARROW_RIGHT_X = 362;
    private static final int ARROW_Y = 183;
    private static final int ARROW_SIZE = 20;

    /**
     * The thumb is 19 high on a 160-pixel track, which leaves 141 pixels of travel for scroll
     * offsets 0 to 1.
     */
    private static final int SCROLLER_X = 385;
    private static final int SCROLLER_Y = 50;
    private static final int SCROLLER_W = 31;
    private static final int SCROLLER_H = 19;
    private static final int SCROLLER_TRACK_HEIGHT = 160;

    private static final int SEARCH_X = 215;
    private static final int SEARCH_Y = 25;
    private static final int SEARCH_W = 120;
    private static final int SEARCH_H = 14;

    /**
     * Holds only the tabs on the current page, for drawing their icons and tooltips;
     * buildBottomTabButtons clears and refills it.
     */
    private final List<BottomCreativeTabEntry> bottomTabs = new ArrayList<>();

    /**
     * Zero-based page index, clamped into 0..maxPage on every rebuild.
     */
    private int currentTabPage = 0;
    private EditBox searchBox;
    private CustomButton leftArrow;
    private CustomButton rightArrow;
    private ScrollThumbButton scrollThumb;

    /**
     * Kept across rebuilds so paging or a repeated setup keeps the chosen tab; stays null until
     * setup finds a displayable tab.
     */
    private CreativeModeTab currentSelectedTab;
    /**
     * Set when grabVisibleCreativeGridItem consumes a press, so m_6348_ swallows the matching
     * release. It is cleared on that release, on tab selection, on page change and by the chest
     * button.
     */
    private boolean grabbedCreativeGridItemThisClick = false;

    /**
     * Feature flags come from the connection when one exists, otherwise from
     * FeatureFlags.f_244332_. The size is set after super so the centering in m_7856_ uses the
     * custom panel size.
     */
    public ReleasesCreativeScreen(Player player) {
        super(player,
                Minecraft.m_91087_().m_91403_() != null
                        ? Minecraft.m_91087_().m_91403_().m_247016_()
                        : FeatureFlags.f_244332_,
                Minecraft.m_91087_().f_91066_.m_257871_().m_231551_());

        this.f_97726_ = GUI_W;
        this.f_97727_ = GUI_H;
    }

    @Override
    protected void m_7856_() {
        // super runs first, then the offsets are recomputed from the custom size; with f_96543_
        // 640 and f_96544_ 360 they become (640-480)/2 = 80 and (360-270)/2 = 45.
        super.m_7856_();

        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;

        // Only CATEGORY and HOTBAR tabs are candidates for the starting tab, so the first setup
        // never starts on a search tab.
        List<CreativeModeTab> tabs = getDisplayableTabs();

        // If no displayable tab exists, the field stays null and no tab is selected here.
        if (currentSelectedTab == null && !tabs.isEmpty()) {
            currentSelectedTab = tabs.get(0);
        }

        // The remembered tab is reselected on every setup call, because the parent's own setup may
        // choose another.
        if (currentSelectedTab != null) {
            ((CreativeModeInventoryScreenAccessor) this).ninshu$invokeSelectTab(currentSelectedTab);
        }

        // buildBottomTabButtons starts with m_169413_ and clears bottomTabs, so it runs before the
        // scroller and search box are added. updateScrollerFromScroll returns early until the
        // thumb exists, so it runs last.
        buildBottomTabButtons();
        addScroller();
        addSearchBox();
        updateScrollerFromScroll();
    }

    /**
     * Reapplies position, width, height and m_94194_(true) against the current panel offsets. It
     * is called from the search responder, from every m_181908_ and twice per frame in m_88315_.
     * It does nothing before addSearchBox has run.
     */
    private void fixSearchBoxPosition() {
        if (this.searchBox == null) {
            return;
        }

        this.searchBox.m_252865_(this.f_97735_ + SEARCH_X);
        this.searchBox.m_253211_(this.f_97736_ + SEARCH_Y);
        this.searchBox.m_93674_(SEARCH_W);
        this.searchBox.setHeight(SEARCH_H);
        this.searchBox.m_94194_(true);
    }

    private void addSearchBox() {
        this.searchBox = new EditBox(
                this.f_96547_,
                this.f_97735_ + SEARCH_X,
                this.f_97736_ + SEARCH_Y,
                SEARCH_W,
                SEARCH_H,
                Component.m_237119_()
        );

        // The text and its secondary colour are both set to white, and the hint is empty.
        this.searchBox.m_94199_(50);
        this.searchBox.m_94182_(false);
        this.searchBox.m_94194_(true);
        this.searchBox.m_94202_(0xFFFFFF);
        this.searchBox.m_94205_(0xFFFFFF);
        this.searchBox.m_257771_(Component.m_237119_());

        // Typing switches to the search tab if it is not already selected, then refreshes results
        // through the accessor. It then scrolls back to the top, so new results start at the first
        // row; setCreativeScroll also moves the thumb.
        this.searchBox.m_94151_(text -> {
            CreativeModeTab searchTab = getSearchTab();

            if (searchTab != null && this.currentSelectedTab != searchTab) {
                this.currentSelectedTab = searchTab;
                ((CreativeModeInventoryScreenAccessor) this).ninshu$invokeSelectTab(searchTab);
            }

            fixSearchBoxPosition();

            ((CreativeModeInventoryScreenAccessor) this).ninshu$invokeRefreshSearchResults();
            setCreativeScroll(0.0F);
        });

        ((CreativeModeInventoryScreenAccessor) this).ninshu$setSearchBox(this.searchBox);

        // The accessor has already given the parent this same box, so the parent's search code
        // reads the text typed here.
        this.m_142416_(this.searchBox);
        fixSearchBoxPosition();
    }

    /**
     * Returns the first registry tab that passes m_257497_ and has type SEARCH, or null if none
     * does; registry iteration order decides which one wins.
     */
    private CreativeModeTab getSearchTab() {
        for (CreativeModeTab tab : BuiltInRegistries.f_279662_) {
            if (tab.m_257497_() && tab.m_257962_() == CreativeModeTab.Type.SEARCH) {
                return tab;
            }
        }

        return null;
    }

    /**
     * Keeps registry order and collects only CATEGORY and HOTBAR tabs that pass m_257497_. SEARCH
     * and other types never get a bottom button, and the result may be empty.
     */
    private List<CreativeModeTab> getDisplayableTabs() {
        List<CreativeModeTab> tabs = new ArrayList<>();

        for (CreativeModeTab tab : BuiltInRegistries.f_279662_) {
            if (!tab.m_257497_()) {
                continue;
            }

            CreativeModeTab.Type type = tab.m_257962_();

            if (type == CreativeModeTab.Type.CATEGORY || type == CreativeModeTab.Type.HOTBAR) {
                tabs.add(tab);
            }
        }

        return tabs;
    }

    /**
     * Tab buttons call this; a null tab is ignored.
     */
    private void selectCreativeTab(CreativeModeTab tab) {
        if (tab == null) {
            return;
        }

        this.currentSelectedTab = tab;
        // A tab change drops any pending swallow of a release.
        grabbedCreativeGridItemThisClick = false;

        if (this.searchBox != null) {
            this.searchBox.m_94144_("");
            this.searchBox.m_93692_(false);
        }

        ((CreativeModeInventoryScreenAccessor) this).ninshu$invokeSelectTab(tab);

        // Start the newly selected tab at the top.
        setCreativeScroll(0.0F);
        updateScrollerFromScroll();
    }

    /**
     * The chest button sends CSPacketOpenReleases only when both the client and its player exist;
     * otherwise a click does nothing.
     */
    private void addStaticButtons() {
        this.m_142416_(new TextureSwapButton(
                this.f_97735_ + CHEST_BUTTON_X,
                this.f_97736_ + CHEST_BUTTON_Y,
                CHEST_BUTTON_W,
                CHEST_BUTTON_H,

                CHEST_BUTTON_TEXTURE,
                CHEST_BUTTON_HOVER_TEXTURE,

                CHEST_BUTTON_W,
                CHEST_BUTTON_H,

                51,
                58,

                btn -> {
                    if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                        grabbedCreativeGridItemThisClick = false;
                        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketOpenReleases());
                    }
                }
        ));
    }

    /**
     * Reports false for every position, leaving presses on the track to the scroll-area check in
     * m_6375_.
     */
    @Override
    protected boolean m_98523_(double mouseX, double mouseY) {
        return false;
    }

    /**
     * The thumb is first placed at the track top; updateScrollerFromScroll moves it to match the
     * current offset.
     */
    private void addScroller() {
        this.scrollThumb = new ScrollThumbButton(
                this.f_97735_ + SCROLLER_X,
                this.f_97736_ + SCROLLER_Y,
                SCROLLER_W,
                SCROLLER_H
        );

        this.m_169394_(this.scrollThumb);
    }

    /**
     * Example: with 15 tabs, maxPage = 14 / 7 = 2, and page 2 has start 14 and end min(21, 15) =
     * 15, so it shows one tab. With no tabs, (0 - 1) / 7 truncates to 0, maxPage is 0 and the loop
     * adds nothing.
     */
    private void buildBottomTabButtons() {
        // The widgets and entries are reset together, so bottomTabs always matches the buttons on
        // the current page; the chest button is added again first.
        this.m_169413_();
        this.bottomTabs.clear();

        addStaticButtons();

        List<CreativeModeTab> tabs = getDisplayableTabs();
        int totalTabs = tabs.size();
        int maxPage = Math.max(0, (totalTabs - 1) / MAX_VISIBLE_TABS);

        // The page is clamped in case the tab count shrank since the page was chosen.
        if (this.currentTabPage > maxPage) {
            this.currentTabPage = maxPage;
        }

        if (this.currentTabPage < 0) {
            this.currentTabPage = 0;
        }

        int start = this.currentTabPage * MAX_VISIBLE_TABS;
        int end = Math.min(start + MAX_VISIBLE_TABS, totalTabs);

        int index = 0;

        for (int i = start; i < end; i++) {
            CreativeModeTab tab = tabs.get(i);

            // index restarts at 0 on each page, so the first tab of any page lands at TAB_START_X.
            int buttonX = this.f_97735_ + TAB_START_X + (index * TAB_SPACING);
            int buttonY = this.f_97736_ + TAB_Y;

            CustomButton tabButton = new CustomButton(
                    buttonX,
                    buttonY,
                    TAB_SIZE,
                    TAB_SIZE,

                    0,
                    0,
                    0,

                    CUSTOM_TAB_BUTTON,

                    TAB_SIZE,
                    TAB_SIZE,

                    btn -> selectCreativeTab(tab)
            );

            this.m_142416_(tabButton);

            bottomTabs.add(new BottomCreativeTabEntry(
                    tab,
                    buttonX,
                    buttonY,
                    TAB_SIZE,
                    TAB_SIZE,
                    tabButton
            ));

            index++;
        }

        // The arrow handlers repeat the rebuild order of m_7856_ after super, because the tab
        // rebuild begins with m_169413_.
        leftArrow = new CustomButton(
                this.f_97735_ + ARROW_LEFT_X,
                this.f_97736_ + ARROW_Y,
                12,
                20,

                0,
                0,
                0,

                TAB_ARROW_LEFT,

                12,
                20,

                btn -> {
                    if (this.currentTabPage > 0) {
                        this.currentTabPage--;
                        grabbedCreativeGridItemThisClick = false;
                        buildBottomTabButtons();
                        addScroller();
                        addSearchBox();
                        updateScrollerFromScroll();
                    }
                }
        );
        // f_93623_ is true only when an earlier page exists; the handler checks the page again
        // itself.
        leftArrow.f_93623_ = this.currentTabPage > 0;
        this.m_142416_(leftArrow);

        rightArrow = new CustomButton(
                this.f_97735_ + ARROW_RIGHT_X,
                this.f_97736_ + ARROW_Y,
                12,
                20,

                0,
                0,
                0,

                TAB_ARROW_RIGHT,

                12,
                20,

                btn -> {
                    // maxPage is captured when this button is built; each page change rebuilds the
                    // button, so the value is never older than the last rebuild.
                    if (this.currentTabPage < maxPage) {
                        this.currentTabPage++;
                        grabbedCreativeGridItemThisClick = false;
                        buildBottomTabButtons();
                        addScroller();
                        addSearchBox();
                        updateScrollerFromScroll();
                    }
                }
        );
        rightArrow.f_93623_ = this.currentTabPage < maxPage;
        this.m_142416_(rightArrow);
    }

    /**
     * Maps the parent's offset from 0..1 onto the 141-pixel travel; an offset of 0.25 puts the
     * thumb top at f_97736_ + 50 + round(35.25) = +85.
     */
    private void updateScrollerFromScroll() {
        if (this.scrollThumb == null) {
            return;
        }

        CreativeModeInventoryScreenAccessor accessor =
                (CreativeModeInventoryScreenAccessor) this;

        float scroll = accessor.ninshu$getScrollOffs();

        int range = SCROLLER_TRACK_HEIGHT - SCROLLER_H;
        int thumbY = this.f_97736_ + SCROLLER_Y + Math.round(scroll * range);

        this.scrollThumb.m_264152_(this.f_97735_ + SCROLLER_X, thumbY);
        // Both flags follow ninshu$invokeCanScroll; with f_93624_ false, the thumb's m_87963_
        // draws nothing.
        this.scrollThumb.f_93623_ = accessor.ninshu$invokeCanScroll();
        this.scrollThumb.f_93624_ = accessor.ninshu$invokeCanScroll();
    }

    /**
     * Clamps to 0..1, then writes the value both to the parent's stored offset and to the menu's
     * m_98642_ so the two stay in step, then moves the thumb.
     */
    private void setCreativeScroll(float scroll) {
        CreativeModeInventoryScreenAccessor accessor =
                (CreativeModeInventoryScreenAccessor) this;

        scroll = Mth.m_14036_(scroll, 0.0F, 1.0F);

        accessor.ninshu$setScrollOffs(scroll);
        ((CreativeModeInventoryScreen.ItemPickerMenu) (Object) this.f_97732_).m_98642_(scroll);

        updateScrollerFromScroll();
    }

    private void setCreativeScrollFromMouse(double mouseY) {
        int trackTop = this.f_97736_ + SCROLLER_Y;
        int range = SCROLLER_TRACK_HEIGHT - SCROLLER_H;

        // Half the thumb height is subtracted so the thumb centres on the cursor. A cursor 100
        // pixels below the track top gives (100 - 9.5) / 141 ≈ 0.642, and presses in the top 9.5
        // pixels clamp to 0.
        float scroll = (float) ((mouseY - trackTop - (SCROLLER_H / 2.0D)) / range);

        setCreativeScroll(scroll);
    }

    /**
     * The hit area is the thumb width by the full track height, so a press anywhere on the track
     * jumps the thumb there.
     */
    private boolean isMouseOverCustomScrollArea(double mouseX, double mouseY) {
        int x = this.f_97735_ + SCROLLER_X;
        int y = this.f_97736_ + SCROLLER_Y;

        return mouseX >= x && mouseX < x + SCROLLER_W
                && mouseY >= y && mouseY < y + SCROLLER_TRACK_HEIGHT;
    }

    /**
     * Checks at most the first 45 entries of f_38839_, or fewer if the list is shorter. Slots
     * failing m_6659_ are skipped, each remaining slot is tested as a 16 by 16 box at
     * f_40220_/f_40221_, and the first hit is returned.
     */
    private Slot getHoveredCreativeGridSlot(double mouseX, double mouseY) {
        int max = Math.min(45, ((CreativeModeInventoryScreen.ItemPickerMenu) (Object) this.f_97732_).f_38839_.size());

        for (int i = 0; i < max; i++) {
            Slot slot = ((CreativeModeInventoryScreen.ItemPickerMenu) (Object) this.f_97732_).f_38839_.get(i);

            if (!slot.m_6659_()) {
                continue;
            }

            if (this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                return slot;
            }
        }

        return null;
    }

    private boolean isMouseOverCreativeGridSlot(double mouseX, double mouseY) {
        return getHoveredCreativeGridSlot(mouseX, mouseY) != null;
    }

    /**
     * Clamps the offset saved before an action and writes it back the same way as
     * setCreativeScroll, so that action leaves the grid where it was.
     */
    private void restoreCreativeScroll(float savedScroll) {
        CreativeModeInventoryScreenAccessor accessor =
                (CreativeModeInventoryScreenAccessor) this;

        savedScroll = Mth.m_14036_(savedScroll, 0.0F, 1.0F);

        accessor.ninshu$setScrollOffs(savedScroll);
        ((CreativeModeInventoryScreen.ItemPickerMenu) (Object) this.f_97732_).m_98642_(savedScroll);

        updateScrollerFromScroll();
    }

    /**
     * The grab needs a client, a player whose m_150110_().f_35937_ is true, and a hovered grid
     * slot that passes m_6657_; otherwise it returns false and the click goes on to the parent.
     */
    private boolean grabVisibleCreativeGridItem(double mouseX, double mouseY, int button) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return false;
        }

        if (!this.f_96541_.f_91074_.m_150110_().f_35937_) {
            return false;
        }

        Slot hovered = getHoveredCreativeGridSlot(mouseX, mouseY);

        if (hovered == null || !hovered.m_6657_()) {
            return false;
        }

        CreativeModeInventoryScreenAccessor accessor =
                (CreativeModeInventoryScreenAccessor) this;

        // The offset is saved before any cursor change so it can be put back whatever happens
        // below.
        float savedScroll = accessor.ninshu$getScrollOffs();

        ItemStack carriedStack = ((CreativeModeInventoryScreen.ItemPickerMenu) (Object) this.f_97732_).m_142621_();

        /*
         * Custom grab from the visible creative slots:
         *   left click picks up a full stack of the hovered item,
         *   right click picks up a single item.
         */
        if (!carriedStack.m_41619_()) {
            // Cursor already holds an item: clear it instead of picking up another stack.
            grabbedCreativeGridItemThisClick = true;
            ((CreativeModeInventoryScreen.ItemPickerMenu) (Object) this.f_97732_).m_142503_(ItemStack.f_41583_);
            // The player's f_36095_ menu is emptied along with the picker menu, so both cursors
            // agree.
            this.f_96541_.f_91074_.f_36095_.m_142503_(ItemStack.f_41583_);
            restoreCreativeScroll(savedScroll);
            return true;
        }

        // Example: a left click on a slot holding one item whose m_41741_ is 64 puts a stack of 64
        // on the cursor; a right click puts one.
        ItemStack grabbed = hovered.m_7993_().m_41777_();

        if (button == 0) {
            grabbed.m_41764_(grabbed.m_41741_());
        } else if (button == 1) {
            grabbed.m_41764_(1);
        } else {
            // Other buttons return before the flag is set, so their release is not swallowed.
            return false;
        }

        // The matching mouse release is swallowed so vanilla does not handle it again.
        grabbedCreativeGridItemThisClick = true;

        ((CreativeModeInventoryScreen.ItemPickerMenu) (Object) this.f_97732_).m_142503_(grabbed.m_41777_());
        // Each menu receives its own m_41777_ result rather than one shared stack object.
        this.f_96541_.f_91074_.f_36095_.m_142503_(grabbed.m_41777_());

        // Grabbing an item must not reset the creative menu scroll.
        restoreCreativeScroll(savedScroll);

        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Let vanilla scroll, then sync the visible scroll thumb.
        boolean handled = super.m_6050_(mouseX, mouseY, delta);
        updateScrollerFromScroll();
        return handled;
    }

    /**
     * The order of checks matters: a scrollable-track press wins first, then a grid grab, and only
     * then the parent. The scroll offset is read before the parent runs so a grid-slot click can
     * put it back.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        CreativeModeInventoryScreenAccessor accessor =
                (CreativeModeInventoryScreenAccessor) this;

        if (button == 0
                && accessor.ninshu$invokeCanScroll()
                && isMouseOverCustomScrollArea(mouseX, mouseY)) {

            // Dragging is set here, so m_7979_ keeps following the cursor; the press is consumed
            // without reaching the parent.
            if (this.scrollThumb != null) {
                this.scrollThumb.dragging = true;
            }

            accessor.ninshu$setScrolling(false);
            setCreativeScrollFromMouse(mouseY);
            return true;
        }

        // Keep vanilla's own scrollbar drag state off; the custom thumb handles scrolling.
        accessor.ninshu$setScrolling(false);

        // Only left and right presses may grab; the grab itself also rejects any other button.
        if (button == 0 || button == 1) {
            if (grabVisibleCreativeGridItem(mouseX, mouseY, button)) {
                return true;
            }
        }

        // Clicks on a creative grid slot keep the current scroll position.
        boolean preserveScroll = isMouseOverCreativeGridSlot(mouseX, mouseY);
        // Read before super, so the restored value is the one from before the click.
        float savedScroll = accessor.ninshu$getScrollOffs();

        boolean handled = super.m_6375_(mouseX, mouseY, button);

        if (preserveScroll) {
            restoreCreativeScroll(savedScroll);
        } else {
            updateScrollerFromScroll();
        }

        return handled;
    }

    /**
     * While the thumb is dragging, only the button and the flag are checked, so the thumb keeps
     * following the cursor even after it leaves the track.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        CreativeModeInventoryScreenAccessor accessor =
                (CreativeModeInventoryScreenAccessor) this;

        if (button == 0
                && this.scrollThumb != null
                && this.scrollThumb.dragging) {
            accessor.ninshu$setScrolling(false);
            setCreativeScrollFromMouse(mouseY);
            return true;
        }

        // Drags over a creative grid slot keep the current scroll position.
        boolean preserveScroll = isMouseOverCreativeGridSlot(mouseX, mouseY);
        float savedScroll = accessor.ninshu$getScrollOffs();

        boolean handled = super.m_7979_(mouseX, mouseY, button, dragX, dragY);

        if (preserveScroll) {
            restoreCreativeScroll(savedScroll);
        } else {
            updateScrollerFromScroll();
        }

        return handled;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        CreativeModeInventoryScreenAccessor accessor =
                (CreativeModeInventoryScreenAccessor) this;

        // The offset is read before anything can change it, so a swallowed release restores it
        // unchanged.
        float savedScroll = accessor.ninshu$getScrollOffs();

        if (this.scrollThumb != null) {
            // Dragging ends on every release, before the swallow check, so a drag never outlives
            // its button.
            this.scrollThumb.dragging = false;
        }

        accessor.ninshu$setScrolling(false);

        // The release paired with a grab is consumed here and never reaches the parent.
        if (grabbedCreativeGridItemThisClick) {
            grabbedCreativeGridItemThisClick = false;
            restoreCreativeScroll(savedScroll);
            return true;
        }

        boolean preserveScroll = isMouseOverCreativeGridSlot(mouseX, mouseY);
        boolean handled = super.m_6348_(mouseX, mouseY, button);

        if (preserveScroll) {
            restoreCreativeScroll(savedScroll);
        } else {
            updateScrollerFromScroll();
        }

        return handled;
    }

    /**
     * Re-syncs the search box geometry and thumb on every m_181908_ call, after the parent's own
     * work.
     */
    @Override
    public void m_181908_() {
        super.m_181908_();

        fixSearchBoxPosition();
        updateScrollerFromScroll();
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        // The shader colour is reset to opaque white so earlier tinting does not colour the
        // backgrounds.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        guiGraphics.m_280163_(
                CREATIVE_BACKGROUND,

                this.f_97735_,
                this.f_97736_,

                0.0F,
                0.0F,

                this.f_97726_,
                this.f_97727_,

                this.f_97726_,
                this.f_97727_
        );

        guiGraphics.m_280163_(
                CREATIVESLOTS_BACKGROUND,

                this.f_97735_,
                this.f_97736_,

                0.0F,
                0.0F,

                this.f_97726_,
                this.f_97727_,

                this.f_97726_,
                this.f_97727_
        );
    }

    /**
     * Empty on purpose, so no label text is drawn over the custom backgrounds.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Vanilla creative labels are not drawn.
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Geometry is fixed before super draws, and again after in case it changed while the
        // parent ran.
        fixSearchBoxPosition();

        this.m_280273_(guiGraphics);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);

        fixSearchBoxPosition();

        if (this.searchBox != null) {
            // The box is drawn again after super so it sits above the parent's output.
            this.searchBox.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        }

        // Icons and tooltips come last, so they draw over everything else. Each icon is centred in
        // its 36-pixel button with a (36 - 16) / 2 = 10 pixel inset.
        for (BottomCreativeTabEntry entry : bottomTabs) {
            ItemStack icon = entry.tab.m_40787_();

            int iconX = entry.x + ((entry.width - 16) / 2);
            int iconY = entry.y + ((entry.height - 16) / 2);

            guiGraphics.m_280480_(icon, iconX, iconY);

            if (entry.isMouseOver(mouseX, mouseY)) {
                guiGraphics.m_280557_(
                        this.f_96547_,
                        entry.tab.m_40786_(),
                        mouseX,
                        mouseY
                );
            }
        }
    }

    /*
     * Only clicks outside the full custom GUI bounds count as clicks outside
     * the screen.
     */
    @Override
    protected boolean m_7467_(double mouseX, double mouseY, int guiLeft, int guiTop, int button) {
        // Bounds are half-open: with f_97735_ at 80, x = 559 is inside and x = 560 (80 + 480) is
        // outside.
        return mouseX < this.f_97735_
                || mouseY < this.f_97736_
                || mouseX >= this.f_97735_ + this.f_97726_
                || mouseY >= this.f_97736_ + this.f_97727_;
    }

    /**
     * Records a bottom tab and its button rectangle for icon drawing and hover tests; isMouseOver
     * uses half-open bounds like m_7467_.
     */
    private static class BottomCreativeTabEntry {

        private final CreativeModeTab tab;
        private final int x;
        private final int y;
        private final int width;
        private final int height;
        private final CustomButton button;

        private BottomCreativeTabEntry(
                CreativeModeTab tab,
                int x,
                int y,
                int width,
                int height,
                CustomButton button
        ) {
            this.tab = tab;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.button = button;
        }

        private boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= this.x
                    && mouseX < this.x + this.width
                    && mouseY >= this.y
                    && mouseY < this.y + this.height;
        }
    }

    /**
     * A drawn thumb whose dragging flag is read and written by the outer screen's mouse handlers.
     * m_5716_ and m_7691_ also set and clear it, and narration outputs nothing.
     */
    private class ScrollThumbButton extends AbstractWidget {

        private boolean dragging = false;

        public ScrollThumbButton(int x, int y, int width, int height) {
            super(x, y, width, height, Component.m_237119_());
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Nothing is drawn while f_93624_ is false, which updateScrollerFromScroll sets when
            // the grid cannot scroll.
            if (!this.f_93624_) {
                return;
            }

            guiGraphics.m_280163_(
                    SCROLLBAR_THUMB,

                    this.m_252754_(),
                    this.m_252907_(),

                    0.0F,
                    0.0F,

                    this.f_93618_,
                    this.f_93619_,

                    this.f_93618_,
                    this.f_93619_
            );
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            this.dragging = true;
        }

        @Override
        public void m_7691_(double mouseX, double mouseY) {
            this.dragging = false;
        }

        @Override
        protected void m_168797_(NarrationElementOutput narrationElementOutput) {
        }
    }
}
