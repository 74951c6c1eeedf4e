// Stand-in for Minecraft 1.20.1's MouseHandler, written from this mod's calls.
package net.minecraft.client;

/** The mouse: buttons held, cursor position, grabbed or not (no real mouse here, so nothing is pressed). */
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
}
