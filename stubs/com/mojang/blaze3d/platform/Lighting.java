// Stand-in for Minecraft 1.20.1's Lighting, written from this mod's calls. Lighting does nothing.
package com.mojang.blaze3d.platform;

public class Lighting {
    /** setupForFlatItems */
    public static void m_84930_() {}

    /** setupFor3DItems */
    public static void m_84931_() {}
}
