// Stand-in for Minecraft 1.20.1's GuiGraphics, written from this mod's calls. It keeps a pose stack and draws nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

/**
 * Every draw call here is empty, unlike Minecraft's GuiGraphics, which draws to the screen; the
 * string methods only return where the text would end, measured by this Font stub.
 */
public class GuiGraphics {
    /**
     * Callers can push and translate this pose stack, but no draw call here reads it.
     */
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    public void m_280246_(float red, float green, float blue, float alpha) {}

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {}

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {}

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) { return x + font.m_92895_(text); }

    // Readable names used by the mod: pose, blit, fillGradient, drawString, renderTooltip.
    public PoseStack pose() { return m_280168_(); }
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { m_280163_(texture, x, y, u, v, width, height, textureWidth, textureHeight); }
    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {}
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) { return m_280614_(font, text, x, y, color, dropShadow); }
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) { m_280153_(font, stack, mouseX, mouseY); }

    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) { return x + font.m_92852_(text); }
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) { return x + font.m_92895_(text.toString()); }
    public void m_280137_(Font font, String text, int x, int y, int color) {}
    public void m_280653_(Font font, Component text, int x, int y, int color) {}
    public void m_280480_(ItemStack stack, int x, int y) {}
    public void m_280370_(Font font, ItemStack stack, int x, int y) {}
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {}
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {}
    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {}
    public void m_280677_(Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {}
    public void m_280588_(int minX, int minY, int maxX, int maxY) {}
    public void m_280618_() {}
}
