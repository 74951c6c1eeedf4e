// Stand-in for Minecraft 1.20.1's Font, written from this mod's calls. Every character is taken as 6 pixels wide.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** lineHeight */
    public final int f_92809_ = 9;

    public int m_92895_(String text) { return text == null ? 0 : text.length() * 6; }

    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / 6);
        return text.length() <= chars ? text : text.substring(0, chars);
    }

    /** drawInBatch: draws nothing; returns the x where the text ends. */
    public int m_272077_(Component text, float x, float y, int color, boolean dropShadow, org.joml.Matrix4f matrix,
                         net.minecraft.client.renderer.MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + m_92852_(text);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    /** width of a component's text */
    public int m_92852_(Component text) { return m_92895_(text.getString()); }

    /** split: the text broken at spaces into lines no wider than maxWidth (a longer word stands alone). */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ", -1)) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && m_92895_(joined) > maxWidth) {
                lines.add(sequence(line));
                joined = word;
            }
            line = joined;
        }
        lines.add(sequence(line));
        return lines;
    }

    private static FormattedCharSequence sequence(String text) {
        return new FormattedCharSequence() {
            @Override public String toString() { return text; }
        };
    }
}
