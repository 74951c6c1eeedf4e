/*
 * Draws a radial selection wheel over the game view while WheelState reports an opening progress
 * above zero, and turns cursor movement, clicks and scrolling into hover, selection, quick-slot
 * and paging calls on WheelState. Each frame, render resets state when closed, refreshes pages and
 * clears the texture cache on the first open frame, frees the cursor, works out the hovered slot
 * from cursor angle and distance, then draws backdrop, wheel, icons and header. handleMouseButton
 * acts on the hover index that render last stored, so a click selects only what the latest open
 * frame computed. Eight slot positions are laid out per page.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import org.lwjgl.glfw.GLFW;

/**
 * A single-constant enum gives one shared overlay object; all mutable state is held in static
 * fields, so it is shared across every call.
 */
public enum TransformationWheelOverlay implements IGuiOverlay {

    INSTANCE;

    private static final ResourceLocation WHEEL_TEX = new ResourceLocation("ninshuorigins", "textures/gui/transformation/transformationwheel.png");
    private static final ResourceLocation CURSEMARK_STAGE_1_HOVER_ICON = new ResourceLocation("ninshuorigins", "textures/gui/transformation/cm/cursemarkhovericontexture.png");
    /**
     * Set only when this class itself frees the cursor, so restoreMouseAfterWheel never undoes a
     * cursor state it did not cause.
     */
    private static boolean releasedMouseForWheel = false;
    /**
     * Detects the first open frame, so page refresh and cache clearing happen once per opening
     * rather than every frame.
     */
    private static boolean wasOpenLastFrame = false;
    /**
     * Caches per texture whether its resource was found. It is cleared on each opening, so a
     * texture added while the wheel is closed is seen the next time it opens.
     */
    private static final Map<ResourceLocation, Boolean> TEXTURE_AVAILABILITY = new HashMap<>();

    /**
     * The wheel texture is drawn whole at this size; half of each is subtracted so its centre
     * lands on the wheel origin.
     */
    private static final int BASE_W = 162, BASE_H = 162;
    private static final int ICON_SIZE = 24, HOVER_PADDING = 5;
    public static double ANGLE_OFFSET_DEG = 22.5;
    public static int RADIUS_PX = 66;

    @Override
    public void render(ForgeGui gui, GuiGraphics g, float partialTick, int screenW, int screenH) {
        float p = WheelState.animProgress;
        if (p <= 0.0f) {
            wasOpenLastFrame = false;
            WheelState.setHoveredSlot(-1);
            restoreMouseAfterWheel();
            return;
        }
        // Refreshing here, before the page-count check, lets an empty page list be detected on the
        // very first open frame.
        if (!wasOpenLastFrame) {
            TEXTURE_AVAILABILITY.clear();
            WheelState.refreshPages();
            wasOpenLastFrame = true;
        }
        if (WheelState.getPageCount() == 0) {
            WheelState.setHoveredSlot(-1);
            restoreMouseAfterWheel();
            return;
        }

        releaseMouseForWheel();

        int cx = screenW / 2;
        int cy = screenH / 2;

        // The hover is computed before drawing, so the highlight and the name under the wheel
        // match the cursor in this same frame.
        updateHoveredSlotFromMouse(screenW, screenH, cx, cy);

        drawBackdrop(g, screenW, screenH, p);

        // The scale rises from zero to one as the wheel opens: at p = 0.5 it is 0.875. Icons are
        // drawn inside this scaled frame and the header outside it, so only the header keeps full
        // size during the animation.
        float scale = easeOutCubic(p);
        g.m_280168_().m_85836_();

        g.m_280168_().m_252880_(cx, cy, 0f);
        g.m_280168_().m_85841_(scale, scale, 1f);

        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(-BASE_W / 2f, -BASE_H / 2f, 0f);
        RenderSystem.enableBlend();
        g.m_280163_(WHEEL_TEX, 0, 0, 0, 0, BASE_W, BASE_H, BASE_W, BASE_H);
        RenderSystem.disableBlend();
        g.m_280168_().m_85849_();

        drawIconsWheelLocal(g);

        g.m_280168_().m_85849_();

        drawHeader(g, cx, cy);
    }

