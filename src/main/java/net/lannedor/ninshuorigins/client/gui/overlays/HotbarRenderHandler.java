/*
 * Replaces the bottom of the vanilla HUD on the client. One Pre-overlay handler cancels the
 * vanilla health, air, mount health, food, experience and armor overlays. The other cancels the
 * vanilla hotbar and redraws it: a scaled background sheet chosen by whether the player's vehicle
 * is a Susanoo entity, then the vanilla selection frame, the nine hotbar items on an arched row,
 * and the offhand item beside the bar. Both handlers run for every overlay, filter by overlay id,
 * and share only the constants below.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooEntity;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooRibcageEntity;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class HotbarRenderHandler {

    private static final ResourceLocation HB_BASE    = new ResourceLocation("ninshuorigins", "textures/gui/hud/hbbase.png");
    private static final ResourceLocation HB_SUSANOO = new ResourceLocation("ninshuorigins", "textures/gui/hud/hbsusano.png");
    private static final ResourceLocation HB_OFFHAND = new ResourceLocation("ninshuorigins", "textures/gui/hud/hotbaroffhand.png");

    /** Cancel the vanilla health, air, mount health, food, experience and armor overlays. */
    @SubscribeEvent
    public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {

        // Each check is independent, so an overlay matching none of these ids is left alone; the
        // hotbar is handled separately by onHotbar.
        if (event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_HEALTH.id())) {
            event.setCanceled(true);
        }

        if (event.getOverlay().id().equals(VanillaGuiOverlay.AIR_LEVEL.id())) {
            event.setCanceled(true);
        }

        if(event.getOverlay().id().equals(VanillaGuiOverlay.MOUNT_HEALTH.id())){
            event.setCanceled(true);
        }

        if(event.getOverlay().id().equals(VanillaGuiOverlay.FOOD_LEVEL.id())){
            event.setCanceled(true);
        }

        if(event.getOverlay().id().equals(VanillaGuiOverlay.EXPERIENCE_BAR.id())){
            event.setCanceled(true);
        }

        if(event.getOverlay().id().equals(VanillaGuiOverlay.ARMOR_LEVEL.id())){
            event.setCanceled(true);
        }
    }

    private static final ResourceLocation WIDGETS  = new ResourceLocation("textures/gui/widgets.png");

    // selection quad in widgets
    private static final int SEL_U = 0, SEL_V = 22, SEL_W = 24, SEL_H = 22;

    // custom background sheet size (hbbase/hbsusano)
    private static final int SRC_W = 350;
    private static final int SRC_H = 100;

    // vanilla hotbar quad we replace
    private static final int VANILLA_BASE_W = 182;
    private static final int VANILLA_BASE_H = 22;

    // per-slot horizontal spacing in vanilla hotbar
    private static final int SLOT_SPACING = 20;

    // where items start inside the 182×22 hotbar
    private static final int ITEM_OFFSET = 2;

    // vertical item offset like vanilla (-1)
    private static final int Y_OFFSET = -1;

    /**
     * Offsets indexed by hotbar slot 0..8, so both arrays need nine entries and the selected index
     * must stay in that range. The Y values form an arch with its peak at slot 4 (-3), so slots 0
     * and 8 sit 4 px lower than slot 4. The X values push slots 5..7 right by 1..3 px.
     */
    private static final int[] SLOT_X_NUDGE = { 0, 0, 0, 0, 0, 1, 2, 3, 0 }; // slots 0..8
    private static final int[] SLOT_Y_NUDGE = { 1, 0, -1, -2, -3, -2, -1, 0, 1 };

    /**
     * Moves only the background down; slots and items keep their positions.
     */
    private static final int SUSANOO_Y_OFFSET = 6;

    // how much smaller the drawn quad is compared to the native SRC_W×SRC_H
    private static final float SCALE = 0.62f;

    /** Cancel the vanilla hotbar and draw our custom background + selector + items (no duplication). */
    @SubscribeEvent
    public static void onHotbar(RenderGuiOverlayEvent.Pre event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        // Hide if spectator
        event.setCanceled(true);
        // The event is cancelled before the spectator return, so spectators get no hotbar at all
        // rather than the vanilla one.
        if (player.m_5833_()) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int sw = mc.m_91268_().m_85445_(); // screen width
        int sh = mc.m_91268_().m_85446_(); // screen height

// 1) choose texture by riding (size ~350×100)
        boolean inSusanoo = player.m_20202_() instanceof SusanooEntity || player.m_20202_() instanceof SusanooRibcageEntity;
        ResourceLocation hotbarTex = inSusanoo ? HB_SUSANOO : HB_BASE;

// 2) draw size is the source size at draw scale
        int drawW = Math.round(SRC_W * SCALE);
        // With SCALE 0.62 this gives 217×62 (350×0.62 = 217, 100×0.62 = 62).
        int drawH = Math.round(SRC_H * SCALE);

// 3) position bottom-center, like vanilla; Susanoo shifts it down a bit
        int baseX  = sw / 2 - drawW / 2;
        int extraYOffset = inSusanoo ? SUSANOO_Y_OFFSET : 0;
        // At a 480×270 GUI: baseX = 240 − 108 = 132 and baseY = 270 − 62 − 1 = 207, or 213 when
        // riding a Susanoo.
        int baseY  = sh - drawH - 1 + extraYOffset;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, hotbarTex);

        guiGraphics.m_280168_().m_85836_();
        // The translation comes before the scale, so baseX-1 and baseY are screen pixels, while
        // coordinates drawn afterwards are in sheet pixels scaled by 0.62; the offhand piece at
        // (-12, 49) lands about 7 px left of and 30 px below the sheet origin.
        guiGraphics.m_280168_().m_252880_(baseX-1, baseY, 0);
        guiGraphics.m_280168_().m_85841_(SCALE, SCALE, 1f);
        if (player.m_21033_(EquipmentSlot.OFFHAND)) {
            guiGraphics.m_280163_(HB_OFFHAND, -12, 49, 0, 0, 38, 43, 38, 43);
        }

        guiGraphics.m_280163_(hotbarTex, 0, 0, 0, 0, SRC_W, SRC_H, SRC_W, SRC_H);

        // ==================================================
        // 1) SLOT COORDINATES (match vanilla offsets)
        //    Vanilla hotbar top-left is (screenWidth/2 - 91, screenHeight - 22)
        // ==================================================
        guiGraphics.m_280168_().m_85849_();

        int hotbarX = sw / 2 - 91 - 1;
        // Slot positions come from the vanilla hotbar origin, not from baseX/baseY, so the Susanoo
        // shift does not move them; at 480×270 this origin is (148, 238).
        int hotbarY = sh - 22 - 10;

        int selected = player.m_150109_().f_35977_;
        // For selected slot 4 at 480×270: selX = 148 + 80 − 1 = 227 and selY = 238 + 4 − 3 = 239.
        int selX = hotbarX + selected * SLOT_SPACING - 1;
        int selY = hotbarY + 4 + SLOT_Y_NUDGE[selected];
        RenderSystem.setShaderTexture(0, WIDGETS);
        guiGraphics.m_280218_(WIDGETS, selX, selY, SEL_U, SEL_V, SEL_W, SEL_H);

        for (int i = 0; i < 9; i++) {
            // At 480×270, slot 0 lands at x = 148+1+0+2+0 = 151 and slot 7 at x = 148+1+140+2+3 =
            // 294; items sit 4 px lower than the selector row.
            int ix = hotbarX + 1 + i * SLOT_SPACING + 2 + SLOT_X_NUDGE[i];
            int iy = hotbarY + 2 + 6 + SLOT_Y_NUDGE[i];
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                guiGraphics.m_280480_(stack, ix, iy);
                guiGraphics.m_280370_(mc.f_91062_, stack, ix, iy);
            }
        }

        // ==================================================
        // 3) OFFHAND ITEM (left/right depending on main hand)
        // ==================================================

        ItemStack off = player.m_21206_();
        if (!off.m_41619_()) {
            // The offhand item goes on the side opposite the main arm: left of the bar at x = 128,
            // or right of it at 148 + 182 + 4 = 334, both at y = 246 for 480×270.
            boolean mainHandRight = player.m_5737_() == HumanoidArm.RIGHT;
            int OFFHAND_LEFT_X  = hotbarX - 20;
            int OFFHAND_RIGHT_X = hotbarX + VANILLA_BASE_W + 4;
            int OFFHAND_Y       = hotbarY + 8;

            int offX = mainHandRight ? OFFHAND_LEFT_X : OFFHAND_RIGHT_X;
            guiGraphics.m_280480_(off, offX, OFFHAND_Y);
            guiGraphics.m_280370_(mc.f_91062_, off, offX, OFFHAND_Y);
        }

        RenderSystem.disableBlend();
    }
}
