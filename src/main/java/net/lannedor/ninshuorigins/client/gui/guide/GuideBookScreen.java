/*
 * Draws a two-page guide book from GuideContent and handles navigation, page scrolling, tooltips
 * and clicks for it. Each render recomputes the layout, draws the pages at spreadStart and
 * spreadStart + 1, and records every interactive rectangle as a Hotspot. Clicks and tooltips then
 * search that list from the end, so the rectangle registered last wins. Scroll offsets persist per
 * page id, while each page's scroll limit is recomputed during render and read back by the scroll
 * handler. The navigation methods move spreadStart, push the old spread onto history for the Back
 * control, and play a page sound.
 */
package net.lannedor.ninshuorigins.client.gui.guide;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;

/**
 * Layout and hotspot state is rebuilt on every render, so input handlers act on what the most
 * recent frame drew.
 */
public class GuideBookScreen extends Screen {
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("ninshuorigins", "textures/gui/bingobook/background.png");
    private static final ResourceLocation LEFT_ARROW =
            new ResourceLocation("ninshuorigins", "textures/gui/bingobook/left.png");
    private static final ResourceLocation RIGHT_ARROW =
            new ResourceLocation("ninshuorigins", "textures/gui/bingobook/right.png");

    /**
     * Size of the background texture in its own pixels; every page and arrow offset below is given
     * in these units and multiplied by panelScale.
     */
    private static final int SOURCE_WIDTH = 320;
    private static final int SOURCE_HEIGHT = 222;

    private static final int TEXT_COLOR = 0x35231B;
    private static final int MUTED_COLOR = 0x705C4C;
    private static final int LINK_COLOR = 0x245C83;

    /**
     * Stays null until the first call of m_7856_, and is loaded only once; later calls keep the
     * spread and history.
     */
    private GuideContent content;
    /**
     * Index of the left-hand page of the shown spread. Every assignment keeps it even, through
     * spreadFor, steps of 2, or a clamp to 0 and lastSpread().
     */
    private int spreadStart;
    /**
     * Spreads to return to with Back; arrow turns and jumps to a different spread all push here,
     * and the deque is never trimmed.
     */
    private final Deque<Integer> history = new ArrayDeque<>();
    /**
     * Keyed by page id rather than index, so a page keeps its scroll position after the reader
     * leaves the spread and returns.
     */
    private final Map<String, Integer> scrollOffsets = new HashMap<>();
    /**
     * Cleared at the start of each render and refilled by renderPage; m_6050_ reads it, so only
     * pages drawn in the last frame have a nonzero limit.
     */
    private final Map<String, Integer> maximumScroll = new HashMap<>();
    /**
     * Rebuilt each frame in draw order; later entries sit on top and take priority for tooltips
     * and clicks.
     */
    private final List<Hotspot> hotspots = new ArrayList<>();

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private float panelScale;
    private PageBounds leftBounds;
    private PageBounds rightBounds;