    public static boolean handleMouseButton(int button, int action) {
        if (!WheelState.isOpen()) return false;
        // While open, every button event is consumed, so the game does not see it, but only
        // presses act; releases and other buttons do nothing.
        if (action != GLFW.GLFW_PRESS) return true;
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            selectHoveredSlot();
            return true;
        }
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            WheelState.toggleQuickHoveredSlot();
            return true;
        }
        return true;
    }

    public static boolean handleScroll(double delta) {
        if (!WheelState.isOpen()) return false;
        // While open, every scroll is consumed and turns one page: down to the next, up to the
        // previous, as the hotbar moves.
        if (delta < 0) WheelState.pageNext();
        else if (delta > 0) WheelState.pagePrev();
        return true;
    }

    private static void releaseMouseForWheel() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91067_ == null) return;
        // The cursor is freed only when f_91080_ is null, and this runs every open frame, so the
        // flag stays set as long as the wheel is open.
        if (mc.f_91080_ == null) {
            mc.f_91067_.m_91602_();
            releasedMouseForWheel = true;
        }
    }

    private static void restoreMouseAfterWheel() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91067_ == null) return;
        if (!releasedMouseForWheel) return;
        releasedMouseForWheel = false;
        // The cursor is captured again only if f_91080_ is still null and f_91073_, f_91074_ and
        // m_91302_() all allow it; otherwise the flag is still cleared, so no later frame retries.
        if (mc.f_91080_ == null && mc.f_91073_ != null && mc.f_91074_ != null && mc.m_91302_()) {
            mc.f_91067_.m_91601_();
        }
    }

    private static void updateHoveredSlotFromMouse(int screenW, int screenH, int cx, int cy) {
        WheelConfig.Page page = WheelState.getPage();
        if (page == null) {
            WheelState.setHoveredSlot(-1);
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91067_ == null || mc.m_91268_() == null) {
            WheelState.setHoveredSlot(-1);
            return;
        }

        // Cursor coordinates are rescaled from the m_91268_() size into the screenW by screenH
        // space the wheel is drawn in, so they compare directly with cx and cy.
        double mouseX = mc.f_91067_.m_91589_() * screenW / (double) mc.m_91268_().m_85443_();
        double mouseY = mc.f_91067_.m_91594_() * screenH / (double) mc.m_91268_().m_85444_();

        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);

        int radius = WheelState.RADIUS_PX;
        // Only a ring around the centre counts as hovering: with a radius of 66 that is 22 to 98
        // pixels out, leaving a dead zone in the middle and outside.
        if (dist < 22.0 || dist > radius + 32) {
            WheelState.setHoveredSlot(-1);
            return;
        }

        int count = 8;
        double offset = Math.toRadians(WheelState.ANGLE_OFFSET_DEG);
        double mouseAngle = Math.atan2(dy, dx);
        // Rotate so slot 0 sits at the top, then map the angle to the nearest slot
        double normalized = mouseAngle + Math.PI / 2.0 - offset;
        normalized = normalizeRadians(normalized);
        // Each slot spans 45 degrees and rounding picks the nearest icon. A cursor exactly at icon
        // i gives normalized = 2πi/8, so i; an angle just short of a full turn rounds to 8, and
        // the modulo wraps it back to slot 0.
        int slotIndex = ((int) Math.round((normalized / (Math.PI * 2.0)) * count)) % count;

        WheelConfig.Slot slot = slotIndex < page.slots.size() ? page.slots.get(slotIndex) : null;
        if (isNone(slot)) {
            WheelState.setHoveredSlot(-1);
            return;
        }

        WheelState.setHoveredSlot(slotIndex);
    }

    private static double normalizeRadians(double angle) {
        double full = Math.PI * 2.0;
        angle %= full;
        if (angle < 0) angle += full;
        return angle;
    }

    private static void drawIconsWheelLocal(GuiGraphics g) {
        WheelConfig.Page page = WheelState.getPage();
        if (page == null) return;

        final int count = 8;
        final int iconSz = ICON_SIZE;

        int radius = WheelState.RADIUS_PX;
        double offset = Math.toRadians(WheelState.ANGLE_OFFSET_DEG);

        for (int i = 0; i < count; i++) {
            WheelConfig.Slot slot = i < page.slots.size() ? page.slots.get(i) : null;
            if (isNone(slot)) continue;

            // This is the inverse of the hover mapping above: slot 0 sits a quarter turn back from
            // angle zero, at the top of the screen where y grows downward, then shifts by the
            // offset, and later slots follow clockwise.
            double ang = ((2.0 * Math.PI) * (i / (double) count)) - Math.PI / 2.0 + offset;

            int ix = (int) Math.round(Math.cos(ang) * radius) - iconSz / 2;
            int iy = (int) Math.round(Math.sin(ang) * radius) - iconSz / 2;

            boolean hovered = (i == WheelState.getHoveredSlot());
            if (hovered) {
                int pad = HOVER_PADDING;
                // The outer translucent white box is 34 pixels square (24 plus 5 on each side);
                // the darker inner box is inset by one pixel, leaving a thin light border.
                g.m_280509_(ix - pad, iy - pad, ix + iconSz + pad, iy + iconSz + pad, 0x66FFFFFF);
                g.m_280509_(ix - pad + 1, iy - pad + 1, ix + iconSz + pad - 1, iy + iconSz + pad - 1, 0x33000000);
            }

            ResourceLocation iconToDraw = getIconForSlot(slot, hovered);
            if (iconToDraw != null) {
                RenderSystem.enableBlend();
                g.m_280163_(iconToDraw, ix, iy, 0, 0, iconSz, iconSz, iconSz, iconSz);
                RenderSystem.disableBlend();
            }

            if (slot.quickSlot) {
                RenderSystem.enableBlend();
                drawQuickMark(g, ix, iy);
                RenderSystem.disableBlend();
            }
        }
    }

    private static void drawQuickMark(GuiGraphics g, int ix, int iy) {
        int markSize = 10;
        // With ICON_SIZE 24 the 16-pixel mark starts 16 pixels right of the icon's left edge and 3
        // above its top, so it overhangs the top-right corner.
        int mx = ix + ICON_SIZE - markSize + 2;
        int my = iy - 3;
        g.m_280163_(WheelConfig.QUICK_MARK_ICON, mx, my, 0, 0, 16, 16, 16, 16);
    }

    private static ResourceLocation getIconForSlot(WheelConfig.Slot slot, boolean hovered) {
        if (slot == null || slot.icon == null) return null;
        String code = slot.code == null ? "" : slot.code;

        // Only an unlocked slot with this code gets the alternate hover icon; if that texture is
        // missing it falls back to the slot's own icon.
        if (hovered && slot.unlocked && code.equals("cursemark_stage_1")) {
            ResourceLocation hoverIcon = availableTexture(CURSEMARK_STAGE_1_HOVER_ICON);
            if (hoverIcon != null) return hoverIcon;
        }

        return availableTexture(slot.icon);
    }

    private static ResourceLocation availableTexture(ResourceLocation texture) {
        if (texture == null) return null;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.m_91098_() == null) return null;
        // The lookup through m_91098_().m_213713_ gives an Optional. A missing texture yields
        // null, and callers then skip drawing rather than draw a missing image.
        return TEXTURE_AVAILABILITY.computeIfAbsent(
                texture,
                key -> minecraft.m_91098_().m_213713_(key).isPresent()
        ) ? texture : null;
    }

    public static void selectHoveredSlot() {
        WheelConfig.Page page = WheelState.getPage();
        if (page == null) return;

        int hovered = WheelState.getHoveredSlot();
        // The stored hover index is checked again against the current page's size before it is
        // used.
        if (hovered < 0 || hovered >= page.slots.size()) return;

        WheelConfig.Slot slot = page.slots.get(hovered);
        if (isNone(slot) || !slot.unlocked) return;

        String code = slot.code == null ? "" : slot.code;
        if (code.equalsIgnoreCase("none") || code.startsWith("empty")) return;

        WheelState.selectSlot(slot);
    }

    private static boolean isNone(WheelConfig.Slot slot) {
        if (slot == null || slot.icon == null) return true;
        String code = slot.code == null ? "" : slot.code;
        // "none" matches in any letter case, but the "empty" prefix is case-sensitive; a slot with
        // no icon also counts as none.
        return code.equalsIgnoreCase("none") || code.startsWith("empty");
    }

    private static void drawHeader(GuiGraphics g, int cx, int cy) {
        WheelConfig.Page page = WheelState.getPage();
        if (page == null) return;

        Font font = Minecraft.m_91087_().f_91062_;
        // The page index is zero-based, so the second of five pages shows as "Title (2/5)".
        String title = page.title + " (" + (WheelState.getPageIndex() + 1) + "/" + WheelState.getPageCount() + ")";
        int tw = font.m_92895_(title);
        g.m_280056_(font, title, cx - tw / 2, cy - 100, 0xFFFFFFFF, true);

        int hovered = WheelState.getHoveredSlot();
        if (hovered >= 0 && hovered < page.slots.size()) {
            WheelConfig.Slot slot = page.slots.get(hovered);
            if (!isNone(slot)) {
                // A blank or missing name falls back to the slot code; locked slots are drawn in
                // red.
                String name = (slot.name == null || slot.name.isBlank()) ? (slot.code == null ? "" : slot.code) : slot.name;
                int nw = font.m_92895_(name);
                int color = slot.unlocked ? 0xFFFFFFFF : 0xFFFF5555;
                g.m_280056_(font, name, cx - nw / 2, cy + 92, color, true);
            }
        }

        ResourceLocation titleIcon = availableTexture(page.titleIcon);
        if (titleIcon != null) {
            RenderSystem.enableBlend();
            g.m_280163_(titleIcon, cx - 8, cy - 118, 0, 0, 16, 16, 16, 16);
            RenderSystem.disableBlend();
        }
    }

    private static float easeOutCubic(float x) {
        float t = 1.0f - x;
        return 1.0f - t * t * t;
    }

    private static void drawBackdrop(GuiGraphics g, int sw, int sh, float alpha) {
        // Progress scales the alpha byte up to 96: fully open gives 0x60000000, a dark tint, and
        // half open gives 0x30000000.
        int a = ((int) (alpha * 96.0f)) << 24;
        g.m_280509_(0, 0, sw, sh, a);
    }
}
