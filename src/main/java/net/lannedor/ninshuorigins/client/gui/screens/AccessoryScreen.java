package net.lannedor.ninshuorigins.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.lannedor.ninshuorigins.common.gui.accessory.AccessoryContainer;

/**
 * Screen of the accessory menu: the head and robe slots and the player inventory laid out by
 * AccessoryContainer, over one background texture of the default 176x166 size.
 */
public class AccessoryScreen extends AbstractContainerScreen<AccessoryContainer> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("ninshuorigins", "textures/gui/accessory/accessorygui.png");

    public AccessoryScreen(AccessoryContainer menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.m_280163_(TEXTURE, this.f_97735_, this.f_97736_, 0.0f, 0.0f, this.f_97726_, this.f_97727_, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
