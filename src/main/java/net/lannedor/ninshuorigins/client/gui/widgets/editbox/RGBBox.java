/*
 * An edit box whose own visibility flag gates rendering. After each text change through m_94164_
 * or m_94192_, it passes the translated gui.ninshuorigins.rbg string to m_94167_ when m_94155_ is
 * empty, and null otherwise.
 */
package net.lannedor.ninshuorigins.client.gui.widgets.editbox;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class RGBBox extends EditBox {

    /**
     * Visibility is held in this class's own flag. m_94213_, m_94194_ and m_88315_ all use it;
     * m_94194_ sets the inherited one too, which hovering, clicks and focus read.
     */
    private boolean visible = true;

    public RGBBox(Font pFont, int pX, int pY, int pWidth, int pHeight, Component pMessage) {
        super(pFont, pX, pY, pWidth, pHeight, pMessage);
    }

    public boolean m_94213_() {
        return visible;
    }

    @Override
    public void m_94194_(boolean visible) {
        this.visible = visible;
        super.m_94194_(visible);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!m_94213_()) return;
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_94164_(String text) {
        super.m_94164_(text);
        // Checked after super so the result reflects the text just set; emptying the box brings
        // the translated string back.
        if (this.m_94155_().isEmpty()) {
            this.m_94167_(Component.m_237115_("gui.ninshuorigins.rbg").getString());
        } else {
            this.m_94167_(null);
        }
    }

    @Override
    public void m_94192_(int pos) {
        super.m_94192_(pos);
        // Same check as in m_94164_, run after the inherited update.
        if (this.m_94155_().isEmpty()) {
            this.m_94167_(Component.m_237115_("gui.ninshuorigins.rbg").getString());
        } else {
            this.m_94167_(null);
        }
    }
}
