// Stand-in for Minecraft 1.20.1's CommonComponents, written from this mod's calls.
package net.minecraft.network.chat;

public class CommonComponents {
    /** EMPTY */
    public static final Component f_237098_ = Component.m_237119_();
}
