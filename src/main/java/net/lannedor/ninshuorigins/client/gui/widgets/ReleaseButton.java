/*
 * Image button that switches between the vanilla inventory and ReleasesScreen. A click lifts the
 * carried stack off the client menu. It then either reopens InventoryScreen and sends
 * CSPacketOpenVanilla, or closes an open recipe book and sends CSPacketOpenReleases; both packets
 * carry that stack. Drawing recomputes the position from the parent screen on each call and stops
 * early when a creative screen reports false from m_258017_.
 */
package net.lannedor.ninshuorigins.client.gui.widgets;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.gui.screens.ReleasesScreen;
import net.lannedor.ninshuorigins.common.network.CSPacketOpenReleases;
import net.lannedor.ninshuorigins.common.network.CSPacketOpenVanilla;

public class ReleaseButton extends ImageButton {
    /**
     * Kept so m_87963_ can re-anchor the button to the parent's current getGuiLeft and getGuiTop
     * on each call; the click lambda uses the constructor parameter instead.
     */
    private final AbstractContainerScreen<?> parentGUI;

    public ReleaseButton(AbstractContainerScreen<?> parentGUI, int xIn, int yIn, int widthIn, int heightIn, int textureOffsetX, int textureOffsetY, int yDiffText, ResourceLocation resource) {
        super(xIn, yIn, widthIn, heightIn, textureOffsetX, textureOffsetY, yDiffText, resource, button -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                // The stack from m_142621_ is read before it is replaced with ItemStack.f_41583_,
                // so the value sent in either packet is the one held at click time.
                ItemStack stack = mc.f_91074_.f_36096_.m_142621_();
                mc.f_91074_.f_36096_.m_142503_(ItemStack.f_41583_);
                if (parentGUI instanceof ReleasesScreen) {
                    InventoryScreen inventory = new InventoryScreen(mc.f_91074_);
                    mc.m_91152_(inventory);
                    // Set back only after m_91152_ has opened the new InventoryScreen; the other
                    // branch leaves the client slot holding ItemStack.f_41583_.
                    mc.f_91074_.f_36096_.m_142503_(stack);
                    NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.SERVER.noArg(), new CSPacketOpenVanilla(stack));
                } else {
                    if (parentGUI instanceof InventoryScreen inventory) {
                        RecipeBookComponent recipeBookGUI = inventory.m_5564_();
                        if (recipeBookGUI.m_100385_()) {
                            recipeBookGUI.m_100384_();
                        }
                    }
                    NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.SERVER.noArg(), new CSPacketOpenReleases(stack));
                }
            }
        });
        this.parentGUI = parentGUI;
    }

    private void renderTexture(final GuiGraphics gg, final ResourceLocation tex, final ResourceLocation texHover, final int x, final int y, final int xTexStart, final int yTexStart, final int yDiffTex, final int width, final int height, final int textureWidth, final int textureHeight) {
        ResourceLocation current = this.m_198029_() ? texHover : tex;
        // Width and height are each passed twice, so the full image is drawn at the button's size
        // from xTexStart, yTexStart.
        gg.m_280163_(current, x, y, xTexStart, yTexStart, width, height, width, height);
    }

    public void m_87963_(@Nonnull GuiGraphics gg, int mouseX, int mouseY, float partialTicks) {
        // In creative, x = guiLeft + 73 and y = guiTop + 38; otherwise x = guiLeft + 28 and y =
        // guiTop + 63, once the 60 and -20 below are added.
        int xOffset = parentGUI instanceof CreativeModeInventoryScreen ? 13 : -32;
        int yOffset = parentGUI instanceof CreativeModeInventoryScreen ? 58 : 83;
        this.m_252865_(parentGUI.getGuiLeft() + 60 + xOffset);
        this.m_253211_(parentGUI.getGuiTop() - 20 + yOffset);


        if(this.parentGUI instanceof CreativeModeInventoryScreen gui){
            this.f_93623_ = gui.m_258017_();

            if(!this.f_93623_){
                return;
            }
        }

        renderTexture(gg, ReleasesScreen.NATURE_ICON, ReleasesScreen.NATURE_ICON_HOVERED, this.m_252754_(), this.m_252907_(), this.f_94224_, this.f_94225_, this.f_94226_, this.f_93618_, this.f_93619_, this.f_94227_, this.f_94228_);
    }
}
