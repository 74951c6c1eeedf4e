/*
 * An image button that tints one fixed texture instead of switching texture regions. renderTexture
 * picks a colour by priority: selectedColor first, then hoverColor when m_198029_ is true, then
 * normalColor. It sets that colour as the shader colour, draws, and resets it. The class's own
 * visible flag gates both drawing in m_87963_ and the click sound in m_7435_, and setVisible
 * mirrors it into the inherited f_93624_. A click sound given at construction replaces the
 * inherited one.
 */
package net.lannedor.ninshuorigins.client.gui.widgets;

import com.mojang.blaze3d.systems.RenderSystem;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.lannedor.ninshuorigins.common.utils.ColorUtils;

public class CustomButton extends ImageButton {
    /**
     * Texture drawn in every state; it starts as the constructor's resourceLocation and can be
     * replaced through setNormal.
     */
    private ResourceLocation normal;
    /**
     * Outranks hover, so a selected button keeps selectedColor even when m_198029_ is true.
     */
    public boolean selected = false;
    public boolean visible = true;
    /**
     * Null makes m_7435_ fall back to the inherited sound.
     */
    private final SoundEvent clickSound;
    public int hoverColor = ColorUtils.colorToInt(1f, .75f, .75f, .75f);
    public int normalColor = ColorUtils.colorToInt(1.0f, 1.0f, 1.0f, 1.0f);
    public int selectedColor = ColorUtils.colorToInt(1.0f, 0.0f, 1.0f, 0.0f);

    public CustomButton(int x, int y, int width, int height, int u, int v, int hoverOffset, ResourceLocation resourceLocation, int pXTxtStart, int pYTxtStart, OnPress pOnPress) {
        super(x, y, width, height, u, v, hoverOffset, resourceLocation, pXTxtStart, pYTxtStart, pOnPress);
        this.setNormal(resourceLocation);
        this.clickSound = null;
    }

    public CustomButton(int x, int y, int width, int height, int u, int v, int hoverOffset, ResourceLocation resourceLocation, int pXTxtStart, int pYTxtStart, SoundEvent clickSound, OnPress pOnPress) {
        super(x, y, width, height, u, v, hoverOffset, resourceLocation, pXTxtStart, pYTxtStart, pOnPress);
        this.setNormal(resourceLocation);
        this.clickSound = clickSound;
    }

    public void setNormal(ResourceLocation normal) {
        this.normal = normal;
    }
    public boolean isVisible() {return this.visible;}
    /**
     * Writes both flags so they stay equal; assigning the public visible field directly changes
     * only this class's flag, not f_93624_.
     */
    public void setVisible(boolean visible) {this.visible = visible; this.f_93624_ = visible;}


    public void renderTexture(@Nonnull GuiGraphics guiGraphics, int pX, int pY, int pXTxtStart, int pYTxtStart, int pYDiffTxt, int pWidth, int pHeight, int textureWidth, int textureHeight) {
        ResourceLocation currentTexture = normal;
        float r, g, b, a;
        if (this.selected) {
            r = ColorUtils.getRed(this.selectedColor);
            g = ColorUtils.getGreen(this.selectedColor);
            b = ColorUtils.getBlue(this.selectedColor);
            a = ColorUtils.getAlpha(this.selectedColor);
        } else if (this.m_198029_()) {
            r = ColorUtils.getRed(this.hoverColor);
            g = ColorUtils.getGreen(this.hoverColor);
            b = ColorUtils.getBlue(this.hoverColor);
            a = ColorUtils.getAlpha(this.hoverColor);
        } else {
            r = ColorUtils.getRed(this.normalColor);
            g = ColorUtils.getGreen(this.normalColor);
            b = ColorUtils.getBlue(this.normalColor);
            a = ColorUtils.getAlpha(this.normalColor);
        }
        // Shader colour is global render state, so the reset to opaque white after the draw keeps
        // later GUI draws from inheriting the tint.
        RenderSystem.setShaderColor(r,g,b,a);

        // Hover is shown only by tint, because the same texture origin pXTxtStart, pYTxtStart is
        // used in every state.
        guiGraphics.m_280163_(currentTexture, pX, pY, pXTxtStart, pYTxtStart, pWidth, pHeight, textureWidth, textureHeight);

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    @Override
    public void m_87963_(@Nonnull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // A hidden button draws nothing, whatever f_93624_ holds.
        if (!this.visible) return;
        this.renderTexture(guiGraphics,this.m_252754_(),this.m_252907_(),this.f_94224_, this.f_94225_, this.f_94226_, this.f_93618_, this.f_93619_, this.f_94227_, this.f_94228_);
    }

    @Override
    public void m_7435_(SoundManager pHandler) {
        // Hidden buttons stay silent; otherwise the constructor's clickSound, when present, is
        // played instead of the inherited sound.
        if (!this.isVisible()) return;
        if (this.clickSound != null) {
            pHandler.m_120367_(SimpleSoundInstance.m_119752_(this.clickSound, 1.0f));
        }
        else {
            super.m_7435_(pHandler);
        }
    }
}