    public GuideBookScreen() {
        super(Component.m_237115_("gui.ninshuorigins.guide.title"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Loading only when content is null means repeated calls recompute the layout without
        // resetting navigation; the book opens on the spread that holds the "contents" page, or
        // spread 0 if that id is missing.
        if (content == null) {
            content = GuideContent.load();
            int contents = content.indexOf("contents");
            spreadStart = contents < 0 ? 0 : spreadFor(contents);
        }
        calculateLayout();
    }

    /**
     * Example: with f_96543_ 652 and f_96544_ 464, both ratios are (652-12)/320 = (464-20)/222 =
     * 2.0. With a scale of 2.0 the panel is 640x444, each page is 254x348, the left page starts at
     * panelX + 48, the right at panelX + 338, and both start at panelY + 46.
     */
    private void calculateLayout() {
        float scaleX = (this.f_96543_ - 12f) / SOURCE_WIDTH;
        float scaleY = (this.f_96544_ - 20f) / SOURCE_HEIGHT;
        // The smaller ratio is used so that the whole texture fits both dimensions of the screen,
        // and it is passed through Mth.m_14036_ with the 0.35f and 2.15f bounds.
        panelScale = Mth.m_14036_(Math.min(scaleX, scaleY), 0.35f, 2.15f);

        panelWidth = Math.round(SOURCE_WIDTH * panelScale);
        panelHeight = Math.round(SOURCE_HEIGHT * panelScale);
        panelX = (this.f_96543_ - panelWidth) / 2;
        // The top edge is held at 16 or more so the control row drawn above the pages
        // (leftBounds.y - 15) has room.
        panelY = Math.max(16, (this.f_96544_ - panelHeight) / 2);

        int pageTop = panelY + Math.round(23 * panelScale);
        int pageHeight = Math.round(174 * panelScale);
        int pageWidth = Math.round(127 * panelScale);

        leftBounds = new PageBounds(panelX + Math.round(24 * panelScale), pageTop, pageWidth, pageHeight);
        rightBounds = new PageBounds(panelX + Math.round(169 * panelScale), pageTop, pageWidth, pageHeight);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Layout is recomputed here as well, so a change in f_96543_ or f_96544_ shows up without
        // depending on m_7856_.
        calculateLayout();
        // Both lists must be emptied before the pages draw, otherwise stale rectangles from the
        // previous spread would keep catching clicks and tooltips.
        hotspots.clear();
        maximumScroll.clear();

        m_280273_(graphics);
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x52070A0F);

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(panelX, panelY, 0);
        graphics.m_280168_().m_85841_(panelScale, panelScale, 1.0f);
        graphics.m_280163_(BACKGROUND, 0, 0, 0, 0, SOURCE_WIDTH, SOURCE_HEIGHT, SOURCE_WIDTH, SOURCE_HEIGHT);
        graphics.m_280168_().m_85849_();

        fillPage(graphics, leftBounds);
        fillPage(graphics, rightBounds);
        // The right page may be past the end of the list; pageAt then returns null and renderPage
        // shows the end text instead.
        renderPage(graphics, pageAt(spreadStart), leftBounds, spreadStart, mouseX, mouseY);
        renderPage(graphics, pageAt(spreadStart + 1), rightBounds, spreadStart + 1, mouseX, mouseY);
        renderBookControls(graphics, mouseX, mouseY);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Drawn after the super call, so the tooltip is placed over everything the super call
        // draws.
        renderHoveredTooltip(graphics, mouseX, mouseY);
    }

    private void fillPage(GuiGraphics graphics, PageBounds bounds) {
        graphics.m_280509_(bounds.x, bounds.y, bounds.right(), bounds.bottom(), 0xD8F6EED8);
        drawOutline(graphics, bounds.x, bounds.y, bounds.width, bounds.height, 0x604E3528);
    }

    /**
     * Returns null for any index outside the page list, including negative ones.
     */
    private GuideContent.Page pageAt(int index) {
        return index >= 0 && index < content.pages().size() ? content.pages().get(index) : null;
    }

    private void renderPage(GuiGraphics graphics, GuideContent.Page page, PageBounds bounds,
                            int pageIndex, int mouseX, int mouseY) {
        // A missing page shows only the translated end message centred in the page, and it adds no
        // hotspots.
        if (page == null) {
            graphics.m_280653_(this.f_96547_,
                    Component.m_237115_("gui.ninshuorigins.guide.end"),
                    bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, MUTED_COLOR);
            return;
        }

        ItemStack pageIcon = itemStack(page.icon());
        int contentX = bounds.x + 22;
        int contentWidth = Math.max(28, bounds.width - 25);
        graphics.m_280480_(pageIcon, bounds.x + 3, bounds.y + 3);
        // The icon hotspot carries the real stack and no text, so hovering the icon shows the
        // item's own tooltip.
        addHotspot(bounds.x + 2, bounds.y + 2, 18, 18, pageIcon, "", null);

        List<FormattedCharSequence> titleLines = this.f_96547_.m_92923_(
                Component.m_237113_(page.title()).m_130940_(ChatFormatting.BOLD), contentWidth);
        int titleY = bounds.y + 3;
        for (int i = 0; i < Math.min(2, titleLines.size()); i++) {
            graphics.m_280649_(this.f_96547_, titleLines.get(i), contentX, titleY + i * 9, TEXT_COLOR, false);
        }

        int chipY = bounds.y + 22;
        int chipX = bounds.x + 3;
        // The chip's width is returned so the subtitle can start 4 pixels to the right of it on
        // the same row.
        int chipWidth = renderStatusChip(graphics, page.status(), chipX, chipY, mouseX, mouseY);
        int subtitleX = chipX + chipWidth + 4;
        int subtitleWidth = bounds.right() - subtitleX - 3;
        // The subtitle is skipped when it is blank or when fewer than 20 pixels remain beside the
        // chip; otherwise it goes through m_92834_ with the width that is left.
        if (!page.subtitle().isBlank() && subtitleWidth >= 20) {
            String subtitle = this.f_96547_.m_92834_(page.subtitle(), subtitleWidth);
            graphics.m_280056_(this.f_96547_, subtitle, subtitleX, chipY + 1, MUTED_COLOR, false);
        }

        int bodyX = bounds.x + 5;
        int bodyY = bounds.y + 35;
        int bodyWidth = bounds.width - 10;
        // The body starts 35 pixels below the page top and leaves 13 pixels at the bottom for the
        // page number, but it is never shorter than 20.
        int bodyHeight = Math.max(20, bounds.height - 48);
        int scroll = scrollOffsets.getOrDefault(page.id(), 0);
        // Elements are laid out from a start shifted up by the scroll offset; each renderElement
        // call returns the height it used, and that height moves y down for the next element.
        int y = bodyY - scroll;

        // The rectangle passed here is the same one that renderElement receives as clipTop and
        // clipBottom for its visibility checks and hotspot trimming.
        graphics.m_280588_(bodyX, bodyY, bodyX + bodyWidth, bodyY + bodyHeight);
        for (GuideContent.GuideElement element : page.content()) {
            y += renderElement(graphics, element, bodyX, y, bodyWidth, bodyY, bodyY + bodyHeight, mouseX, mouseY);
        }
        graphics.m_280618_();

        // The total height of the content, whatever the current scroll. Example: with content 300
        // high and a body 126 high, max is 174; a stored scroll of 200 is cut to 174, but only for
        // the next frame, because this frame has already drawn at 200.
        int contentHeight = y + scroll - bodyY;
        int max = Math.max(0, contentHeight - bodyHeight);
        maximumScroll.put(page.id(), max);
        if (scroll > max) {
            scrollOffsets.put(page.id(), max);
        }
        renderScrollIndicator(graphics, bounds, bodyY, bodyHeight, scroll, max);

        // Page numbers shown to the reader start at 1, while pageIndex starts at 0.
        String number = Integer.toString(pageIndex + 1);
        graphics.m_280137_(this.f_96547_, number, bounds.x + bounds.width / 2, bounds.bottom() - 9, MUTED_COLOR);
    }

    /**
     * Draws one element with its top at y and returns the vertical space it takes, including its
     * trailing gap. Most branches skip drawing and hotspots when the element falls outside
     * clipTop..clipBottom, but they still return the full height so the scroll limit stays
     * correct.
     */
    private int renderElement(GuiGraphics graphics, GuideContent.GuideElement element,
                              int x, int y, int width, int clipTop, int clipBottom,
                              int mouseX, int mouseY) {
        // Paragraph lines are 10 pixels apart and drawLines skips the lines outside the clip.
        // Example: 3 lines use 3 * 10 + 4 = 34 pixels.
        if (element instanceof GuideContent.Paragraph paragraph) {
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(paragraph.text()), width);
            drawLines(graphics, lines, x, y, TEXT_COLOR, clipTop, clipBottom);
            return lines.size() * 10 + 4;
        }

        if (element instanceof GuideContent.Heading heading) {
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(
                    Component.m_237113_(heading.text()).m_130940_(ChatFormatting.BOLD), width);
            // A heading takes at least one line of height even when the wrap gives no lines; the
            // 1-pixel rule sits just under the text, and 5 pixels are added after it.
            int textHeight = Math.max(10, lines.size() * 10);
            if (visible(y, textHeight + 1, clipTop, clipBottom)) {
                drawLines(graphics, lines, x, y, 0x763825, clipTop, clipBottom);
                graphics.m_280509_(x, y + textHeight, x + width, y + textHeight + 1, 0x806F3C2C);
            }
            return textHeight + 5;
        }

        if (element instanceof GuideContent.Bullets bullets) {
            int used = 0;
            for (String entry : bullets.entries()) {
                // Entry text wraps 10 pixels narrower than the body, leaving room for the bullet
                // glyph at x + 1 and the text at x + 9.
                List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(entry), Math.max(20, width - 10));
                if (visible(y + used, Math.max(10, lines.size() * 10), clipTop, clipBottom)) {
                    graphics.m_280056_(this.f_96547_, "•", x + 1, y + used, 0x873D27, false);
                    drawLines(graphics, lines, x + 9, y + used, TEXT_COLOR, clipTop, clipBottom);
                }
                // Each entry adds its line count times 10 plus 2 pixels, whether or not it was
                // drawn, so the entries below stay in place while scrolling.
                used += lines.size() * 10 + 2;
            }
            return used + 2;
        }

