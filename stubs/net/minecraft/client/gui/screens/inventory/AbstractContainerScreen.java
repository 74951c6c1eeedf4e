// Stand-in for Minecraft 1.20.1's AbstractContainerScreen, written from this mod's calls. A screen over a menu, centred
// in the window; drawing does nothing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_ = 166 - 94;
    protected final T f_97732_;
    protected Slot f_97734_;
    protected int f_97735_;
    protected int f_97736_;
    // Readable names of the same fields. Both names stand for one field: sync() copies the one the mod changed to the other.
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected final T menu;
    protected Slot hoveredSlot;
    protected int leftPos;
    protected int topPos;
    private final Object[] synced = {176, 166, null, 0, 0};
    /** quickCraftingButton: the button pressed with a stack carried, until it comes up; -1 for none */
    private int quickCraftingButton = -1;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = this.menu = menu;
    }

    private void sync() {
        f_97726_ = imageWidth = (Integer) pick(0, imageWidth, f_97726_);
        f_97727_ = imageHeight = (Integer) pick(1, imageHeight, f_97727_);
        f_97734_ = hoveredSlot = (Slot) pick(2, hoveredSlot, f_97734_);
        f_97735_ = leftPos = (Integer) pick(3, leftPos, f_97735_);
        f_97736_ = topPos = (Integer) pick(4, topPos, f_97736_);
    }

    private Object pick(int i, Object readable, Object srg) {
        synced[i] = java.util.Objects.equals(readable, synced[i]) ? srg : readable;
        return synced[i];
    }

    @Override
    protected void init() {
        sync();
        this.f_97735_ = this.leftPos = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = this.topPos = (this.f_96544_ - this.f_97727_) / 2;
        sync();
    }

    public int getGuiLeft() { sync(); return f_97735_; }
    public int getGuiTop() { sync(); return f_97736_; }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        sync();
        this.m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.f_97734_ = this.hoveredSlot = this.m_97744_(mouseX, mouseY);
        sync();
        this.m_280003_(guiGraphics, mouseX, mouseY);
    }

    // Both names of a member: the SRG one delegates to the readable one; drawing does nothing.
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) { this.renderBg(guiGraphics, partialTick, mouseX, mouseY); }

    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {}

    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) { this.renderLabels(guiGraphics, mouseX, mouseY); }

    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {}

    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) { this.renderTooltip(guiGraphics, mouseX, mouseY); }

    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {}

    /** isHovering */
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        sync();
        double mx = mouseX - this.f_97735_;
        double my = mouseY - this.f_97736_;
        return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
    }

    protected Slot m_97744_(double mouseX, double mouseY) {
        for (Slot slot : this.f_97732_.f_38839_) if (slot.isActive() && this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) return slot;
        return null;
    }

    protected boolean m_7467_(double mouseX, double mouseY, int guiLeft, int guiTop, int button) { return this.hasClickedOutside(mouseX, mouseY, guiLeft, guiTop, button); }

    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop, int button) {
        sync();
        return mouseX < guiLeft || mouseY < guiTop || mouseX >= guiLeft + this.f_97726_ || mouseY >= guiTop + this.f_97727_;
    }

    /**
     * A click that no widget takes goes to the slot under the mouse, or counts as outside the panel: with nothing carried
     * at once (a quick move with shift held), with a carried stack when the button is released over a slot (no stack is
     * spread over several slots by dragging).
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        sync();
        Slot slot = this.m_97744_(mouseX, mouseY);
        boolean outside = slot == null && this.m_7467_(mouseX, mouseY, this.f_97735_, this.f_97736_, button);
        if (slot == null && !outside || button != 0 && button != 1) return slot != null || outside;
        if (!this.f_97732_.m_142621_().isEmpty()) quickCraftingButton = button;
        else this.slotClicked(slot, outside ? -999 : slot.index, button, outside ? ClickType.THROW : m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    /** mouseReleased: a click begun with a carried stack goes to the slot (or outside) where the button comes up. */
    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button != quickCraftingButton) return super.mouseReleased(mouseX, mouseY, button);
        quickCraftingButton = -1;
        Slot slot = this.m_97744_(mouseX, mouseY);
        boolean outside = slot == null && this.m_7467_(mouseX, mouseY, this.f_97735_, this.f_97736_, button);
        if (slot != null || outside) this.slotClicked(slot, outside ? -999 : slot.index, button, !outside && m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    /** slotClicked: the game mode handles the click on the menu of this screen. */
    protected void slotClicked(Slot slot, int slotId, int button, ClickType clickType) {
        if (slot != null) slotId = slot.index;
        this.f_96541_.f_91072_.m_171799_(this.f_97732_.f_38840_, slotId, button, clickType, this.f_96541_.f_91074_);
    }

    /** The inventory key closes the screen, as Escape does. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        if (this.f_96541_ != null && this.f_96541_.f_91066_.keyInventory.matches(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        return false;
    }

    /** onClose: the player closes the menu (the server's too), then the screen. */
    @Override
    public void m_7379_() {
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) this.f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    protected void m_181908_() { this.containerTick(); }

    protected void containerTick() {}

    @Override
    public boolean m_7043_() { return false; }
}
