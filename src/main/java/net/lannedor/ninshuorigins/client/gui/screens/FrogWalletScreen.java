/*
 * Sets the screen size fields to the texture's 232x242 in the constructor, draws that texture as
 * the background, skips the label pass, and wraps the parent render with one call before it and
 * one after it.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.lannedor.ninshuorigins.common.gui.wallet.FrogWalletContainer;

/**
 * Screen of the frog wallet: the twelve coin slots and the player inventory laid out by
 * FrogWalletContainer, over one background texture.
 */
public class FrogWalletScreen extends AbstractContainerScreen<FrogWalletContainer> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("ninshuorigins", "textures/gui/frogwallet/frogwalletgui.png");

    private static final int WIDTH = 232;
    private static final int HEIGHT = 242;

    public FrogWalletScreen(FrogWalletContainer menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Both size fields are overwritten right after super, so every later use of f_97726_ and
        // f_97727_ by this screen sees 232 and 242 rather than the parent's values.
        this.f_97726_ = WIDTH;
        this.f_97727_ = HEIGHT;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Region size and texture size are both WIDTH x HEIGHT, so the whole 232x242 image is
        // drawn at 1:1 from the corner f_97735_, f_97736_.
        guiGraphics.m_280163_(TEXTURE, this.f_97735_, this.f_97736_, 0.0f, 0.0f, WIDTH, HEIGHT, WIDTH, HEIGHT);
    }

    /**
     * Overriding without calling super means nothing the parent would draw in this pass appears.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The background carries its own labels.
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before the parent render and m_280072_ after it, so whatever they draw
        // ends up beneath and above the slots respectively.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
