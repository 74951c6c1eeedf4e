/*
 * A button with no text that draws one whole image, and switches to a hover image, possibly of
 * another size, when m_198029_ is true. Rendering centres the hover image on the normal image's
 * area and writes the drawn position and size into the widget. On frames where the check is false,
 * it restores the constructor's geometry from the base fields.
 */
package net.lannedor.ninshuorigins.client.gui.widgets;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class TextureSwapButton extends Button {
    private final ResourceLocation normalTexture;
    private final ResourceLocation hoverTexture;
    private final int textureWidth;
    private final int textureHeight;
    private final int hoverTextureWidth;
    private final int hoverTextureHeight;

    /**
     * Constructor geometry, kept because rendering overwrites the widget's position and size.
     */
    private final int baseX;
    private final int baseY;
    private final int baseWidth;
    private final int baseHeight;

    /**
     * With this constructor the hover image is drawn at the same size as the normal one.
     */
    public TextureSwapButton(int pX, int pY, int pWidth, int pHeight, ResourceLocation normalTexture, ResourceLocation hoverTexture, int textureWidth, int textureHeight, OnPress pOnPress) {
        super(pX, pY, pWidth, pHeight, Component.m_237119_(), pOnPress, f_252438_);
        this.normalTexture = normalTexture;
        this.hoverTexture = hoverTexture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.hoverTextureWidth = textureWidth;
        this.hoverTextureHeight = textureHeight;

        this.baseX = pX;
        this.baseY = pY;
        this.baseWidth = pWidth;
        this.baseHeight = pHeight;
    }

    public TextureSwapButton(int pX, int pY, int pWidth, int pHeight, ResourceLocation normalTexture, ResourceLocation hoverTexture, int textureWidth, int textureHeight, int hoverTextureWidth, int hoverTextureHeight, OnPress pOnPress) {
        super(pX, pY, pWidth, pHeight, Component.m_237119_(), pOnPress, f_252438_);
        this.normalTexture = normalTexture;
        this.hoverTexture = hoverTexture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.hoverTextureWidth = hoverTextureWidth;
        this.hoverTextureHeight = hoverTextureHeight;

        this.baseX = pX;
        this.baseY = pY;
        this.baseWidth = pWidth;
        this.baseHeight = pHeight;
    }

    @Override
    protected void m_87963_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        boolean hovered = this.m_198029_();
        ResourceLocation textureToDraw = hovered ? this.hoverTexture : this.normalTexture;
        int drawWidth = hovered ? this.hoverTextureWidth : this.textureWidth;
        int drawHeight = hovered ? this.hoverTextureHeight : this.textureHeight;

        // Keep the hover texture centred on the normal texture's area
        int drawX = this.baseX - (drawWidth - this.textureWidth) / 2;
        // Integer halving: a 20x20 normal image at baseX 100 with a 24x24 hover image gives drawX
        // = 100 - (24 - 20) / 2 = 98. An odd difference of 5 rounds down to 2, which leaves the
        // extra pixel on the right.
        int drawY = this.baseY - (drawHeight - this.textureHeight) / 2;

        this.m_252865_(drawX);
        this.m_253211_(drawY);
        this.f_93618_ = drawWidth;
        this.f_93619_ = drawHeight;

        // UV starts at 0 and the texture size equals the drawn size, so the whole image is drawn
        // exactly once.
        pGuiGraphics.m_280163_(textureToDraw, drawX, drawY, 0.0f, 0.0f, drawWidth, drawHeight, drawWidth, drawHeight);

        // Geometry is restored only when the check is false, so while it stays true the hover
        // position and size persist between frames.
        if (!hovered) {
            this.m_252865_(this.baseX);
            this.m_253211_(this.baseY);
            this.f_93618_ = this.baseWidth;
            this.f_93619_ = this.baseHeight;
        }
    }
}
