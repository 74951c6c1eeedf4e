// Stand-in for Minecraft 1.20.1's FormattedCharSequence, written from this mod's calls (a type in signatures only).
package net.minecraft.util;

public interface FormattedCharSequence {
}
