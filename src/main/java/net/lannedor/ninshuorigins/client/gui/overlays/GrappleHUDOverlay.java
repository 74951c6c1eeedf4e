/*
 * Draws the eye-grapple bar only while ClientGrappleInput reports an active grapple: a dark frame
 * centred 60 pixels above the bottom edge, a coloured fill from the centre toward the marker, and
 * a white marker over both. Position and fill are recomputed every frame from getProgress.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.lannedor.ninshuorigins.client.entity.player.ClientGrappleInput;

/**
 * Tug-of-war bar of an eye grapple. The server sends progress from -100 to 100 (positive favours
 * the attacker), and the marker sits at that point of the bar, 0 in the middle.
 */
public final class GrappleHUDOverlay {

    private GrappleHUDOverlay() {}

    private static final int BAR_WIDTH = 120;
    private static final int BAR_HEIGHT = 6;
    private static final int BOTTOM_OFFSET = 60;

    private static final int BACKGROUND = 0xAA000000;
    private static final int ATTACKER = 0xFFB02A2A;
    private static final int VICTIM = 0xFF2A6AB0;
    private static final int MARKER = 0xFFFFFFFF;

    public static final IGuiOverlay OVERLAY = (gui, guiGraphics, partialTick, width, height) -> {
        if (!ClientGrappleInput.isActive()) return;

        int left = (width - BAR_WIDTH) / 2;
        int top = height - BOTTOM_OFFSET;
        int center = left + BAR_WIDTH / 2;
        int progress = Mth.m_14045_(ClientGrappleInput.getProgress(), -100, 100);
        // Integer maths: with BAR_WIDTH 120 the half-width is 60, so progress 50 gives center+30
        // and -100 gives center-60, the left end; the clamp above keeps the marker inside the bar.
        int marker = center + progress * (BAR_WIDTH / 2) / 100;

        guiGraphics.m_280509_(left - 1, top - 1, left + BAR_WIDTH + 1, top + BAR_HEIGHT + 1, BACKGROUND);
        // Red fill spans center to marker for positive progress, blue for negative; at 0, or when
        // progress*60/100 truncates to 0 as with progress 1, no fill is drawn.
        if (marker > center) {
            guiGraphics.m_280509_(center, top, marker, top + BAR_HEIGHT, ATTACKER);
        } else if (marker < center) {
            guiGraphics.m_280509_(marker, top, center, top + BAR_HEIGHT, VICTIM);
        }
        // The marker is 2 pixels wide and reaches 2 pixels above and below the bar, drawn last so
        // it sits over the fill.
        guiGraphics.m_280509_(marker - 1, top - 2, marker + 1, top + BAR_HEIGHT + 2, MARKER);
    };
}
