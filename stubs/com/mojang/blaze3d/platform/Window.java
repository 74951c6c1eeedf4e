// Stand-in for Minecraft 1.20.1's Window, written from this mod's calls. A fixed 854x480 GUI size.
package com.mojang.blaze3d.platform;

public class Window {
    public int m_85445_() { return 427; }
    public int m_85446_() { return 240; }
    /** getScreenWidth, getScreenHeight: the window in pixels (GUI scale 2) */
    public int m_85443_() { return 854; }
    public int m_85444_() { return 480; }

    /** The keys held down, as GLFW keeps them for the window (glfwGetKey, which InputConstants.isKeyDown reads). */
    private final java.util.Set<Integer> held = new java.util.HashSet<>();

    public void keyState(int key, boolean down) { if (down) held.add(key); else held.remove(key); }

    public boolean isKeyDown(int key) { return held.contains(key); }
}
