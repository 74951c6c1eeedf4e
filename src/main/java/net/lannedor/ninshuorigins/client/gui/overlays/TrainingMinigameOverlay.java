/*
 * Draws a client HUD overlay for two training minigames, a bench press panel and a taijutsu speed
 * trainer, chosen each frame from flags in the local player's capability variables. The OVERLAY
 * lambda picks at most one panel, with bench press taking precedence, and passes world time plus
 * the partial tick so moving parts animate smoothly between ticks. Each renderer scales the pose
 * to 0.75, lays out in scaled units, and restores the pose at the end. All minigame state is read
 * through getBoolean, getInt and getLong, which fall back to false or zero when the variables or a
 * key are absent. Both panels are nine-sliced from one 128x128 sheet through blitBenchSlice.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.lannedor.ninshuorigins.common.block.benchpress.BenchPressTrainingHandler;
import net.lannedor.ninshuorigins.common.block.training.TrainingStamina;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
public final class TrainingMinigameOverlay {

    private TrainingMinigameOverlay() {}

    /**
     * Colours are ARGB with a 0xFF alpha byte, so every fill and text run is fully opaque.
     */
    private static final int INK = 0xFF170D0B;
    private static final int GOLD = 0xFFE2B65E;
    private static final int PAPER = 0xFFF0DFC0;
    private static final int RED = 0xFF8E332B;
    private static final int GREEN = 0xFF78A86D;
    private static final int BENCH_TEXT = 0xFF38343C;
    private static final int BENCH_DEEP = 0xFF532F24;
    private static final int BENCH_MUTED = 0xFF6F4C35;
    private static final int BENCH_TRACK = 0xFF8E7263;
    /**
     * At 0.75 one layout unit is three quarters of a GUI pixel, so the renderers divide the screen
     * size by this to get the space they lay out in, e.g. a width of 480 becomes 640.
     */
    private static final float BENCH_UI_SCALE = 0.75F;
    private static final float SPEED_UI_SCALE = 0.75F;
    /**
     * Shared 128x128 sheet sliced by both drawBenchPanel and drawPlainTrainingPanel.
     */
    private static final ResourceLocation BENCH_PANEL_TEXTURE = new ResourceLocation(
            "ninshuorigins",
            "textures/gui/training/bench_press_panel.png");
    private static final ResourceLocation SPEED_TARGET_BACKGROUND = new ResourceLocation(
            "ninshuorigins",
            "textures/gui/jutsu/jutsuiconbase.png");
    private static final ResourceLocation SPEED_TARGET_BORDER = new ResourceLocation(
            "ninshuorigins",
            "textures/gui/jutsu/jutsuborder.png");
    private static final ResourceLocation SPEED_PUNCH_ACTIVE = new ResourceLocation(
            "ninshuorigins",
            "textures/gui/hud/taijutsumodeactive.png");
    private static final ResourceLocation SPEED_PUNCH_INACTIVE = new ResourceLocation(
            "ninshuorigins",
            "textures/gui/hud/taijutsumodedeactivated.png");
    private static final ResourceLocation SPEED_KICK_ICON = new ResourceLocation(
            "ninshuorigins",
            "textures/release/taijutsu/taijutsu1.png");
    private static final ResourceLocation SPEED_BAR_BACKGROUND = new ResourceLocation(
            "ninshuorigins",
            "textures/gui/main/ninjabarunfilled.png");
    private static final ResourceLocation SPEED_TIME_FILL = new ResourceLocation(
            "ninshuorigins",
            "textures/gui/main/ninjaspeedbarfill.png");
    private static final ResourceLocation SPEED_STAMINA_FILL = new ResourceLocation(
            "ninshuorigins",
            "textures/gui/main/ninjataijutsubarfill.png");

    /**
     * Registered overlay callback; it reads only client-side state and draws nothing unless a
     * training flag is set.
     */
    public static final IGuiOverlay OVERLAY = (gui, graphics, partialTick, width, height) -> {
        Minecraft minecraft = Minecraft.m_91087_();
        // Bails out when either client reference it needs is null, when the options flag is set,
        // or when the other client field holds a value, so the panel never draws in those states.
        if (minecraft.f_91074_ == null
                || minecraft.f_91073_ == null
                || minecraft.f_91066_.f_92062_
                || minecraft.f_91080_ != null) {
            return;
        }
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(minecraft.f_91074_);
        // Bench press is checked first, so if both flags were set only the bench panel would show.
        if (getBoolean(vars, "BenchPressTrainingActive")) {
            // Adding the partial tick to the integer world time gives a fractional time, which is
            // what lets the rhythm marker move between ticks.
            renderBench(graphics, minecraft.f_91062_, width,
                    minecraft.f_91073_.m_46467_() + partialTick, vars);
        } else if (getBoolean(vars, "TaijutsuSpeedTrainingActive")) {
            renderSpeedTrainer(graphics, minecraft.f_91062_, width, height,
                    minecraft.f_91073_.m_46467_() + partialTick, vars);
        }
    };

    private static void renderBench(GuiGraphics graphics, Font font, int screenWidth, double gameTime,
            Player_Capability.PlayerVariables vars) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(BENCH_UI_SCALE, BENCH_UI_SCALE, 1.0F);
        // Example: a screen width of 427 gives 427 / 0.75 = 569.33, floored to 569, so x = (569 -
        // 310) / 2 = 129.
        int scaledScreenWidth = Mth.m_14143_(screenWidth / BENCH_UI_SCALE);
        int width = 310;
        int height = 120;
        int x = (scaledScreenWidth - width) / 2;
        int y = 8;
        drawBenchPanel(graphics, x, y, width, height);

        // Clamped to 0..4 to match the five weight cells drawn below, so a stray stored value
        // still highlights a real cell.
        int tier = Mth.m_14045_(getInt(vars, "BenchPressTrainingWeightTier"), 0, 4);
        int kilograms = BenchPressTrainingHandler.getWeightKilograms(tier);
        int powerLevel = CombatProficiency.getSubstatProgress(vars,
                CombatProficiency.Discipline.TAIJUTSU,
                CombatProficiency.Substat.POWER).level();
        graphics.m_280614_(font, Component.m_237113_("LOAD  " + kilograms + " kg"),
                x + 29, y + 6, BENCH_TEXT, false);
        drawCentered(graphics, font, "BENCH PRESS TRAINING", x + width / 2, y + 6, BENCH_DEEP);
        String powerText = "POWER Lv " + powerLevel;
        graphics.m_280614_(font, Component.m_237113_(powerText),
                x + width - 10 - font.m_92895_(powerText), y + 6, BENCH_TEXT, false);
        int nextRequirement = BenchPressTrainingHandler.getNextWeightRequirement(tier);
        // A negative requirement from the handler marks the top tier, which has nothing left to
        // unlock.
        String progression = nextRequirement < 0 ? "ALL WEIGHT LEVELS UNLOCKED"
                : "NEXT WEIGHT UNLOCKS AT POWER Lv " + nextRequirement;
        drawCentered(graphics, font, progression, x + width / 2, y + 18, BENCH_MUTED);

        // Phase codes as the branches below treat them: 0 unracking, 1 ready for a rep, 2 rep in
        // progress, 3 racking, anything else session ending.
        int phase = getInt(vars, "BenchPressTrainingPhase");
        boolean repReady = phase == 1;
        int gaugeX = x + 12;
        int gaugeY = y + 32;
        int gaugeWidth = width - 24;
        graphics.m_280509_(gaugeX, gaugeY, gaugeX + gaugeWidth, gaugeY + 8, INK);
        // The inner track uses a lighter colour only while a rep can be taken, so the gauge looks
        // dimmed in every other phase.
        graphics.m_280509_(gaugeX + 1, gaugeY + 1, gaugeX + gaugeWidth - 1, gaugeY + 7,
                repReady ? BENCH_TRACK : 0xFF6E625D);
        int center = gaugeX + gaugeWidth / 2;
        if (repReady || phase == 2) {
            // With the 310 panel the gauge is 286 wide and usable width 281, so the good zone
            // half-width is round(281 * 7 / 32) = 61 and the perfect one round(281 * 3 / 32) = 26;
            // the 10 and 6 minimums only matter on much narrower gauges.
            int usableGaugeWidth = gaugeWidth - 5;
            int goodHalfWidth = Math.max(10, Math.round(usableGaugeWidth * 7 / 32.0F));
            int perfectHalfWidth = Math.max(6, Math.round(usableGaugeWidth * 3 / 32.0F));
            // The good zone is drawn first and the perfect zone over it, then the 3-pixel centre
            // tick last, so the narrower bands stay visible on top.
            graphics.m_280509_(center - goodHalfWidth, gaugeY + 1, center + goodHalfWidth + 1, gaugeY + 7,
                    0xFF765026);
            graphics.m_280509_(center - perfectHalfWidth, gaugeY + 1, center + perfectHalfWidth + 1, gaugeY + 7,
                    0xFF405638);
            graphics.m_280509_(center - 1, gaugeY, center + 2, gaugeY + 8, GREEN);
        }

        String instruction;
        int instructionColor = PAPER;
        if (repReady) {
            // The marker sweeps across the gauge once every 32 ticks.
            long origin = getLong(vars, "BenchPressTrainingRhythmOrigin");
            // Java's % on doubles keeps the sign of the dividend, so a time before the origin
            // gives a negative remainder that the next step shifts back into 0..32.
            double rhythmTick = (gameTime - origin) % 32.0D;
            if (rhythmTick < 0.0D) {
                rhythmTick += 32.0D;
            }
            float portion = (float) (rhythmTick / 32.0D);
            // The 2-pixel inset and the width minus 5 line the marker up with the zones: 16 ticks
            // after the origin gives portion 0.5, offset 2 + round(0.5 * 281) = 143, which equals
            // the centre offset of 286 / 2.
            int markerX = gaugeX + 2 + Math.round(portion * (gaugeWidth - 5));
            graphics.m_280509_(markerX - 1, gaugeY - 2, markerX + 2, gaugeY + 10, GOLD);
            instruction = "BAR UNRACKED  •  LEFT / RIGHT CLICK IN GREEN";
        } else if (phase == 2) {
            // During a rep the marker is pinned 5 pixels wide on the centre instead of sweeping.
            graphics.m_280509_(center - 2, gaugeY - 2, center + 3, gaugeY + 10, GOLD);
            instruction = "REP IN PROGRESS  •  DRIVE THE BAR";
        } else if (phase == 0) {
            instruction = "UNRACKING BAR  •  REPS ARE LOCKED";
        } else if (phase == 3) {
            instruction = "RACKING BAR  •  REPS ARE LOCKED";
        } else {
            instruction = "BAR SECURED  •  ENDING SESSION";
        }

        long feedbackUntil = getLong(vars, "BenchPressTrainingFeedbackUntil");
        // While the feedback window is open, codes 1 to 4 replace the phase instruction; any other
        // code leaves the phase text in place.
        if (gameTime <= feedbackUntil) {
            int feedback = getInt(vars, "BenchPressTrainingFeedback");
            if (feedback == 1) {
                instruction = "PERFECT REP  •  POWER XP";
                instructionColor = 0xFF3F623D;
            } else if (feedback == 2) {
                instruction = "CONTROLLED REP  •  CONDITIONING XP";
                instructionColor = BENCH_DEEP;
            } else if (feedback == 3) {
                instruction = "TOO SOON  •  CONDITIONING XP";
                instructionColor = 0xFF843B35;
            } else if (feedback == 4) {
                instruction = "TOO LATE  •  CONDITIONING XP";
                instructionColor = 0xFF843B35;
            }
        }
        // No feedback branch sets PAPER, so the colour still being PAPER means none applied, and
        // the default is swapped for text that reads on the light panel.
        if (instructionColor == PAPER) {
            instructionColor = BENCH_TEXT;
        }
        drawCentered(graphics, font, instruction, x + width / 2, y + 43, instructionColor);

        int streak = Math.max(0, getInt(vars, "BenchPressTrainingStreak"));
        // The stamina bar is 200 wide on the left, leaving the right side of the row for the
        // right-aligned streak text.
        drawBenchStaminaBar(graphics, font, vars, x + 12, y + 57, 200);
        String streakText = "REP STREAK  " + streak;
        graphics.m_280614_(font, Component.m_237113_(streakText),
                x + width - 12 - font.m_92895_(streakText), y + 58,
                streak > 0 ? BENCH_DEEP : BENCH_TEXT, false);

        int cellWidth = 54;
        int cellGap = 4;
        // Five 54-wide cells with 4-pixel gaps span 286, so (310 - 286) / 2 = 12 insets the row
        // exactly like the gauge.
        int weightsX = x + (width - (cellWidth * 5 + cellGap * 4)) / 2;
        int weightsY = y + 78;
        for (int weightTier = 0; weightTier < 5; weightTier++) {
            int requirement = BenchPressTrainingHandler.getWeightRequirement(weightTier);
            // A tier counts as unlocked once the POWER level reaches its requirement; the selected
            // tier is styled as active even if it is not unlocked.
            drawCompactBenchWeightCell(graphics, font,
                    weightsX + weightTier * (cellWidth + cellGap), weightsY,
                    cellWidth, BenchPressTrainingHandler.getWeightKilograms(weightTier),
                    requirement, tier == weightTier, powerLevel >= requirement);
        }

        String footer = repReady
                ? "A / D: CHANGE WEIGHT  •  CLICK: REP  •  SHIFT: EXIT"
                : "WAIT FOR THE BAR TO UNRACK  •  SHIFT: EXIT";
        drawCentered(graphics, font, footer, x + width / 2, y + 108, BENCH_TEXT);
        // Pops the pose pushed at the top so the 0.75 scale does not leak into later HUD drawing.
        graphics.m_280168_().m_85849_();
    }

    private static void renderSpeedTrainer(GuiGraphics graphics, Font font, int screenWidth, int screenHeight,
            double gameTime, Player_Capability.PlayerVariables vars) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(SPEED_UI_SCALE, SPEED_UI_SCALE, 1.0F);
        int scaledScreenWidth = Mth.m_14143_(screenWidth / SPEED_UI_SCALE);
        int scaledScreenHeight = Mth.m_14143_(screenHeight / SPEED_UI_SCALE);
        int width = 240;
        int height = 238;
        // The panel hugs the right edge with a 14-unit margin and never starts closer than 4 units
        // to the left.
        int x = Math.max(4, scaledScreenWidth - width - 14);
        int y = Math.max(4, (scaledScreenHeight - height) / 2);
        // When vertical centring would leave under 4 units below the panel, it is bottom-aligned
        // instead, e.g. scaled height 240: centring gives 1, raised to 4, 4 + 238 exceeds 236, so
        // y becomes 2.
        if (y + height > scaledScreenHeight - 4) {
            y = Math.max(0, scaledScreenHeight - height);
        }

        drawPlainTrainingPanel(graphics, x, y, width, height);
        drawCentered(graphics, font, "TAIJUTSU SPEED TRAINING",
                x + width / 2, y + 8, BENCH_DEEP);
        drawCentered(graphics, font, "HOLD A OR D  •  LMB PUNCH  •  RMB KICK",
                x + width / 2, y + 21, BENCH_TEXT);

        // Prompts 0 and 1 light the top punch cells under A and D, 2 and 3 the bottom kick cells;
        // any other value lights none.
        int prompt = getInt(vars, "TaijutsuSpeedTrainingPrompt");
        int cell = 46;
        int gap = 8;
        // With the 240 panel the 2x2 grid is 100 wide, so it starts 70 units in.
        int gridX = x + (width - (cell * 2 + gap)) / 2;
        int gridY = y + 47;
        drawCentered(graphics, font, "A", gridX + cell / 2, y + 35, BENCH_DEEP);
        drawCentered(graphics, font, "D", gridX + cell + gap + cell / 2, y + 35, BENCH_DEEP);
        graphics.m_280614_(font, Component.m_237113_("PUNCH"), x + 17, gridY + 18, BENCH_TEXT, false);
        graphics.m_280614_(font, Component.m_237113_("KICK"), x + 24, gridY + cell + gap + 18,
                BENCH_TEXT, false);

        drawAssetTargetCell(graphics, gridX, gridY, cell, prompt == 0, false);
        drawAssetTargetCell(graphics, gridX + cell + gap, gridY, cell, prompt == 1, false);
        drawAssetTargetCell(graphics, gridX, gridY + cell + gap, cell, prompt == 2, true);
        drawAssetTargetCell(graphics, gridX + cell + gap, gridY + cell + gap, cell, prompt == 3, true);

        long start = getLong(vars, "TaijutsuSpeedTrainingPromptStart");
        long deadline = getLong(vars, "TaijutsuSpeedTrainingPromptDeadline");
        // Fraction of the reaction window still left, clamped to 0..1; e.g. start 100, deadline
        // 140 and time 120 give 0.5. A deadline not after the start shows an empty bar instead of
        // dividing by zero or a negative span.
        float remaining = deadline <= start ? 0.0F
                : (float) Mth.m_14008_((deadline - gameTime) / (double) (deadline - start), 0.0D, 1.0D);
        drawCentered(graphics, font, "REACTION TIME", x + width / 2, y + 151, BENCH_MUTED);
        drawAssetProgressBar(graphics, x + 14, y + 161, remaining, SPEED_TIME_FILL);

        int maximum = TrainingStamina.getMaximum(vars);
        int stamina = Mth.m_14045_(TrainingStamina.get(vars), 0, maximum);
        // A non-positive maximum shows an empty bar rather than dividing by zero.
        float staminaPortion = maximum <= 0 ? 0.0F : stamina / (float) maximum;
        String staminaLabel = stamina == 0 ? "FULLY FATIGUED" : "STAMINA  " + stamina + " / " + maximum;
        drawCentered(graphics, font, staminaLabel, x + width / 2, y + 183,
                stamina == 0 ? RED : BENCH_MUTED);
        drawAssetProgressBar(graphics, x + 14, y + 193, staminaPortion, SPEED_STAMINA_FILL);

        int streak = Math.max(0, getInt(vars, "TaijutsuSpeedTrainingStreak"));
        // Streak is clamped at zero so a negative stored value never shows.
        drawCentered(graphics, font, "STREAK  " + streak + "  •  SHIFT TO EXIT",
                x + width / 2, y + 219, BENCH_TEXT);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Draws one 2x2 grid cell: a background inset 3 units, the punch or kick icon, and the
     * highlight border only when active.
     */
    private static void drawAssetTargetCell(GuiGraphics graphics, int x, int y, int size, boolean active, boolean kick) {
        int baseSize = size - 6;
        graphics.m_280411_(SPEED_TARGET_BACKGROUND, x + 3, y + 3, baseSize, baseSize,
                0.0F, 0.0F, 32, 32, 32, 32);
        if (kick) {
            if (!active) {
                // The kick icon has no separate inactive texture, so inactive kicks are drawn
                // greyed at 75% alpha instead.
                graphics.m_280246_(0.5F, 0.5F, 0.5F, 0.75F);
            }
            graphics.m_280411_(SPEED_KICK_ICON, x + 9, y + 9, size - 18, size - 18,
                    0.0F, 0.0F, 32, 32, 32, 32);
            // Resets the colour to opaque white; without it the grey tint would carry into every
            // later blit.
            graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            ResourceLocation icon = active ? SPEED_PUNCH_ACTIVE : SPEED_PUNCH_INACTIVE;
            // The punch icons sample the 44x37 area at (3, 6) of their 50x50 textures and stretch
            // it into the cell.
            graphics.m_280411_(icon, x + 7, y + 9, size - 14, size - 18,
                    3.0F, 6.0F, 44, 37, 50, 50);
        }
        if (active) {
            graphics.m_280411_(SPEED_TARGET_BORDER, x, y, size, size, 0.0F, 0.0F, 36, 36, 36, 36);
        }
    }

    private static void drawAssetProgressBar(GuiGraphics graphics, int x, int y, float portion, ResourceLocation fillTexture) {
        graphics.m_280163_(SPEED_BAR_BACKGROUND, x, y, 0.0F, 0.0F, 211, 19, 211, 19);
        // Fill is at most 205 wide, 6 less than the 211 background, leaving a 3-unit frame each
        // side; e.g. portion 0.5 gives round(102.5) = 103.
        int fillWidth = Math.round(205.0F * Mth.m_14036_(portion, 0.0F, 1.0F));
        if (fillWidth > 0) {
            // Only the left fillWidth columns of the 205-wide fill texture are drawn, so the bar
            // is cropped rather than squashed; a zero width skips the blit.
            graphics.m_280163_(fillTexture, x + 3, y + 3, 0.0F, 0.0F, fillWidth, 13, 205, 13);
        }
    }

    private static void drawBenchStaminaBar(GuiGraphics graphics, Font font,
            Player_Capability.PlayerVariables vars, int x, int y, int width) {
        int maximum = TrainingStamina.getMaximum(vars);
        int stamina = Mth.m_14045_(TrainingStamina.get(vars), 0, maximum);
        float portion = maximum <= 0 ? 0.0F : stamina / (float) maximum;
        graphics.m_280509_(x, y, x + width, y + 5, BENCH_DEEP);
        // The fill spans the 1-pixel-inset interior; at 30% or less it turns red, e.g. a 200 bar
        // at 0.30 shows 59 red pixels.
        int fill = Math.round((width - 2) * portion);
        graphics.m_280509_(x + 1, y + 1, x + 1 + fill, y + 4,
                portion > 0.30F ? 0xFF3F623D : 0xFF843B35);
        String label = stamina == 0 ? "FULLY FATIGUED" : "STA " + stamina + " / " + maximum;
        graphics.m_280614_(font, Component.m_237113_(label), x, y + 7,
                stamina == 0 ? 0xFF843B35 : BENCH_TEXT, false);
    }

    private static void drawCompactBenchWeightCell(GuiGraphics graphics, Font font, int x, int y,
            int width, int kilograms, int requirement, boolean selected, boolean unlocked) {
        // Style priority is selected, then unlocked, then locked, and only locked cells show the
        // required level.
        int border = selected ? BENCH_DEEP : unlocked ? 0xFF294C2D : 0xFF6E211D;
        int fill = selected ? 0xFFD0A958 : unlocked ? 0xFF466B43 : 0xFF88443D;
        graphics.m_280509_(x, y, x + width, y + 25, border);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + 24, fill);
        drawCentered(graphics, font, kilograms + " kg", x + width / 2, y + 3,
                selected ? BENCH_TEXT : PAPER);
        String status = selected ? "ACTIVE" : unlocked ? "AVAILABLE" : "Lv " + requirement;
        drawCentered(graphics, font, status, x + width / 2, y + 14,
                selected ? BENCH_TEXT : PAPER);
    }

    /**
     * Nine-slices the bench sheet: the four corners keep their source size, while the edges and
     * centre stretch the 1-pixel column at u 64 and row at v 20. For the 310x120 panel the
     * stretched middle is 203 by 91.
     */
    private static void drawBenchPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        int left = 54;
        int right = 53;
        int top = 20;
        int bottom = 9;
        int middleWidth = Math.max(1, width - left - right);
        int middleHeight = Math.max(1, height - top - bottom);

        blitBenchSlice(graphics, x, y, left, top, 10, 0, 54, 20);
        blitBenchSlice(graphics, x + left, y, middleWidth, top, 64, 0, 1, 20);
        blitBenchSlice(graphics, x + left + middleWidth, y, right, top, 65, 0, 53, 20);
        blitBenchSlice(graphics, x, y + top, left, middleHeight, 10, 20, 54, 1);
        blitBenchSlice(graphics, x + left, y + top, middleWidth, middleHeight, 64, 20, 1, 1);
        blitBenchSlice(graphics, x + left + middleWidth, y + top, right, middleHeight, 65, 20, 53, 1);
        blitBenchSlice(graphics, x, y + top + middleHeight, left, bottom, 10, 39, 54, 9);
        blitBenchSlice(graphics, x + left, y + top + middleHeight, middleWidth, bottom, 64, 39, 1, 9);
        blitBenchSlice(graphics, x + left + middleWidth, y + top + middleHeight,
                right, bottom, 65, 39, 53, 9);
    }

    /**
     * Same slice grid as the bench panel but takes only the outer 7 columns and the first 6 rows
     * of the top band, giving thinner borders; the right corners come from u 111.
     */
    private static void drawPlainTrainingPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        int left = 7;
        int right = 7;
        int top = 6;
        int bottom = 9;
        int middleWidth = Math.max(1, width - left - right);
        int middleHeight = Math.max(1, height - top - bottom);

        blitBenchSlice(graphics, x, y, 7, 6, 10, 0, 7, 6);
        blitBenchSlice(graphics, x + 7, y, middleWidth, 6, 64, 0, 1, 6);
        blitBenchSlice(graphics, x + 7 + middleWidth, y, 7, 6, 111, 0, 7, 6);
        blitBenchSlice(graphics, x, y + 6, 7, middleHeight, 10, 20, 7, 1);
        blitBenchSlice(graphics, x + 7, y + 6, middleWidth, middleHeight, 64, 20, 1, 1);
        blitBenchSlice(graphics, x + 7 + middleWidth, y + 6, 7, middleHeight, 111, 20, 7, 1);
        blitBenchSlice(graphics, x, y + 6 + middleHeight, 7, 9, 10, 39, 7, 9);
        blitBenchSlice(graphics, x + 7, y + 6 + middleHeight, middleWidth, 9, 64, 39, 1, 9);
        blitBenchSlice(graphics, x + 7 + middleWidth, y + 6 + middleHeight, 7, 9, 111, 39, 7, 9);
    }

    /**
     * Stretches a source rectangle of the 128x128 sheet to fill the destination rectangle.
     */
    private static void blitBenchSlice(GuiGraphics graphics, int x, int y, int width, int height,
            int u, int v, int sourceWidth, int sourceHeight) {
        graphics.m_280411_(BENCH_PANEL_TEXTURE, x, y, width, height, u, v,
                sourceWidth, sourceHeight, 128, 128);
    }

    /**
     * Text width is halved with integer division, so odd widths land half a pixel left of centre;
     * drawn without a shadow.
     */
    private static void drawCentered(GuiGraphics graphics, Font font, String text, int centerX, int y, int color) {
        graphics.m_280614_(font, Component.m_237113_(text), centerX - font.m_92895_(text) / 2, y, color, false);
    }

    /**
     * Only a stored Boolean true returns true; a null map, missing key or other type returns
     * false.
     */
    private static boolean getBoolean(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) {
            return false;
        }
        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean bool && bool;
    }

    /**
     * Any Number is accepted and narrowed with intValue, so a stored long is truncated; anything
     * else, or null variables, gives 0.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) {
            return 0;
        }
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Number number ? number.intValue() : 0;
    }

    /**
     * Same fallback rules as getInt, widened to long for tick timestamps.
     */
    private static long getLong(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) {
            return 0L;
        }
        Object value = vars.getData(key, Long.class.getName());
        return value instanceof Number number ? number.longValue() : 0L;
    }
}
