// Stand-in for Minecraft 1.20.1's EditBox, written from this mod's calls. It keeps its text, cursor and suggestion.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private String suggestion;
    private java.util.function.Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public String m_94155_() { return value; }

    /**
     * No selection is kept, so inserting never replaces selected text as Minecraft's insertText
     * does.
     */
    public void m_94164_(String text) {
        int room = maxLength - value.length();
        if (room <= 0) return;
        String add = text.length() > room ? text.substring(0, room) : text;
        value = value.substring(0, cursorPos) + add + value.substring(cursorPos);
        m_94192_(cursorPos + add.length());
        changed();
    }

    /** setValue: the text (cut to the maximum length), cursor at its end */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        m_94192_(value.length());
        changed();
    }

    /** setMaxLength */
    public void m_94199_(int length) {
        this.maxLength = length;
        if (value.length() > length) m_94144_(value.substring(0, length));
    }

    /** setResponder: told the text after each change */
    public void m_94151_(java.util.function.Consumer<String> responder) { this.responder = responder; }

    private void changed() { if (responder != null) responder.accept(value); }

    // Look only: tick (cursor blink), setBordered, setTextColor, setTextColorUneditable, setHint.
    public void m_94120_() {}
    public void m_94182_(boolean bordered) {}
    public void m_94202_(int color) {}
    public void m_94205_(int color) {}
    public void m_257771_(Component hint) {}

    public void m_94192_(int pos) { this.cursorPos = Math.max(0, Math.min(pos, value.length())); }

    public void m_94167_(String suggestion) { this.suggestion = suggestion; }

    public boolean m_94213_() { return f_93624_; }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!m_94213_() || !m_93696_() || codePoint < ' ' || codePoint == 127) return false;
        m_94164_(String.valueOf(codePoint));
        return true;
    }

    /**
     * Only Backspace (259) and the Left and Right arrows (263, 262) are handled; Minecraft's
     * EditBox also handles Delete, Home, End, selection and clipboard keys.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_94213_() || !m_93696_()) return false;
        if (keyCode == 259 && cursorPos > 0) {
            value = value.substring(0, cursorPos - 1) + value.substring(cursorPos);
            m_94192_(cursorPos - 1);
            changed();
            return true;
        }
        if (keyCode == 263 || keyCode == 262) { m_94192_(cursorPos + (keyCode == 263 ? -1 : 1)); return true; }
        return false;
    }

    public void m_94194_(boolean visible) { this.f_93624_ = visible; }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}
}
