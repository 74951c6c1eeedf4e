package net.lannedor.ninshuorigins.client.gui.overlays;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.lannedor.ninshuorigins.client.camera.CinematicGrappleView;

/**
 * Letterbox bars at the top and bottom of the screen while the grapple camera is active.
 */
public final class CinematicBarOverlay {

    private CinematicBarOverlay() {}

    private static final int BAR_COLOR = 0xFF000000;

    public static final IGuiOverlay OVERLAY = (gui, guiGraphics, partialTick, width, height) -> {
        if (!CinematicGrappleView.isActive()) return;
        // One eighth of the screen height each.
        int barHeight = height / 8;
        guiGraphics.m_280509_(0, 0, width, barHeight, BAR_COLOR);
        guiGraphics.m_280509_(0, height - barHeight, width, height, BAR_COLOR);
    };
}
