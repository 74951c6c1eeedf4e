// Stand-in for Minecraft 1.20.1's RecipeBookComponent, written from this mod's calls. It keeps whether it is shown; it
// lists no recipes and draws nothing.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;

public class RecipeBookComponent implements Renderable, GuiEventListener {
    private static final int WIDTH = 147;
    private boolean visible;
    private boolean focused;

    public void init(int width, int height, Minecraft minecraft, boolean widthTooNarrow, RecipeBookMenu<?> menu) {}

    /** isVisible / toggleVisibility */
    public boolean m_100385_() { return visible; }
    public boolean isVisible() { return m_100385_(); }

    public void m_100384_() { this.visible = !this.visible; }
    public void toggleVisibility() { m_100384_(); }

    public void tick() {}
    public void recipesUpdated() {}
    public void slotClicked(Slot slot) {}

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { render(guiGraphics, mouseX, mouseY, partialTick); }
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}
    public void renderGhostRecipe(GuiGraphics guiGraphics, int leftPos, int topPos, boolean bigResultSlot, float partialTick) {}

    /** No recipe button is listed, so a click on the book takes nothing. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { return mouseClicked(mouseX, mouseY, button); }

    /** Outside when the book is closed, or the point misses both the panel and the open book left of it. */
    public boolean hasClickedOutside(double mouseX, double mouseY, int x, int y, int width, int height, int button) {
        if (!visible) return true;
        boolean outsidePanel = mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height;
        boolean onBook = x - WIDTH < mouseX && mouseX < x && y < mouseY && mouseY < y + height;
        return outsidePanel && !onBook;
    }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }
}