        if (element instanceof GuideContent.Callout callout) {
            int innerWidth = Math.max(20, width - 10);
            List<FormattedCharSequence> titleLines = this.f_96547_.m_92923_(
                    Component.m_237113_(callout.title()).m_130940_(ChatFormatting.BOLD), innerWidth);
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(callout.text()), innerWidth);
            int titleHeight = Math.max(10, titleLines.size() * 10);
            // Height of the box: 7 pixels of padding, the title block, 10 pixels per text line,
            // and 5 pixels of bottom padding. Example: one title line and two text lines give 7 +
            // 10 + 20 + 5 = 42, and the element returns 47.
            int height = 7 + titleHeight + lines.size() * 10 + 5;
            if (visible(y, height, clipTop, clipBottom)) {
                int background = calloutBackground(callout.tone());
                int border = calloutBorder(callout.tone());
                graphics.m_280509_(x, y, x + width, y + height, background);
                drawOutline(graphics, x, y, width, height, border);
                // The border value with its top byte masked off is reused as the title colour.
                drawLines(graphics, titleLines, x + 5, y + 4, border & 0x00FFFFFF, clipTop, clipBottom);
                drawLines(graphics, lines, x + 5, y + 6 + titleHeight, TEXT_COLOR, clipTop, clipBottom);
                addClippedHotspot(x, y, width, height, clipTop, clipBottom, ItemStack.f_41583_, callout.text(), null);
            }
            return height + 5;
        }

        if (element instanceof GuideContent.Items items) {
            // Two columns only when the body is at least 210 pixels wide. Example: width 244 gives
            // cards (244 - 4) / 2 = 120 wide; 5 entries need (5 + 1) / 2 = 3 rows, so the element
            // returns 3 * 47 + 2 = 143.
            int columns = width >= 210 ? 2 : 1;
            int gap = 4;
            int cardWidth = (width - gap * (columns - 1)) / columns;
            int cardHeight = 43;
            int rows = (items.entries().size() + columns - 1) / columns;
            for (int i = 0; i < items.entries().size(); i++) {
                GuideContent.ItemEntry entry = items.entries().get(i);
                int column = i % columns;
                int row = i / columns;
                int cardX = x + column * (cardWidth + gap);
                int cardY = y + row * (cardHeight + gap);
                // Each card checks its own visibility, so partly scrolled grids draw only the
                // cards that are in view.
                renderItemCard(graphics, entry, cardX, cardY, cardWidth, cardHeight, clipTop, clipBottom, mouseX, mouseY);
            }
            return rows * (cardHeight + gap) + 2;
        }

        if (element instanceof GuideContent.Keys keys) {
            int used = 0;
            for (GuideContent.KeyEntry entry : keys.entries()) {
                List<FormattedCharSequence> noteLines = entry.note().isBlank() ? List.of() :
                        this.f_96547_.m_92923_(Component.m_237113_(entry.note()), Math.max(20, width - 8));
                // A row without a note is 15 pixels high; with a note it is 17 pixels plus 9 per
                // note line, with the note starting at rowY + 14.
                int rowHeight = noteLines.isEmpty() ? 15 : 17 + noteLines.size() * 9;
                if (visible(y + used, rowHeight, clipTop, clipBottom)) {
                    int rowY = y + used;
                    graphics.m_280509_(x, rowY, x + width, rowY + rowHeight - 2, 0x55BFAF91);
                    String keyName = resolveKey(entry.key());
                    // The key badge is never wider than half the row, and the label is cut to the
                    // width left beside it.
                    int badgeWidth = Math.min(width / 2, this.f_96547_.m_92895_(keyName) + 8);
                    graphics.m_280509_(x + width - badgeWidth - 3, rowY + 2, x + width - 2, rowY + 13, 0xAA432F27);
                    graphics.m_280137_(this.f_96547_, keyName, x + width - badgeWidth / 2 - 2, rowY + 3, 0xFFF4DB);
                    int labelWidth = Math.max(20, width - badgeWidth - 10);
                    graphics.m_280056_(this.f_96547_, this.f_96547_.m_92834_(entry.label(), labelWidth),
                            x + 3, rowY + 3, TEXT_COLOR, false);
                    for (int i = 0; i < noteLines.size(); i++) {
                        graphics.m_280649_(this.f_96547_, noteLines.get(i), x + 4, rowY + 14 + i * 9, MUTED_COLOR, false);
                    }
                    addClippedHotspot(x, rowY, width, rowHeight, clipTop, clipBottom, ItemStack.f_41583_,
                            entry.label() + ": " + keyName + (entry.note().isBlank() ? "" : "\n" + entry.note()), null);
                }
                used += rowHeight;
            }
            return used + 3;
        }

        if (element instanceof GuideContent.Links links) {
            int used = 0;
            for (GuideContent.LinkEntry link : links.entries()) {
                int rowY = y + used;
                // Each link row is a fixed 18 pixels, with 16 of them filled, so a long label is
                // cut with m_92834_ rather than wrapped.
                int height = 18;
                if (visible(rowY, height, clipTop, clipBottom)) {
                    boolean hovered = inside(mouseX, mouseY, x, rowY, width, height);
                    graphics.m_280509_(x, rowY, x + width, rowY + height - 2,
                            hovered ? 0x884D7892 : 0x454D7892);
                    graphics.m_280056_(this.f_96547_, "› " + this.f_96547_.m_92834_(link.label(), width - 12),
                            x + 4, rowY + 4, hovered ? 0x173F59 : LINK_COLOR, false);
                    addClippedHotspot(x, rowY, width, height, clipTop, clipBottom, ItemStack.f_41583_,
                            link.description(), () -> jumpTo(link.target()));
                }
                used += height;
            }
            return used + 3;
        }

        if (element instanceof GuideContent.TableOfContents) {
            int used = 0;
            // The rows come from content.chapters() rather than from the element, so every
            // table-of-contents element lists the same chapters.
            for (GuideContent.Chapter chapter : content.chapters()) {
                int rowY = y + used;
                int textWidth = Math.max(20, width - 27);
                List<FormattedCharSequence> titleLines = this.f_96547_.m_92923_(
                        Component.m_237113_(chapter.title()).m_130940_(ChatFormatting.BOLD), textWidth);
                List<FormattedCharSequence> descriptionLines = this.f_96547_.m_92923_(
                        Component.m_237113_(chapter.description()), textWidth);
                int titleHeight = Math.max(9, titleLines.size() * 9);
                int descriptionHeight = Math.max(9, descriptionLines.size() * 9);
                // A chapter row is at least 29 pixels high, enough for the 16-pixel icon at rowY +
                // 4, and grows with the wrapped title and description lines at 9 pixels each.
                int height = Math.max(29, titleHeight + descriptionHeight + 10);
                if (visible(rowY, height, clipTop, clipBottom)) {
                    boolean hovered = inside(mouseX, mouseY, x, rowY, width, height);
                    graphics.m_280509_(x, rowY, x + width, rowY + height - 3, hovered ? 0x887C523C : 0x497C523C);
                    ItemStack icon = itemStack(chapter.icon());
                    graphics.m_280480_(icon, x + 3, rowY + 4);
                    drawLines(graphics, titleLines, x + 23, rowY + 4, hovered ? 0x5B2115 : 0x763825,
                            clipTop, clipBottom);
                    drawLines(graphics, descriptionLines, x + 23, rowY + 5 + titleHeight, MUTED_COLOR,
                            clipTop, clipBottom);
                    addClippedHotspot(x, rowY, width, height, clipTop, clipBottom, ItemStack.f_41583_,
                            chapter.title() + "\n" + chapter.description(), () -> jumpTo(chapter.target()));
                    // The icon hotspot is added after the row hotspot, so hovering the icon shows
                    // the item tooltip. It has no action, so a click on it falls through to the
                    // row and still jumps.
                    addClippedHotspot(x + 2, rowY + 3, 18, 18, clipTop, clipBottom, icon, "", null);
                }
                used += height;
            }
            return used + 2;
        }

        if (element instanceof GuideContent.Spacer spacer) {
            // Negative spacer heights count as 0, so a spacer can never move later elements
            // upward.
            return Math.max(0, spacer.height());
        }

        // Element types not handled above take no space and draw nothing.
        return 0;
    }

    private void renderItemCard(GuiGraphics graphics, GuideContent.ItemEntry entry,
                                int x, int y, int width, int height,
                                int clipTop, int clipBottom, int mouseX, int mouseY) {
        // Cards outside the clip add no hotspots either, because the function returns before
        // reaching addClippedHotspot.
        if (!visible(y, height, clipTop, clipBottom)) return;
        boolean hovered = inside(mouseX, mouseY, x, y, width, height);
        graphics.m_280509_(x, y, x + width, y + height, hovered ? 0x7AAE8B62 : 0x46AE8B62);
        drawOutline(graphics, x, y, width, height, hovered ? 0xA06B3C28 : 0x705D4937);

        ItemStack stack = itemStack(entry.item());
        graphics.m_280480_(stack, x + 4, y + 5);
        String label = this.f_96547_.m_92834_(entry.label(), Math.max(16, width - 26));
        graphics.m_280614_(this.f_96547_, Component.m_237113_(label).m_130940_(ChatFormatting.BOLD), x + 24, y + 5, TEXT_COLOR, false);

        List<FormattedCharSequence> description = this.f_96547_.m_92923_(
                Component.m_237113_(entry.description()), Math.max(18, width - 28));
        // At most three description lines are drawn: 16 + 3 * 9 = 43, which is exactly the card
        // height used in renderElement.
        for (int i = 0; i < Math.min(3, description.size()); i++) {
            graphics.m_280649_(this.f_96547_, description.get(i), x + 24, y + 16 + i * 9, MUTED_COLOR, false);
        }

        // A blank target makes the card a tooltip-only hotspot; a click on it goes to whatever
        // lies beneath.
        Runnable action = entry.target().isBlank() ? null : () -> jumpTo(entry.target());
        addClippedHotspot(x, y, width, height, clipTop, clipBottom, ItemStack.f_41583_, entry.description(), action);
        addClippedHotspot(x + 3, y + 4, 18, 18, clipTop, clipBottom, stack, "", null);
    }

    private int renderStatusChip(GuiGraphics graphics, GuideContent.Status status,
                                 int x, int y, int mouseX, int mouseY) {
        String label = statusLabel(status);
        int color = statusColor(status);
        // The chip is 4 pixels of padding on each side of the label and 11 pixels high.
        int chipWidth = this.f_96547_.m_92895_(label) + 8;
        graphics.m_280509_(x, y, x + chipWidth, y + 11, color);
        graphics.m_280056_(this.f_96547_, label, x + 4, y + 2, 0xFFF9EB, false);
        addHotspot(x, y, chipWidth, 11, ItemStack.f_41583_, statusTooltip(status), null);
        return chipWidth;
    }

    private void renderScrollIndicator(GuiGraphics graphics, PageBounds bounds, int bodyY,
                                       int bodyHeight, int scroll, int max) {
        // No track is drawn when the content fits in the body.
        if (max <= 0) return;
        int trackX = bounds.right() - 3;
        graphics.m_280509_(trackX, bodyY, trackX + 1, bodyY + bodyHeight, 0x705B4637);
        // The thumb is shrunk in proportion to the visible share of the content, but never below
        // 10 pixels. Example: body 126 and max 174 give 126 * 126 / 300 = 52, travel 74, and a
        // scroll of 87 puts the thumb 37 pixels down.
        int thumbHeight = Math.max(10, bodyHeight * bodyHeight / (bodyHeight + max));
        int travel = bodyHeight - thumbHeight;
        int thumbY = bodyY + (max == 0 ? 0 : Math.round(travel * (scroll / (float) max)));
        graphics.m_280509_(trackX - 1, thumbY, trackX + 2, thumbY + thumbHeight, 0xC0784A34);
    }

    private void renderBookControls(GuiGraphics graphics, int mouseX, int mouseY) {
        int arrowY = panelY + panelHeight - Math.round(18 * panelScale);
        // Each arrow is drawn and made clickable only when a turn that way is possible, matching
        // the guards in previousSpread and nextSpread.
        if (spreadStart > 0) {
            int x = panelX + Math.round(18 * panelScale);
            graphics.m_280163_(LEFT_ARROW, x, arrowY, 0, 0, 20, 10, 20, 10);
            addHotspot(x - 3, arrowY - 3, 26, 16, ItemStack.f_41583_, Component.m_237115_("gui.ninshuorigins.guide.previous").getString(), this::previousSpread);
        }
        // The next arrow needs a page at spreadStart + 2 or beyond. Example: with 7 pages it shows
        // on spreads 0, 2 and 4, but not on spread 6.
        if (spreadStart + 2 < content.pages().size()) {
            int x = panelX + panelWidth - Math.round(38 * panelScale);
            graphics.m_280163_(RIGHT_ARROW, x, arrowY, 0, 0, 20, 10, 20, 10);
            addHotspot(x - 3, arrowY - 3, 26, 16, ItemStack.f_41583_, Component.m_237115_("gui.ninshuorigins.guide.next").getString(), this::nextSpread);
        }

        int controlsY = Math.max(2, leftBounds.y - 15);
        String contentsLabel = Component.m_237115_("gui.ninshuorigins.guide.contents").getString();
        String backLabel = Component.m_237115_("gui.ninshuorigins.guide.back").getString();
        String closeLabel = Component.m_237115_("gui.ninshuorigins.guide.close").getString();
        // Each button gets a minimum width and grows to fit its translated label plus 10 pixels of
        // padding.
        int contentsWidth = Math.max(60, this.f_96547_.m_92895_(contentsLabel) + 10);
        int backWidth = Math.max(46, this.f_96547_.m_92895_(backLabel) + 10);
        int closeWidth = Math.max(42, this.f_96547_.m_92895_(closeLabel) + 10);
        int contentsX = leftBounds.x;
        int backX = contentsX + contentsWidth + 4;
        // Close is aligned to the right edge of the right page, and the spread label uses the gap
        // between Back and Close.
        int closeX = rightBounds.right() - closeWidth;
        renderTextControl(graphics, contentsX, controlsY, contentsWidth, contentsLabel,
                Component.m_237115_("gui.ninshuorigins.guide.contents.tooltip").getString(),
                () -> jumpTo("contents"), true, mouseX, mouseY);
        renderTextControl(graphics, backX, controlsY, backWidth, backLabel,
                Component.m_237115_("gui.ninshuorigins.guide.back.tooltip").getString(),
                this::goBack, !history.isEmpty(), mouseX, mouseY);
        renderTextControl(graphics, closeX, controlsY, closeWidth, closeLabel,
                Component.m_237115_("gui.ninshuorigins.guide.close.tooltip").getString(),
                this::closeGuide, true, mouseX, mouseY);

        int firstPage = spreadStart + 1;
        // When the last spread holds a single page, the two values match and the shorter
        // translation is used. Example: 7 pages at spreadStart 6 give 7 and min(8, 7) = 7.
        int lastPage = Math.min(spreadStart + 2, content.pages().size());
        String spread = firstPage == lastPage
                ? Component.m_237110_("gui.ninshuorigins.guide.spread", firstPage, content.pages().size()).getString()
                : Component.m_237110_("gui.ninshuorigins.guide.spread_pair", firstPage, lastPage, content.pages().size()).getString();
        int spreadLeft = backX + backWidth + 4;
        int spreadRight = closeX - 4;
        // The spread label is left out entirely when it would overlap the buttons, rather than
        // being cut.
        if (spreadRight - spreadLeft >= this.f_96547_.m_92895_(spread)) {
            graphics.m_280137_(this.f_96547_, spread, (spreadLeft + spreadRight) / 2, controlsY + 3, 0xE7DDCC);
        }
    }

    private void renderTextControl(GuiGraphics graphics, int x, int y, int width, String label,
                                   String tooltip, Runnable action, boolean enabled,
                                   int mouseX, int mouseY) {
        // A disabled control never counts as hovered, and it registers its hotspot with a null
        // action, so it shows its tooltip but ignores clicks.
        boolean hovered = enabled && inside(mouseX, mouseY, x, y, width, 12);
        int background = !enabled ? 0x88423832 : hovered ? 0xE08A533D : 0xC054382F;
        int border = !enabled ? 0xAA755F52 : hovered ? 0xFFF2D6A8 : 0xFFB98A64;
        graphics.m_280509_(x, y, x + width, y + 12, background);
        drawOutline(graphics, x, y, width, 12, border);
        graphics.m_280137_(this.f_96547_, label, x + width / 2, y + 2,
                !enabled ? 0xA99684 : hovered ? 0xFFF7D7 : 0xEEDCB9);
        addHotspot(x, y, width, 12, ItemStack.f_41583_, tooltip, enabled ? action : null);
    }

    /**
     * Searches from the newest hotspot and stops at the first one under the mouse, even when it
     * has neither an item nor text, so a lower hotspot's tooltip never shows through.
     */
    private void renderHoveredTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        for (int i = hotspots.size() - 1; i >= 0; i--) {
            Hotspot hotspot = hotspots.get(i);
            if (!hotspot.contains(mouseX, mouseY)) continue;
            // When the stack's m_41619_() is false the item's own tooltip is drawn; otherwise the
            // hotspot's text is wrapped to at most 240 pixels, or the screen width minus 24.
            if (!hotspot.stack().m_41619_()) {
                graphics.m_280153_(this.f_96547_, hotspot.stack(), mouseX, mouseY);
            } else if (!hotspot.tooltip().isBlank()) {
                List<Component> lines = wrapTooltip(hotspot.tooltip(), Math.max(20, Math.min(240, this.f_96543_ - 24)));
                graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
            }
            return;
        }
    }

    /**
     * Splits the text on any line break, with a limit of -1 so trailing empty lines are kept as
     * m_237119_() entries, then breaks each line greedily to the width.
     */
    private List<Component> wrapTooltip(String tooltip, int maximumWidth) {
        List<Component> wrapped = new ArrayList<>();
        for (String sourceLine : tooltip.split("\\R", -1)) {
            if (sourceLine.isEmpty()) {
                wrapped.add(Component.m_237119_());
                continue;
            }
            String remaining = sourceLine;
            while (!remaining.isEmpty()) {
                // If nothing fits, one character is taken so the loop always makes progress; a cut
                // in mid-line moves back to the last space after the first character.
                String fitted = this.f_96547_.m_92834_(remaining, maximumWidth);
                if (fitted.isEmpty()) fitted = remaining.substring(0, 1);
                if (fitted.length() < remaining.length()) {
                    int lastSpace = fitted.lastIndexOf(' ');
                    if (lastSpace > 0) fitted = fitted.substring(0, lastSpace);
                }
                wrapped.add(Component.m_237113_(fitted.stripTrailing()));
                // The remaining text is advanced by the length before stripTrailing. Example:
                // "alpha beta gamma" fitted as "alpha beta ga" is cut to "alpha beta", leaving "
                // gamma", which becomes "gamma".
                remaining = remaining.substring(fitted.length()).stripLeading();
            }
        }
        return wrapped;
    }

    private void drawLines(GuiGraphics graphics, List<FormattedCharSequence> lines,
                           int x, int y, int color, int clipTop, int clipBottom) {
        for (int i = 0; i < lines.size(); i++) {
            int lineY = y + i * 10;
            // Lines are 10 pixels apart and 9 high; a line is skipped only when it lies wholly
            // above clipTop or starts below clipBottom.
            if (lineY + 9 < clipTop || lineY > clipBottom) continue;
            graphics.m_280649_(this.f_96547_, lines.get(i), x, lineY, color, false);
        }
    }

    /**
     * Looks for the key mapping whose m_90860_() equals the given string and returns its current
     * key's m_84875_() text. If no mapping matches, it falls back to translating the string, or to
     * "?" when the string is blank.
     */
    private String resolveKey(String translationKey) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91066_ != null) {
            for (KeyMapping mapping : minecraft.f_91066_.f_92059_) {
                if (mapping.m_90860_().equals(translationKey)) {
                    return mapping.getKey().m_84875_().getString();
                }
            }
        }
        return translationKey.isBlank() ? "?" : Component.m_237115_(translationKey).getString();
    }

    /**
     * Any exception while building the ResourceLocation or looking it up is swallowed, such as an
     * id with characters ResourceLocation rejects. Those ids, unknown ids, and ids that resolve to
     * Items.f_41852_ all yield an Items.f_42127_ stack instead.
     */
    private ItemStack itemStack(String id) {
        try {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            if (item != null && item != Items.f_41852_) return new ItemStack(item);
        } catch (Exception ignored) {
        }
        return new ItemStack(Items.f_42127_);
    }

    private void previousSpread() {
        if (spreadStart <= 0) return;
        history.push(spreadStart);
        // Since spreadStart is even, this always lands on the previous spread's left page.
        spreadStart = Math.max(0, spreadStart - 2);
        playPageSound();
    }

    private void nextSpread() {
        if (spreadStart + 2 >= content.pages().size()) return;
        history.push(spreadStart);
        // The result is capped at lastSpread() so a step of 2 can never pass the last even page
        // index.
        spreadStart = Math.min(lastSpread(), spreadStart + 2);
        playPageSound();
    }

    private void jumpTo(String pageId) {
        int target = content.indexOf(pageId);
        // Unknown page ids leave the spread and history unchanged and play no sound.
        if (target < 0) return;
        int targetSpread = spreadFor(target);
        // The history entry is skipped when the target is already on the shown spread, so Back
        // never returns to the same place.
        if (targetSpread != spreadStart) history.push(spreadStart);
        spreadStart = targetSpread;
        playPageSound();
    }

    private void goBack() {
        if (history.isEmpty()) return;
        // The popped value is passed through Mth.m_14045_ with 0 and lastSpread(); playPageSound
        // runs even when the result equals the current spread.
        spreadStart = Mth.m_14045_(history.pop(), 0, lastSpread());
        playPageSound();
    }

    /**
     * Rounds a page index down to the even index of its spread. Example: 5 gives 4, 4 gives 4, and
     * -1 gives floorMod 1, so -2, which becomes 0.
     */
    private int spreadFor(int pageIndex) {
        return Math.max(0, pageIndex - Math.floorMod(pageIndex, 2));
    }

    private int lastSpread() {
        // With no pages this is spreadFor(-1), which is 0. Example: 7 pages give 6 and 8 pages
        // also give 6.
        return Math.max(0, spreadFor(content.pages().size() - 1));
    }

    private void closeGuide() {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(NinshuSounds.EXITBUTTON.get(), 1.0F));
        this.m_7379_();
    }

    private void playPageSound() {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(NinshuSounds.CHANGEPAGE.get(), 1.0F));
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Only button 0 is handled; newest hotspots are tried first, and those without an
            // action are skipped so a click reaches the actionable rectangle beneath.
            for (int i = hotspots.size() - 1; i >= 0; i--) {
                Hotspot hotspot = hotspots.get(i);
                if (hotspot.action() != null && hotspot.contains(mouseX, mouseY)) {
                    hotspot.action().run();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Only the page under the cursor scrolls; a null right page, or a cursor outside both
        // pages, falls through to the super call.
        GuideContent.Page page = null;
        if (leftBounds.contains(mouseX, mouseY)) page = pageAt(spreadStart);
        else if (rightBounds.contains(mouseX, mouseY)) page = pageAt(spreadStart + 1);
        if (page != null) {
            int current = scrollOffsets.getOrDefault(page.id(), 0);
            int max = maximumScroll.getOrDefault(page.id(), 0);
            // Each unit of delta moves 22 pixels, and a positive delta lowers the offset toward 0.
            // The result is kept between 0 and the limit from the last render, so a page not yet
            // drawn cannot scroll.
            int next = Mth.m_14045_(current - (int) Math.round(delta * 22), 0, max);
            scrollOffsets.put(page.id(), next);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // GLFW key codes: 263 left, 266 page up
        if (keyCode == 263 || keyCode == 266) {
            // These keys report the event as handled even when the guard inside the navigation
            // method does nothing.
            previousSpread();
            return true;
        }
        // 262 right, 267 page down
        if (keyCode == 262 || keyCode == 267) {
            nextSpread();
            return true;
        }
        // 268 home
        if (keyCode == 268) {
            jumpTo("contents");
            return true;
        }
        // 259 backspace
        if (keyCode == 259) {
            goBack();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void addHotspot(int x, int y, int width, int height, ItemStack stack,
                            String tooltip, Runnable action) {
        // A null tooltip is stored as an empty string, so the isBlank check in
        // renderHoveredTooltip never sees null.
        hotspots.add(new Hotspot(x, y, width, height, stack, tooltip == null ? "" : tooltip, action));
    }

    /**
     * Trims the rectangle to the visible body rows so that content scrolled out of view cannot be
     * hovered or clicked. Example: y 100, height 40 and clipTop 120 give a hotspot from 120 that
     * is 20 pixels high; one fully outside is not added.
     */
    private void addClippedHotspot(int x, int y, int width, int height, int clipTop, int clipBottom,
                                   ItemStack stack, String tooltip, Runnable action) {
        int clippedTop = Math.max(y, clipTop);
        int clippedBottom = Math.min(y + height, clipBottom);
        if (clippedBottom > clippedTop) {
            addHotspot(x, clippedTop, width, clippedBottom - clippedTop, stack, tooltip, action);
        }
    }

    /**
     * Both edges are inclusive, so an element that merely touches the clip boundary still counts
     * as visible.
     */
    private static boolean visible(int y, int height, int clipTop, int clipBottom) {
        return y + height >= clipTop && y <= clipBottom;
    }

    /**
     * Half-open test: the left and top edges are inside, the right and bottom edges are not.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Four one-pixel fills along the inside of the rectangle, so the outline never extends past x
     * + width or y + height.
     */
    private static void drawOutline(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.m_280509_(x, y, x + width, y + 1, color);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, color);
        graphics.m_280509_(x, y, x + 1, y + height, color);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, color);
    }

    private static int calloutBackground(String tone) {
        // Tone matching ignores case using the root locale; any unrecognised or empty tone gets
        // the default colour.
        return switch (tone.toLowerCase(Locale.ROOT)) {
            case "tip" -> 0x807FAF79;
            case "warning" -> 0x80D69068;
            case "danger" -> 0x80BE6A61;
            case "wip" -> 0x80937AA8;
            default -> 0x807F9FB2;
        };
    }

    private static int calloutBorder(String tone) {
        return switch (tone.toLowerCase(Locale.ROOT)) {
            case "tip" -> 0xFF3E7239;
            case "warning" -> 0xFFA95A2C;
            case "danger" -> 0xFF8E302B;
            case "wip" -> 0xFF64407C;
            default -> 0xFF3B6279;
        };
    }

    private static String statusLabel(GuideContent.Status status) {
        // The switch has no default, so the Java compiler requires a case for every Status
        // constant; adding a constant means updating statusLabel, statusTooltip and statusColor.
        return switch (status) {
            case AVAILABLE -> "WORKING";
            case PARTIAL -> "PARTLY DONE";
            case WIP -> "UNFINISHED";
            case CREATIVE_ONLY -> "CREATIVE / MAP";
            case ADMIN_ONLY -> "ADMIN ONLY";
        };
    }

    private static String statusTooltip(GuideContent.Status status) {
        return switch (status) {
            case AVAILABLE -> "You can use this during normal play. Read the page for costs and warnings.";
            case PARTIAL -> "Some parts work, but other parts are still being built.";
            case WIP -> "This feature is not finished. It may do nothing or have bugs.";
            case CREATIVE_ONLY -> "There is no confirmed way to get this in normal Survival yet.";
            case ADMIN_ONLY -> "A server operator must set this up with commands or map tools.";
        };
    }

    private static int statusColor(GuideContent.Status status) {
        return switch (status) {
            case AVAILABLE -> 0xDD3E743D;
            case PARTIAL -> 0xDDA16A22;
            case WIP -> 0xDD8C3D35;
            case CREATIVE_ONLY -> 0xDD704A82;
            case ADMIN_ONLY -> 0xDD6A2D2D;
        };
    }

    /**
     * Screen-space rectangle of one page, recomputed by calculateLayout and used for drawing and
     * for hit tests in m_6050_.
     */
    private record PageBounds(int x, int y, int width, int height) {
        int right() { return x + width; }
        int bottom() { return y + height; }
        boolean contains(double mouseX, double mouseY) {
            return GuideBookScreen.inside(mouseX, mouseY, x, y, width, height);
        }
    }

    /**
     * One interactive rectangle recorded during render: stack or tooltip text for hovering, and an
     * optional action for left clicks.
     */
    private record Hotspot(int x, int y, int width, int height, ItemStack stack,
                           String tooltip, Runnable action) {
        boolean contains(double mouseX, double mouseY) {
            return GuideBookScreen.inside(mouseX, mouseY, x, y, width, height);
        }
    }
}
