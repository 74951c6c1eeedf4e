// Stand-in for Minecraft 1.20.1's MouseHandler, with Forge 47's mouse events, written from this mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

/** The mouse: buttons held, cursor position (window pixels), grabbed or not; the window's callbacks as Minecraft handles them. */
public class MouseHandler {
    private boolean leftPressed, rightPressed, grabbed;
    private double xpos, ypos;

    /** isLeftPressed, isRightPressed */
    public boolean m_91560_() { return leftPressed; }
    public boolean m_91584_() { return rightPressed; }

    /** xpos, ypos */
    public double m_91589_() { return xpos; }
    public double m_91594_() { return ypos; }

    /** grabMouse, releaseMouse */
    public void m_91601_() { grabbed = true; }
    public void m_91602_() { grabbed = false; }
    /** isMouseGrabbed */
    public boolean m_91600_() { return grabbed; }

    /** onMove: the cursor is there (turning the player with it is not rebuilt). */
    public void onMove(double x, double y) { xpos = x; ypos = y; }

    /**
     * onPress: Forge's MouseButton.Pre first, cancelling it ends the click; an open screen gets it at the cursor in GUI
     * coordinates; a click no screen took sets the button's key mappings (attack, use) and a press counts a click. A
     * release lets the button go even over a screen, so a click that opened one does not stay held.
     */
    public void onPress(int button, int action, int modifiers) {
        boolean press = action == 1;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, modifiers))) return;
        Minecraft mc = Minecraft.m_91087_();
        net.minecraft.client.gui.screens.Screen screen = mc.f_91080_;
        if (screen == null && press) m_91601_();
        boolean taken = screen != null && (press ? screen.m_6375_(guiX(), guiY(), button) : screen.m_6348_(guiX(), guiY(), button));
        boolean toGame = !taken && mc.f_91080_ == null;
        if (!press || toGame) { if (button == 0) leftPressed = press; else if (button == 1) rightPressed = press; }
        if (!toGame) return;
        InputConstants.Key key = new InputConstants.Key(button);
        KeyMapping.m_90837_(key, press);
        if (press) KeyMapping.m_90835_(key);
    }

    /** onScroll: an open screen gets it at the cursor; else each whole step posts Forge's MouseScrollingEvent and, unless it is cancelled, moves the hotbar selection (swapPaint). */
    public void onScroll(double xOffset, double yOffset) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null) { mc.f_91080_.m_6050_(guiX(), guiY(), yOffset); return; }
        int steps = (int) yOffset;
        if (mc.f_91074_ == null || steps == 0 || MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(yOffset, xpos, ypos))) return;
        net.minecraft.world.entity.player.Inventory inventory = mc.f_91074_.m_150109_();
        inventory.f_35977_ = Math.floorMod(inventory.f_35977_ - Integer.signum(steps), 9);
    }

    /** The cursor in GUI coordinates (the window's pixels scaled to its GUI size), as the screens and the frame take it. */
    public double guiX() { return xpos * Minecraft.m_91087_().m_91268_().m_85445_() / Minecraft.m_91087_().m_91268_().m_85443_(); }
    public double guiY() { return ypos * Minecraft.m_91087_().m_91268_().m_85446_() / Minecraft.m_91087_().m_91268_().m_85444_(); }
}
