// Stand-in for Minecraft 1.20.1's MutableComponent, written from this mod's calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

/**
 * Returns the plain text, unlike Minecraft, whose toString shows contents, siblings and style in a
 * debug form.
 */
public class MutableComponent implements Component {
    private final String text;      // literal text, or null when translatable
    private final String key;       // translation key (no language files: the text is the key with its args)
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    /** append */
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    /** withStyle(format) / withStyle(formats...) / withStyle(op) / setStyle */
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131140_(f); return this; }
    public MutableComponent m_130944_(ChatFormatting... fs) { for (ChatFormatting f : fs) m_130940_(f); return this; }
    public MutableComponent m_130938_(UnaryOperator<Style> op) { style = op.apply(style); return this; }
    public MutableComponent m_130948_(Style s) { style = s; return this; }

    private String own() {
        if (text != null) return text;
        if (args.length == 0) return key;
        StringBuilder b = new StringBuilder(key);
        for (Object a : args) b.append(' ').append(a instanceof Component c ? c.getString() : String.valueOf(a));
        return b.toString();
    }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(own());
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }
    @Override public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(text, key, args.clone());
        c.siblings.addAll(siblings);
        c.style = style;
        return c;
    }
    @Override public String toString() { return getString(); }
    /**
     * Compares only the flattened text and the style, so a literal "ab" equals a literal "a" with
     * sibling "b"; Minecraft compares contents and siblings separately.
     */
    @Override public boolean equals(Object o) { return o instanceof MutableComponent c && c.getString().equals(getString()) && c.style.equals(style); }
    @Override public int hashCode() { return getString().hashCode(); }
}
