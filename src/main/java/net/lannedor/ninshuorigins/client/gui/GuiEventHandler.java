/*
 * Client screen hooks for the player inventory. After a survival or creative inventory screen
 * initialises, a ReleaseButton is attached to it, and before each render of the survival
 * InventoryScreen the event's mouse position is copied into that screen. These are instance
 * methods without Mod.EventBusSubscriber, so they fire only once an instance is registered on an
 * event bus.
 */
package net.lannedor.ninshuorigins.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.lannedor.ninshuorigins.client.gui.screens.ReleasesScreen;
import net.lannedor.ninshuorigins.client.gui.widgets.ReleaseButton;

public class GuiEventHandler {

    @SubscribeEvent
    public void onInventoryGuiInit(ScreenEvent.Init.Post event)
    {
        Screen screen = event.getScreen();
        if (screen instanceof InventoryScreen gui || screen instanceof CreativeModeInventoryScreen) {
            AbstractContainerScreen<?> container = (AbstractContainerScreen<?>) screen;
            boolean isCreative = screen instanceof CreativeModeInventoryScreen;
            // Creative gets a 10-pixel button at guiTop + 58 and survival a 14-pixel one at guiTop
            // + 73. ReleaseButton.m_87963_ later passes its own values derived from getGuiLeft and
            // getGuiTop to m_252865_ and m_253211_.
            int size = isCreative ? 10 : 14;
            int yOffset = isCreative ? 58 : 73;
            event.addListener(new ReleaseButton(container, container.getGuiLeft(), container.getGuiTop() + yOffset, size, size, 0, 0, 0, ReleasesScreen.NATURE_ICON));
        }


    }

    @SubscribeEvent
    public void onInventoryGuiDrawBackground(ScreenEvent.Render.Pre event)
    {
        var screen = event.getScreen();
        if (screen instanceof InventoryScreen gui) {
            gui.f_98831_ = (float)event.getMouseX();
            gui.f_98832_ = (float)event.getMouseY();
        }
    }
}
