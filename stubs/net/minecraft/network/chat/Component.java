// Stand-in for Minecraft 1.20.1's Component, written from this mod's calls.
package net.minecraft.network.chat;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent literal(String text) { return m_237113_(text); }
    /** translatable(key) / translatable(key, args) */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }
    /** nullToEmpty */
    static Component m_130674_(String text) { return text == null ? m_237119_() : m_237113_(text); }

    /** The plain text of this component and its siblings. */
    String getString();
    /** copy */
    MutableComponent m_6881_();
}
