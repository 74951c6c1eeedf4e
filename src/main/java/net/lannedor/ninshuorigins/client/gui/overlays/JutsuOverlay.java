/*
 * Draws a row of release slots on the HUD through the OVERLAY callback. For each of eight indices,
 * renderSlot reads the player's release capability and draws a background and the release item.
 * For the current release it also draws a border and a column of three jutsu icons above the slot
 * (previous, current, next), each marked when locked or on cooldown. Items are drawn by renderItem
 * and renderGuiItem on RenderSystem's model-view stack rather than the GuiGraphics pose.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class JutsuOverlay {

    // Icon locations
    private static final ResourceLocation SLOT_BACKGROUND = new ResourceLocation("ninshuorigins", "textures/gui/jutsu/jutsuiconbase.png");
    private static final ResourceLocation SLOT_FOREGROUND = new ResourceLocation("ninshuorigins", "textures/gui/jutsu/jutsuborder.png");
    private static final ResourceLocation COOLDOWN_ICON = new ResourceLocation("ninshuorigins", "textures/gui/jutsu/timericon.png");
    private static final ResourceLocation LOCKED_ICON = new ResourceLocation("ninshuorigins", "textures/gui/jutsu/lockicon.png");


    /**
     * x and y are the slot's top-left corner and slotSize is its square edge; index picks both the
     * release stack and whether this slot is the current release.
     */
    public static void renderSlot(Player player, GuiGraphics guiGraphics, int x, int y, int index, int slotSize){

        Release_Capability.Releases releases = CapabilityUtils.getReleases(player);
        ItemStack stack = releases.getStackAtIndex(index);

        // This is the main background what stay always there
        guiGraphics.m_280163_(SLOT_BACKGROUND, x, y, 0, 0, slotSize, slotSize, slotSize, slotSize);

        // Renders the main Item what is at that position

        renderItem(guiGraphics, stack, x, y, 14.0F);
        // renderGuiItem turns depth testing back on, so it is switched off again here before the
        // border and icons are drawn over the item.
        RenderSystem.disableDepthTest();

        int currentRelease = releases.getCurrent_Release();
        if (index == currentRelease){
            guiGraphics.m_280163_(SLOT_FOREGROUND, x, y, 0, 0, slotSize, slotSize, slotSize, slotSize);

            if (!stack.m_41619_()){

                renderReleaseIcons(guiGraphics, stack, slotSize, ((Release_Base)stack.m_41720_()).getCurrentJutsuIndexFromStack(stack), x, y);
            }
        }

    }
    /**
     * Stacks three icons upward from the slot: i = 0 is the jutsu before the selected one, i = 1
     * the selected one at full slotSize with a border, and i = 2 the one after. With slotSize 16
     * the outer icons are 14 px with tops at y − 14 and y − 44, and the middle one's top is at y −
     * 30, so they sit flush. The 14 px icons shift right by 1 to centre on the 16 px column.
     */
    public static void renderReleaseIcons(GuiGraphics guiGraphics, ItemStack stack, int slotSize, int jutsuCurrentSelected, int x, int y){

        int scale = slotSize -2;
        Player player = Minecraft.m_91087_().f_91074_;

        for (int i = 0; i < 3; i++){
            int jutsuID = jutsuCurrentSelected;

            if (i == 0){
                jutsuID = jutsuCurrentSelected - 1;
            }
            else if (i == 2){
                jutsuID = jutsuCurrentSelected + 1;
            }

            NinshuJutsu jutsu = ((Release_Base)stack.m_41720_()).getJutsu(jutsuID);
            ResourceLocation jutsuIcon = jutsu.getIconLocation(player);

            int xPos = x;
            int yPos = y;
            int mainScale = scale;

            if (i == 0){
                xPos = x + 1;
                yPos = y - (14) - (i * 14);
            }
            else if (i == 1){
                xPos = x;
                yPos = y - (14) - (i * 16);
                mainScale = slotSize;
            }
            else if (i == 2){
                xPos = x + 1;
                yPos = y - (16) - (i * 14);
            }

            guiGraphics.m_280163_(SLOT_BACKGROUND, xPos, yPos, 0, 0, mainScale, mainScale, mainScale, mainScale); // This is the slot background

            guiGraphics.m_280163_(jutsuIcon, xPos, yPos, 0, 0, mainScale, mainScale, mainScale, mainScale);

            // Layers are drawn in order: background, icon, lock, cooldown timer, and for the
            // middle icon the border last, so the border stays above both markers.
            if (!jutsu.isUnlocked(player, player.m_9236_()))
                guiGraphics.m_280163_(LOCKED_ICON, xPos, yPos, 0, 0, mainScale, mainScale, mainScale, mainScale);

            if (jutsu.onCooldown(player, player.m_9236_()))
                guiGraphics.m_280163_(COOLDOWN_ICON, xPos, yPos, 0, 0, mainScale, mainScale, mainScale, mainScale);

            if (i == 1){
                guiGraphics.m_280163_(SLOT_FOREGROUND, xPos, yPos, 0, 0, mainScale, mainScale, mainScale, mainScale);
            }
        }

    }

    /**
     * The BakedModel passed on is the result of m_174264_ called with two nulls and 0; renderSlot
     * draws at scale 14.
     */
    public static void renderItem(GuiGraphics guiGraphics, ItemStack stack, int x, int y, float scale) {
        ItemRenderer renderer = Minecraft.m_91087_().m_91291_();
        renderer.m_174264_(stack, null, null, 0);

        // Render the item through the model view stack
        renderGuiItem(stack, x, y, renderer.m_174264_(stack, null, null, 0), scale);
    }

    /**
     * Places the item with RenderSystem's model-view stack, so transforms on the guiGraphics pose
     * do not apply here. The stack is moved to (x + 8, y + 8) at depth 100 to centre on a 16 px
     * slot, flipped on Y, then scaled evenly.
     */
    public static void renderGuiItem(ItemStack stack, int x, int y, BakedModel bakedmodel, float scale) {
        ItemRenderer renderer =  Minecraft.m_91087_().m_91291_();
        Minecraft.m_91087_().m_91097_().m_118506_(TextureAtlas.f_118259_).m_117960_(false, false);
        RenderSystem.setShaderTexture(0, TextureAtlas.f_118259_);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        PoseStack posestack = RenderSystem.getModelViewStack();
        posestack.m_85836_();
        posestack.m_85837_(x, y, 100.0D);
        posestack.m_85837_(8.0D, 8.0D, 0.0D);
        posestack.m_85841_(1.0F, -1.0F, 1.0F);
        posestack.m_85841_(scale, scale, scale);
        // The matrix is uploaded after the pose changes and again after the matching pop at the
        // end, so later draws use the restored matrix.
        RenderSystem.applyModelViewMatrix();
        // A fresh PoseStack is passed because all placement is already in the model-view matrix.
        PoseStack posestack1 = new PoseStack();
        MultiBufferSource.BufferSource multibuffersource$buffersource = Minecraft.m_91087_().m_91269_().m_110104_();
        // The same flag reverts the lighting change after the draw.
        boolean flag = !bakedmodel.m_7547_();
        if (flag) {
            Lighting.m_84930_();
        }
        renderer.m_115143_(stack, ItemDisplayContext.GUI, false, posestack1, multibuffersource$buffersource, 15728880, OverlayTexture.f_118083_, bakedmodel);
        multibuffersource$buffersource.m_109911_();
        // Depth testing is left on when this returns; callers drawing on top must turn it off
        // again, as renderSlot does.
        RenderSystem.enableDepthTest();

        if (flag) {
            Lighting.m_84931_();
        }

        posestack.m_85849_();
        RenderSystem.applyModelViewMatrix();
    }


    /**
     * x is the horizontal centre and y the bottom edge; slots start 100 px right of centre at y −
     * 20, so at width 480 the eight 16 px slots span x = 340 to 468.
     */
    public static IGuiOverlay OVERLAY = (gui, guiGraphics, partialTick, width, height) -> {

        int x = width / 2;
        int y = height;

        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();

        Player_Capability.PlayerVariables playerVariables = Minecraft.m_91087_().f_91074_.getCapability(Player_Capability.PLAYER_VARIABLES, null).orElse(new Player_Capability.PlayerVariables());

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.setShaderTexture(0, SLOT_BACKGROUND);

        final int slotSize = 16;

        for (int i =0; i<8; i++){
            renderSlot(Minecraft.m_91087_().f_91074_, guiGraphics, x + 100 + (i * slotSize), y -20, i, slotSize);
        }

        // Puts depth mask, blend function, depth test and colour back, so overlays drawn after
        // this one start from default state.
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1, 1, 1, 1);

    };


}
