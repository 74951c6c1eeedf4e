/*
 * Draws a container screen for the test-tube machine whose layout is one 364×250 texture scaled by
 * 0.6, with an energy bar and three progress gauges drawn over it. Each background pass lays down
 * the base texture, then the energy bar and three stage gauges read their progress and maximum
 * from the container and crop their textures to a height from scaledPixels. The gauges are
 * anchored by finding menu slots that belong to an ItemTestTubeEntity by machine slot index (1 and
 * 5 for stage 1, 8 and 6 for stages 2 and 3); if a slot is absent that gauge is skipped. Positions
 * are worked out in unscaled texture units and turned into screen pixels by multiplying by
 * UI_SCALE.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.lannedor.ninshuorigins.common.block.entities.ItemTestTubeEntity;
import net.lannedor.ninshuorigins.common.gui.dna.DNAContainer;

public class DnaScreen extends AbstractContainerScreen<DNAContainer> {

    // Textures
    private static final ResourceLocation TEX =
            new ResourceLocation("ninshuorigins", "textures/gui/dnatesttube/dnapage.png");

    private static final ResourceLocation BUBBLE_TEX =
            new ResourceLocation("ninshuorigins", "textures/gui/dnatesttube/dpredbubbles.png");

    private static final ResourceLocation BLOOD_TEX =
            new ResourceLocation("ninshuorigins", "textures/gui/dnatesttube/dpbloodstream.png");

    private static final ResourceLocation ENERGY_TEX =
            new ResourceLocation("ninshuorigins", "textures/gui/dnatesttube/dpenergybar.png");

    // Source sizes
    private static final int BLOOD_SRC_W = 24;
    private static final int BLOOD_SRC_H = 26;
    /**
     * The energy texture is 13×130; renderEnergyBar centres it with half these sizes and crops its
     * lit height out of the 130 rows.
     */
    private static final int ENERGY_SRC_W = 13;
    private static final int ENERGY_SRC_H = 130;

    /**
     * Native size of TEX; the constructor multiplies these by UI_SCALE to size the panel, 364 ×
     * 0.6 = 218.4 rounding to 218 and 250 × 0.6 = 150.
     */
    private static final int TEX_W = 364;
    private static final int TEX_H = 250;

    /**
     * Shift in texture units added to the energy bar position; it is multiplied by UI_SCALE before
     * use, so 240.4 moves the bar about 144 screen pixels.
     */
    private static final float ENERGY_X_OFFSET_SRC = 240.4f;
    private static final float ENERGY_Y_OFFSET_SRC = 40;

    /**
     * Used both to size the panel in the constructor and to convert between texture units and
     * screen pixels in each render helper.
     */
    private static final float UI_SCALE = 0.6f;

    // Background energy bar rect
    private static final int ENERGY_X = 36;
    private static final int ENERGY_Y = 20;
    private static final int ENERGY_W = 28;
    private static final int ENERGY_H = 210;

    // Bubble
    private static final int BUBBLE_SRC_W = 18;
    private static final int BUBBLE_SRC_H = 15;
    private static final float BUBBLE_SCALE = 0.6f;
    /**
     * Screen-pixel drop of the gauges below their slot midpoint; the helpers divide it by UI_SCALE
     * (45 / 0.6 = 75 units) and multiply back, so it lands as 45 px.
     */
    private static final int BUBBLE_Y_OFFSET = 45;

    private static final float BUBBLE_X_OFFSET_SRC = -0.5f;
    private static final float BUBBLE_Y_OFFSET_SRC = 0;

    private static final float STAGE2_EXTRA_Y_SRC = -60f; // put “2” above
    private static final float STAGE2_EXTRA_X_SRC = 10f;

    public DnaScreen(DNAContainer container, Inventory inv, Component title) {
        super(container, inv, title);
        // Panel size follows the scaled texture, 218×150, so f_97731_ becomes 150 − 94 = 56.
        this.f_97726_ = Math.round(TEX_W * UI_SCALE);
        this.f_97727_ = Math.round(TEX_H * UI_SCALE);
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    /**
     * Left empty so nothing is drawn in this pass; every gauge is drawn from m_7286_.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
    }

    // ---------------- Progress math ----------------

    private int menuIndexForMachineSlot(int beSlotId) {
        // Scans the menu's slots for one whose f_40218_ is an ItemTestTubeEntity and whose
        // getSlotIndex equals beSlotId, so other slots with the same index are passed over; the
        // first match wins and -1 makes each caller skip its gauge. Callers run this twice per
        // gauge every frame.
        for (int i = 0; i < this.f_97732_.f_38839_.size(); i++) {
            Slot s = this.f_97732_.f_38839_.get(i);
            if (s.f_40218_ instanceof ItemTestTubeEntity && s.getSlotIndex() == beSlotId) return i;
        }
        return -1;
    }

    private int energyPx() {
        int e = this.f_97732_.getEnergy();
        int m = Math.max(1, this.f_97732_.getMaxEnergy());
        return Math.round((e / (float) m) * (ENERGY_H * UI_SCALE));
    }

    /**
     * A non-positive max yields 0, avoiding a divide by zero; progress is clamped to 0..max and
     * the fraction rounded up, so any nonzero progress lights at least one row. Example: progress
     * 1, max 4, maxPixels 15 gives 0.25 × 15 = 3.75, rounded up to 4.
     */
    private static int scaledPixels(int progress, int max, int maxPixels) {
        if (max <= 0) return 0;
        progress = Math.max(0, Math.min(progress, max));
        int h = (int) Math.ceil((progress / (float) max) * maxPixels);
        return Math.min(h, maxPixels);
    }
    // ---------------- Main render ----------------

    @Override
    protected void m_7286_(GuiGraphics g, float partialTicks, int mouseX, int mouseY) {
        // Blend stays on for the background and all overlays and is turned off again at the end of
        // the pass.
        RenderSystem.enableBlend();

        // Base GUI (scaled)
        g.m_280168_().m_85836_();
        // Translating to f_97735_/f_97736_ and then scaling by 0.6 lets the background be drawn at
        // its native 364×250 size and fill the 218×150 panel; this transform is undone before the
        // overlays, which each set their own.
        g.m_280168_().m_252880_(this.f_97735_, this.f_97736_, 0.0f);
        g.m_280168_().m_85841_(UI_SCALE, UI_SCALE, 1.0f);

        g.m_280163_(TEX, 0, 0, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);

        g.m_280168_().m_85849_();

        // Overlays follow the background so they appear above it.
        renderEnergyBar(g);

        // Stage 1 bubble: bottle (1) -> first output (5), attached to test tube (center-ish)
        renderBubbleStage1(g);

        // Stage 2 bubble: identicated bottle (8) -> second output (6), attached to test tube
        // Put it above
        renderBubbleStage2Above(g, BUBBLE_Y_OFFSET + 16);

        // Both later gauges subtract deltaYpx from the 45 px drop: stage 2 passes 61 and ends
        // about 16 px above the midpoint of slots 8 and 6, while stage 3 passes 45 and cancels the
        // drop.
        renderBubbleStage3Down(g, BUBBLE_Y_OFFSET + 0);

        RenderSystem.disableBlend();
    }

    private void renderEnergyBar(GuiGraphics g) {
        // Fixed anchor in texture units; subtracting half the 13×130 texture and adding the
        // offsets gives (42.5 − 6.5 + 240.4, 85 − 65 + 40) = (276.4, 60), which at 0.6 becomes 166
        // and 36 pixels from the panel corner.
        float CX_SRC  = 42.5f;
        float CY_SRC  = 85f;
        float exSrc = (CX_SRC - ENERGY_SRC_W / 2f) + ENERGY_X_OFFSET_SRC;
        float eySrc = (CY_SRC - ENERGY_SRC_H / 2f) + ENERGY_Y_OFFSET_SRC;

        int ex = this.f_97735_ + Math.round(exSrc * UI_SCALE);
        int ey = this.f_97736_ + Math.round(eySrc * UI_SCALE);

        int litH = scaledPixels(this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy(), ENERGY_SRC_H);
        // With no energy, or a max of 0, nothing is drawn and no transform is applied.
        if (litH <= 0) return;

        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(ex + 0.2, ey, 0);
        g.m_280168_().m_85841_(UI_SCALE, UI_SCALE, 1.0f);

        // Taking the source row and the draw row from the bottom of the texture makes the lit part
        // grow upward: a quarter of the energy lights ceil(32.5) = 33 rows, copied from rows
        // 97–129 and drawn at the same local height.
        int srcV = ENERGY_SRC_H - litH;
        int dstY = srcV;
        RenderSystem.setShaderColor(1f, 1f, 1f, 1.0f);
        g.m_280163_(ENERGY_TEX, 0, dstY, 0, srcV, ENERGY_SRC_W, litH, ENERGY_SRC_W, ENERGY_SRC_H);
        g.m_280168_().m_85849_();
    }

    // ---------------- Helpers ----------------
    private int slotScreenX(int slotIndex) {
        // Slot coordinates are relative to f_97735_/f_97736_; adding them gives screen positions,
        // which the gauge helpers convert back to panel-relative units.
        return this.f_97735_ + this.f_97732_.f_38839_.get(slotIndex).f_40220_;
    }
    private int slotScreenY(int slotIndex) {
        return this.f_97736_ + this.f_97732_.f_38839_.get(slotIndex).f_40221_;
    }
    private int slotCenterX(int slotIndex) {
        // Adds 8 to the slot position to get the point the gauges treat as the slot's centre.
        return slotScreenX(slotIndex) + 8;
    }
    private int slotCenterY(int slotIndex) {
        return slotScreenY(slotIndex) + 8;
    }

    // ---- Stage 1 bubble (bottle 1 -> output 5) (midpoint)
    private void renderBubbleStage1(GuiGraphics g) {
        // Machine slots 1 and 5 are looked up only among test-tube slots; if either is missing the
        // gauge is not drawn.
        int idxBottle = menuIndexForMachineSlot(1);
        int idxOut = menuIndexForMachineSlot(5);
        if (idxBottle < 0 || idxOut < 0) return;

        int cxBottle = slotCenterX(idxBottle);
        int cyBottle = slotCenterY(idxBottle);
        int cxOutput = slotCenterX(idxOut);
        int cyOutput = slotCenterY(idxOut);

        // Integer midpoint of the two slot centres, truncated by the division.
        int centerX = (cxBottle + cxOutput) / 2;
        int centerY = (cyBottle + cyOutput) / 2;

        // Back to unscaled units so the bubble size and offsets apply in texture units:
        // subtracting half of 18 centres the bubble horizontally and BUBBLE_Y_OFFSET / UI_SCALE
        // adds 75 units. Example: a midpoint 60 px right of the corner gives 100 units, 90.5 after
        // centring and the −0.5 offset, and 54 px after scaling back.
        float centerXSrc = (centerX - this.f_97735_) / UI_SCALE;
        float centerYSrc = (centerY - this.f_97736_) / UI_SCALE;

        float bxSrc = centerXSrc - BUBBLE_SRC_W / 2f + BUBBLE_X_OFFSET_SRC;
        float bySrc = centerYSrc - BUBBLE_SRC_H / 2f + BUBBLE_Y_OFFSET / UI_SCALE + BUBBLE_Y_OFFSET_SRC;

        int bx = this.f_97735_ + Math.round(bxSrc * UI_SCALE);
        int by = this.f_97736_ + Math.round(bySrc * UI_SCALE);

        int litH = scaledPixels(this.f_97732_.getStage1Progress(), this.f_97732_.getStage1Max(), BUBBLE_SRC_H);

        g.m_280168_().m_85836_();
        // A fixed screen-pixel shift (−18.4, −0.2) is added after rounding, then the scale lets
        // the 18×15 bubble be drawn in texture units.
        g.m_280168_().m_85837_(bx - 18.4, by - 0.2, 0);
        g.m_280168_().m_85841_(UI_SCALE, UI_SCALE, 1.0f);

        if (litH > 0) {
            // Cropped from the bottom like the energy bar, so the bubble fills upward.
            int srcV = BUBBLE_SRC_H - litH;
            int dstY = srcV;
            RenderSystem.setShaderColor(1f, 1f, 1f, 1.0f);
            g.m_280163_(BUBBLE_TEX, 0, dstY, 0, srcV, BUBBLE_SRC_W, litH, BUBBLE_SRC_W, BUBBLE_SRC_H);
        }

        // Colour is reset to white even when litH is 0 and nothing was drawn.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1.0f);
        g.m_280168_().m_85849_();
    }

    private void renderBubbleStage2Above(GuiGraphics g, int deltaYpx) {
        // Same placement as stage 1 but for machine slots 8 and 6 and the stage 2 progress; it
        // differs only by the deltaYpx lift and a −122.4 px horizontal shift in the final
        // translation.
        int idxIdentBottle = menuIndexForMachineSlot(8);
        int idxSecondOut = menuIndexForMachineSlot(6);
        if (idxIdentBottle < 0 || idxSecondOut < 0) return;

        int cxA = slotCenterX(idxIdentBottle);
        int cyA = slotCenterY(idxIdentBottle);
        int cxB = slotCenterX(idxSecondOut);
        int cyB = slotCenterY(idxSecondOut);

        int centerX = (cxA + cxB) / 2;
        int centerY = (cyA + cyB) / 2;

        float centerXSrc = (centerX - this.f_97735_) / UI_SCALE;
        float centerYSrc = (centerY - this.f_97736_) / UI_SCALE;

        float bxSrc = centerXSrc - BUBBLE_SRC_W / 2f + BUBBLE_X_OFFSET_SRC + 0;
        float bySrc = centerYSrc - BUBBLE_SRC_H / 2f + BUBBLE_Y_OFFSET / UI_SCALE + BUBBLE_Y_OFFSET_SRC;

        int bx = this.f_97735_ + Math.round(bxSrc * UI_SCALE);
        int by = this.f_97736_ + Math.round(bySrc * UI_SCALE);
        by -= deltaYpx;

        int litH = scaledPixels(this.f_97732_.getStage2Progress(), this.f_97732_.getStage2Max(), BUBBLE_SRC_H);

        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(bx - 122.4, by + 0.2, 0);
        g.m_280168_().m_85841_(UI_SCALE, UI_SCALE, 1.0f);

        if (litH > 0) {
            int srcV = BUBBLE_SRC_H - litH;
            int dstY = srcV;
            RenderSystem.setShaderColor(1f, 1f, 1f, 1.0f);
            g.m_280163_(BUBBLE_TEX, 0, dstY, 0, srcV, BUBBLE_SRC_W, litH, BUBBLE_SRC_W, BUBBLE_SRC_H);
        }

        RenderSystem.setShaderColor(1f, 1f, 1f, 1.0f);
        g.m_280168_().m_85849_();
    }


    private void renderBubbleStage3Down(GuiGraphics g, int deltaYpx) {
        // Uses stage 2's slot pair but centres with the 24×26 blood texture size; the +122 added
        // to bx and the −122.1 in the translation nearly cancel, leaving a net −0.1 px.
        int idxIdentBottle = menuIndexForMachineSlot(8);
        int idxSecondOut   = menuIndexForMachineSlot(6);
        if (idxIdentBottle < 0 || idxSecondOut < 0) return;

        int cxA = slotCenterX(idxIdentBottle);
        int cyA = slotCenterY(idxIdentBottle);
        int cxB = slotCenterX(idxSecondOut);
        int cyB = slotCenterY(idxSecondOut);

        int centerX = (cxA + cxB) / 2;
        int centerY = (cyA + cyB) / 2;

        float centerXSrc = (centerX - this.f_97735_) / UI_SCALE;
        float centerYSrc = (centerY - this.f_97736_) / UI_SCALE;

        float bxSrc = centerXSrc - BLOOD_SRC_W / 2f + BUBBLE_X_OFFSET_SRC;
        float bySrc = centerYSrc - BLOOD_SRC_H / 2f + BUBBLE_Y_OFFSET / UI_SCALE + BUBBLE_Y_OFFSET_SRC;

        int bx = this.f_97735_ + Math.round(bxSrc * UI_SCALE) + 122;
        int by = this.f_97736_ + Math.round(bySrc * UI_SCALE);
        by -= deltaYpx;

        int litH = scaledPixels(this.f_97732_.getStage3Progress(), this.f_97732_.getStage3Max(), BLOOD_SRC_H);

        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(bx - 122.1, by + 0.2, 0);
        g.m_280168_().m_85841_(UI_SCALE, UI_SCALE, 1.0f);

        // Unlike the bubbles, rows start at the top and are drawn at local y 0, so the stream
        // grows downward: a quarter of stage 3 progress shows ceil(6.5) = 7 rows.
        if (litH > 0) {
            RenderSystem.setShaderColor(1f, 1f, 1f, 1.0f);

            // BLOOD_TEX is full 24x26; only the top litH rows are drawn
            g.m_280163_(
                    BLOOD_TEX,
                    0, 0,
                    0, 0,
                    BLOOD_SRC_W,
                    litH,
                    BLOOD_SRC_W,  // full texture is 24x26
                    BLOOD_SRC_H
            );
        }

        RenderSystem.setShaderColor(1f, 1f, 1f, 1.0f);
        g.m_280168_().m_85849_();
    }


    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // m_280273_ runs before super and m_280072_ after, so whatever the first draws lies under
        // everything super draws and the last lies over it.
        this.m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        this.m_280072_(g, mx, my);
    }
}
