// Stand-in for Minecraft 1.20.1's Screen, written from this mod's calls. init builds the widgets; clicks, keys and typed
// characters go to the widgets; Escape closes; drawing does nothing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen implements Renderable, GuiEventListener {
    // Both names of each field (SRG, readable) are set together.
    protected final Component f_96539_;
    protected final Component title;
    protected Minecraft f_96541_;
    protected Minecraft minecraft;
    protected Font f_96547_;
    protected Font font;
    public int f_96543_;
    public int width;
    public int f_96544_;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean screenFocused;

    protected Screen(Component title) { this.f_96539_ = this.title = title; }

    /**
     * Only ScreenEvent.Init.Post is posted; Forge also posts ScreenEvent.Init.Pre before init, and
     * cancelling that skips init.
     */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = this.minecraft = minecraft;
        this.f_96547_ = this.font = minecraft.f_91062_;
        this.f_96543_ = this.width = width;
        this.f_96544_ = this.height = height;
        this.m_169413_();
        this.m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this::addEventWidget)); // as Forge does after init
    }

    /** Forge's addEventWidget: a widget that a ScreenEvent.Init listener adds. */
    private void addEventWidget(GuiEventListener listener) {
        if (listener instanceof Renderable r) this.renderables.add(r);
        this.children.add(listener);
    }

    public Minecraft getMinecraft() { return f_96541_; }

    /** hasControlDown / hasShiftDown: either key is held on the window. */
    public static boolean hasControlDown() { return Minecraft.m_91087_().m_91268_().isKeyDown(341) || Minecraft.m_91087_().m_91268_().isKeyDown(345); }

    public static boolean m_96638_() { return Minecraft.m_91087_().m_91268_().isKeyDown(340) || Minecraft.m_91087_().m_91268_().isKeyDown(344); }

    protected void m_7856_() { this.init(); }

    protected void init() {}

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        this.renderables.add(widget);
        this.children.add(widget);
        return widget;
    }

    protected <T extends Renderable> T m_169394_(T renderable) {
        this.renderables.add(renderable);
        return renderable;
    }

    protected <T extends GuiEventListener> T m_7787_(T listener) {
        this.children.add(listener);
        return listener;
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) { return m_142416_(widget); }

    protected <T extends GuiEventListener> T addWidget(T listener) { return m_7787_(listener); }

    protected void setInitialFocus(GuiEventListener listener) { focus(listener); }

    protected void m_169411_(GuiEventListener listener) {
        this.children.remove(listener);
        if (listener instanceof Renderable r) this.renderables.remove(r);
        if (this.focused == listener) this.focused = null;
    }

    protected void m_169413_() {
        this.children.clear();
        this.renderables.clear();
        this.focused = null;
    }

    public List<? extends GuiEventListener> m_6702_() { return children; }

    // Where a member has both names, the SRG one delegates to the readable one, which does the work.
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { this.render(guiGraphics, mouseX, mouseY, partialTick); }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(this.renderables)) r.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics guiGraphics) { this.renderBackground(guiGraphics); }

    /**
     * Draws nothing, where Minecraft's darkens or covers what lies behind the screen.
     */
    public void renderBackground(GuiGraphics guiGraphics) {}

    private void focus(GuiEventListener listener) {
        if (this.focused != null && this.focused != listener) this.focused.m_93692_(false);
        this.focused = listener;
        if (listener != null) listener.m_93692_(true);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { return this.mouseClicked(mouseX, mouseY, button); }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener l : List.copyOf(this.children)) {
            if (l.m_6375_(mouseX, mouseY, button)) {
                focus(l);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (GuiEventListener l : List.copyOf(this.children)) if (l.m_6050_(mouseX, mouseY, delta)) return true;
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) { return this.mouseReleased(mouseX, mouseY, button); }

    /**
     * The release goes to the focused child, whereas Minecraft gives it to the child under the
     * cursor and ends any drag.
     */
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return this.focused != null && this.focused.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return this.mouseDragged(mouseX, mouseY, button, dragX, dragY); }

    /**
     * No drag state is kept, so a drag reaches the focused child without a prior left click;
     * Minecraft passes drags only while dragging with the left button.
     */
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return this.focused != null && this.focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return this.keyPressed(keyCode, scanCode, modifiers); }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && this.m_6913_()) {
            this.m_7379_();
            return true;
        }
        return this.focused != null && this.focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) { return this.focused != null && this.focused.m_5534_(codePoint, modifiers); }

    @Override public void m_93692_(boolean focused) { this.screenFocused = focused; }
    @Override public boolean m_93696_() { return screenFocused; }

    public boolean m_6913_() { return true; }

    public boolean m_7043_() { return true; }

    public void m_7379_() { this.f_96541_.m_91152_(null); }
}
