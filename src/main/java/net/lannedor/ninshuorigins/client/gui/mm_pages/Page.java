/*
 * Base class for main-menu pages: it holds the menu screen, keeps its buttons in a map keyed by
 * integer id, and shows or hides them together with the page. Subclasses override renderBg, init
 * and mouseClicked. The default renderBg only marks the page visible, and mouseClicked reports
 * every click as unhandled.
 */
package net.lannedor.ninshuorigins.client.gui.mm_pages;

import java.util.HashMap;

import net.minecraft.client.gui.GuiGraphics;
import net.lannedor.ninshuorigins.client.gui.screens.MainMenuScreen;
import net.lannedor.ninshuorigins.client.gui.widgets.CustomButton;

public class Page {
    public MainMenuScreen mainMenu;

    /**
     * Next id handed out by addButton(CustomButton). It advances only there, so ids given
     * explicitly are not counted.
     */
    private HashMap<Integer, CustomButton> buttons;
    private int buttonID;

    public boolean visible;

    public Page(MainMenuScreen mainMenu) {
        this.mainMenu = mainMenu;

        buttonID = 0;
        buttons = new HashMap<>();

        this.setVisible(false);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;

        for (CustomButton button : buttons.values()) {
            button.setVisible(this.visible);
        }
    }
    public void renderBg(GuiGraphics guiGraphics, int x, int y, float tick, int mX, int mY) {
        this.setVisible(true);
    }
    public void init() { }
    public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
        return false;
    }
    public void addButton(CustomButton button) {
        int buttonID = this.buttonID;
        this.buttonID++;
        this.addButton(buttonID, button);
    }
    public void addButton(int buttonID, CustomButton button) {
        buttons.put(buttonID, button);
        mainMenu.addRenderWidget(buttons.get(buttonID));
    }
    public CustomButton getButton(int buttonID) {
        return buttons.get(buttonID);
    }
}
