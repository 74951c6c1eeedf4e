// Stand-in for Minecraft 1.20.1's KeyMapping, written from this mod's calls. A press counts a click and holds the key
// down until released.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = new InputConstants.Key(keyCode);
        ALL.add(this);
    }

    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping m : ALL) if (m.key.equals(key)) ++m.clickCount;
    }

    public static void m_90837_(InputConstants.Key key, boolean held) {
        for (KeyMapping m : ALL) if (m.key.equals(key)) m.m_7249_(held);
    }

    /** releaseAll: every mapping is up and its clicks are dropped. */
    public static void releaseAll() {
        for (KeyMapping m : ALL) { m.clickCount = 0; m.m_7249_(false); }
    }

    public String m_90860_() { return name; }

    public InputConstants.Key getKey() { return key; }

    /** matches: whether a key event is this mapping's key */
    public boolean matches(int keyCode, int scanCode) { return key.m_84873_() == keyCode; }

    public boolean m_90857_() { return isDown; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }

    public void m_7249_(boolean down) { this.isDown = down; }
}
