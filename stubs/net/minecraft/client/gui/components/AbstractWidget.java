// Stand-in for Minecraft 1.20.1's AbstractWidget, written from this mod's calls. It keeps bounds, state and message, and takes clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    protected int f_93618_;
    protected int f_93619_;
    private int x;
    private int y;
    protected boolean f_93622_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private boolean focused;
    private Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** setMessage */
    public void m_93666_(Component message) { this.message = message; }

    // Where a member has both names, the SRG one delegates to the readable one.
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { this.render(guiGraphics, mouseX, mouseY, partialTick); }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!this.f_93624_) return;
        this.f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        this.m_87963_(guiGraphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public int getX() { return m_252754_(); }
    public int getY() { return m_252907_(); }
    public int getWidth() { return f_93618_; }
    public int getHeight() { return f_93619_; }
    /** setWidth; Forge's setHeight */
    public void m_93674_(int width) { this.f_93618_ = width; }
    public void setHeight(int height) { this.f_93619_ = height; }
    /** setPosition */
    public void m_264152_(int x, int y) { m_252865_(x); m_253211_(y); }
    public void setPosition(int x, int y) { m_264152_(x, y); }

    /** isMouseOver */
    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return this.f_93623_ && this.f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    /** updateWidgetNarration: nothing is narrated. */
    protected void m_168797_(NarrationElementOutput narrationElementOutput) {}

    public boolean m_198029_() { return this.f_93622_ || this.focused; }
    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }

    public void m_5716_(double mouseX, double mouseY) {}

    /** onRelease, reached by a release of the left button */
    public void m_7691_(double mouseX, double mouseY) {}

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        this.m_7691_(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!this.f_93623_ || !this.f_93624_ || button != 0) return false;
        if (!this.m_5953_(mouseX, mouseY)) return false;
        this.m_7435_(Minecraft.m_91087_().m_91106_());
        this.m_5716_(mouseX, mouseY);
        return true;
    }

    /**
     * Empty here; Minecraft's playDownSound plays the button click sound through the sound
     * manager.
     */
    public void m_7435_(SoundManager handler) {}
}
