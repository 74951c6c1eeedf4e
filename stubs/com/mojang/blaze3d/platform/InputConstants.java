// Stand-in for Minecraft 1.20.1's InputConstants, written from this mod's calls.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public static final class Key {
        private final int value;

        public Key(int value) { this.value = value; }

        public int m_84873_() { return value; }

        public Component m_84875_() {
            return value > 32 && value < 127 ? Component.m_237113_(String.valueOf((char) value)) : Component.m_237115_("key.keyboard." + value);
        }

        /**
         * Compares only the code, where Minecraft's Key also compares its type.
         */
        @Override public boolean equals(Object o) { return o instanceof Key k && k.value == value; }
        @Override public int hashCode() { return value; }
    }
}
