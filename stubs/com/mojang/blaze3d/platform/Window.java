// Stand-in for Minecraft 1.20.1's Window, written from this mod's calls. A fixed 854x480 GUI size.
package com.mojang.blaze3d.platform;

public class Window {
    public int m_85445_() { return 427; }
    public int m_85446_() { return 240; }
    /** getScreenWidth, getScreenHeight: the window in pixels (GUI scale 2) */
    public int m_85443_() { return 854; }
    public int m_85444_() { return 480; }
}
