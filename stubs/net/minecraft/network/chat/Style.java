// Stand-in for Minecraft 1.20.1's Style, written from this mod's calls.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;
import net.minecraft.ChatFormatting;

/**
 * Keeps only a color and formatting codes, whereas Minecraft's Style also holds click and hover
 * events, insertion text and font.
 */
public class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final TextColor color;
    private final Set<ChatFormatting> formats;

    private Style(TextColor color, Set<ChatFormatting> formats) { this.color = color; this.formats = formats; }

    /** applyFormat */
    public Style m_131140_(ChatFormatting f) {
        if (f.m_126665_() != null) return new Style(TextColor.m_131266_(f.m_126665_()), formats);
        Set<ChatFormatting> s = EnumSet.noneOf(ChatFormatting.class);
        s.addAll(formats);
        s.add(f);
        return new Style(color, s);
    }
    /** withBold */
    public Style m_131136_(Boolean bold) {
        Set<ChatFormatting> s = EnumSet.noneOf(ChatFormatting.class);
        s.addAll(formats);
        if (Boolean.TRUE.equals(bold)) s.add(ChatFormatting.BOLD); else s.remove(ChatFormatting.BOLD);
        return new Style(color, s);
    }
    /** withColor(TextColor) / withColor(rgb) */
    public Style m_131148_(TextColor c) { return new Style(c, formats); }
    public Style m_178520_(int rgb) { return m_131148_(TextColor.m_131266_(rgb)); }

    @Override public boolean equals(Object o) { return o instanceof Style s && Objects.equals(s.color, color) && s.formats.equals(formats); }
    @Override public int hashCode() { return Objects.hash(color, formats); }
}
