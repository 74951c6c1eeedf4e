/*
 * Draws the ninja level page of the main menu: two background layers, a large Ninja experience
 * bar, and five smaller bars for Kenjutsu, Taijutsu, speed training, Summoning and Wit, each with
 * a translated caption. Each renderBg call reads the local player's capability variables, eases
 * the displayed values toward the real ones, and turns them into fill widths through scaledWidth.
 * init seeds those displayed values from the current data, so the bars open at their real length
 * rather than growing from zero. Hovering the Kenjutsu or Taijutsu caption shows a tooltip listing
 * that discipline's substats.
 */
package net.lannedor.ninshuorigins.client.gui.mm_pages;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.client.gui.screens.MainMenuScreen;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.lannedor.ninshuorigins.common.data.SkillXpRules;

import org.jetbrains.annotations.NotNull;

public class LevelPage extends Page {
    /**
     * These displayed values are eased toward the stored experience on every frame. They drive
     * only the fill widths; the captions show the exact values.
     */
    private float displayedNinjaXp = 0f;
    private float displayedTaijutsuXp = 0f;
    private float displayedKenjutsuXp = 0f;
    private float displayedWitXp = 0f;
    private float displayedSummoningXp = 0f;

    private static final ResourceLocation BG = tex("textures/gui/main/ninjapagebackground.png");
    private static final ResourceLocation BGLEVEL = tex("textures/gui/main/ninjapagelevel.png");
    private static final ResourceLocation NINJA_FRAME = tex("textures/gui/main/ninjaexperiencebar.png");
    private static final ResourceLocation NINJA_FILL = tex("textures/gui/main/ninjaexperiencebarfill.png");
    private static final ResourceLocation BAR_UNFILLED = tex("textures/gui/main/ninjabarunfilled.png");
    private static final ResourceLocation TAI_FILL = tex("textures/gui/main/ninjataijutsubarfill.png");
    private static final ResourceLocation KEN_FILL = tex("textures/gui/main/ninjakenjutsubarfill.png");
    private static final ResourceLocation SPE_FILL = tex("textures/gui/main/ninjaspeedbarfill.png");
    private static final ResourceLocation WIT_FILL = tex("textures/gui/main/ninjawitbarfill.png");
    private static final ResourceLocation SUM_FILL = tex("textures/gui/main/ninjasummoningbarfill.png");

    /**
     * Both background textures are drawn at this full size, in one piece.
     */
    private static final int BG_W = 360;
    private static final int BG_H = 225;

    private static final int NINJA_FRAME_W = 273;
    private static final int NINJA_FRAME_H = 45;
    private static final int NINJA_FILL_W = 260;
    private static final int NINJA_FILL_H = 27;

    /**
     * Outer size of each small bar frame. Its fill texture is 205 by 13 and is drawn 3 pixels
     * inside, leaving (211 - 205) / 2 = 3 pixels of border on each side.
     */
    private static final int SMALL_BAR_W = 211;
    private static final int SMALL_BAR_H = 19;

    private float displayedSpeedStat = 0f;
    /**
     * Tick total for a full speed bar: 144000 / 20 / 60 = 120 minutes, which matches the two hours
     * passed to pluralHours.
     */
    private static final int SPEED_CAP = 144000; // 2 hours at 20 tps

    public LevelPage(MainMenuScreen mainMenu) {
        super(mainMenu);
    }

    @Override
    public void renderBg(@NotNull GuiGraphics guiGraphics, int pageX, int pageY, float partialTicks, int mouseX, int mouseY) {
        // The parent call marks the page and its buttons visible on every frame.
        super.renderBg(guiGraphics, pageX, pageY, partialTicks, mouseX, mouseY);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280246_(1f, 1f, 1f, 1f);

        guiGraphics.m_280163_(BG, pageX, pageY, 0, 0, BG_W, BG_H, BG_W, BG_H);
        guiGraphics.m_280163_(BGLEVEL, pageX, pageY, 0, 0, BG_W, BG_H, BG_W, BG_H);

        // A fresh PlayerVariables is used when the capability is absent, so every read below falls
        // back to its default.
        Player_Capability.PlayerVariables vars =
                Minecraft.m_91087_().f_91074_
                        .getCapability(Player_Capability.PLAYER_VARIABLES, null)
                        .orElse(new Player_Capability.PlayerVariables());

        // Experience defaults to 0 and levels to 1 when a key is missing or unreadable, so the
        // SkillXpRules lookups below get level 1 rather than 0.
        int ninjaXp = safeGetInt(vars, "NinjaXp", 0);
        int ninjaLevel = safeGetInt(vars, "NinjaLevel", 1);

        int witXp = safeGetInt(vars, "WitXp", 0);
        int witLevel = safeGetInt(vars, "Wit", 1);

        int summoningXp = safeGetInt(vars, "SummoningXp", 0);
        int summoningLevel = safeGetInt(vars, "Summoning", 1);

        // Taijutsu and Kenjutsu come from CombatProficiency's combined progress rather than from
        // stored keys. The same objects also supply the maximums and the exact levels used in the
        // captions.
        CombatProficiency.OverallProgress taijutsuProgress = CombatProficiency.getOverallProgress(vars, CombatProficiency.Discipline.TAIJUTSU);
        CombatProficiency.OverallProgress kenjutsuProgress = CombatProficiency.getOverallProgress(vars, CombatProficiency.Discipline.KENJUTSU);

        int taijutsuXp = taijutsuProgress.xp();
        int kenjutsuXp = kenjutsuProgress.xp();

        // The small bars share one x offset and are stacked 20 pixels apart, from y 85 down to y
        // 165, with Wit lowest.
        int ninjaFrameX = pageX + 53;
        int ninjaFrameY = pageY + 42;

        int witBarX = pageX + 73;
        int witBarY = pageY + 165;

        int kenjutsuBarX = pageX + 73;
        int kenjutsuBarY = pageY + 85;

        int taijutsuBarX = pageX + 73;
        int taijutsuBarY = pageY + 105;

        int speedBarX = pageX + 73;
        int speedBarY = pageY + 125;

        int summoningBarX = pageX + 73;
        int summoningBarY = pageY + 145;

        // Maximum experience for each skill's current level; this is the denominator of every fill
        // ratio.
        int ninjaMaxXp = SkillXpRules.maxXp(SkillXpRules.SkillId.NINJA, ninjaLevel);
        int witMaxXp = SkillXpRules.maxXp(SkillXpRules.SkillId.WIT, witLevel);
        int kenjutsuMaxXp = kenjutsuProgress.maxXp();
        int taijutsuMaxXp = taijutsuProgress.maxXp();
        int summoningMaxXp = SkillXpRules.maxXp(SkillXpRules.SkillId.SUMMONING, summoningLevel);

        // Speed training progress
        int speedStat = safeGetInt(vars, "SpeedStat", 0);
        // The speed stat is eased toward the stored tick count with the same factor as the
        // experience values.
        this.displayedSpeedStat = Mth.m_14179_(0.12f, this.displayedSpeedStat, speedStat);

        // Unfilled bars
        guiGraphics.m_280163_(BAR_UNFILLED, witBarX, witBarY, 0, 0, SMALL_BAR_W, SMALL_BAR_H, SMALL_BAR_W, SMALL_BAR_H);
        guiGraphics.m_280163_(BAR_UNFILLED, kenjutsuBarX, kenjutsuBarY, 0, 0, SMALL_BAR_W, SMALL_BAR_H, SMALL_BAR_W, SMALL_BAR_H);
        guiGraphics.m_280163_(BAR_UNFILLED, taijutsuBarX, taijutsuBarY, 0, 0, SMALL_BAR_W, SMALL_BAR_H, SMALL_BAR_W, SMALL_BAR_H);
        guiGraphics.m_280163_(BAR_UNFILLED, speedBarX, speedBarY, 0, 0, SMALL_BAR_W, SMALL_BAR_H, SMALL_BAR_W, SMALL_BAR_H);
        guiGraphics.m_280163_(BAR_UNFILLED, summoningBarX, summoningBarY, 0, 0, SMALL_BAR_W, SMALL_BAR_H, SMALL_BAR_W, SMALL_BAR_H);

        // Main Ninja frame
        guiGraphics.m_280163_(NINJA_FRAME, ninjaFrameX, ninjaFrameY, 0, 0, NINJA_FRAME_W, NINJA_FRAME_H, NINJA_FRAME_W, NINJA_FRAME_H);

        // smoothing
        float lerpAlpha = 0.12f;
        // Each frame moves a displayed value 12 percent of the remaining gap. Going from 0 toward
        // 100 it reads 12, then 22.56, then about 31.9, approaching the target without a fixed
        // final frame.
        this.displayedNinjaXp = Mth.m_14179_(lerpAlpha, this.displayedNinjaXp, ninjaXp);
        this.displayedWitXp = Mth.m_14179_(lerpAlpha, this.displayedWitXp, witXp);
        this.displayedKenjutsuXp = Mth.m_14179_(lerpAlpha, this.displayedKenjutsuXp, kenjutsuXp);
        this.displayedTaijutsuXp = Mth.m_14179_(lerpAlpha, this.displayedTaijutsuXp, taijutsuXp);
        this.displayedSummoningXp = Mth.m_14179_(lerpAlpha, this.displayedSummoningXp, summoningXp);

        // The ninja fill spans up to 260 pixels and the small fills up to 205, the widths of their
        // fill textures.
        int ninjaFillW = scaledWidth(this.displayedNinjaXp, ninjaMaxXp, NINJA_FILL_W);
        int witFillW = scaledWidth(this.displayedWitXp, witMaxXp, 205);
        int kenjutsuFillW = scaledWidth(this.displayedKenjutsuXp, kenjutsuMaxXp, 205);
        int taijutsuFillW = scaledWidth(this.displayedTaijutsuXp, taijutsuMaxXp, 205);
        int summoningFillW = scaledWidth(this.displayedSummoningXp, summoningMaxXp, 205);
        // Speed is measured against the fixed cap rather than a per-level maximum.
        int speedFillW = scaledWidth(this.displayedSpeedStat, SPEED_CAP, 205);

        // Ninja fill
        if (ninjaFillW > 0) {
            // Fills are skipped at zero width. Otherwise only the left fillW pixels of the texture
            // are drawn, with the full texture size given so the slice is cut rather than
            // squeezed; the ninja fill sits 9 pixels inside its frame on both axes.
            guiGraphics.m_280163_(NINJA_FILL, ninjaFrameX + 9, ninjaFrameY + 9, 0, 0, ninjaFillW, NINJA_FILL_H, NINJA_FILL_W, NINJA_FILL_H);
        }

        // Wit fill
        if (witFillW > 0) {
            guiGraphics.m_280163_(WIT_FILL, witBarX + 3, witBarY + 3, 0, 0, witFillW, 13, 205, 13);
        }

        // Kenjutsu fill
        if (kenjutsuFillW > 0) {
            guiGraphics.m_280163_(KEN_FILL, kenjutsuBarX + 3, kenjutsuBarY + 3, 0, 0, kenjutsuFillW, 13, 205, 13);
        }

        // Taijutsu fill
        if (taijutsuFillW > 0) {
            guiGraphics.m_280163_(TAI_FILL, taijutsuBarX + 3, taijutsuBarY + 3, 0, 0, taijutsuFillW, 13, 205, 13);
        }

        // speed fill
        if (speedFillW > 0) {
            guiGraphics.m_280163_(SPE_FILL, speedBarX + 3, speedBarY + 3, 0, 0, speedFillW, 13, 205, 13);
        }

// summoning fill
        if (summoningFillW > 0) {
            guiGraphics.m_280163_(SUM_FILL, summoningBarX + 3, summoningBarY + 3, 0, 0, summoningFillW, 13, 205, 13);
        }

        Font font = Minecraft.m_91087_().f_91062_;
        double totalMinutes = SPEED_CAP / 20.0 / 60.0;

        // The caption uses the unsmoothed stat clamped to the cap, so the text stays exact while
        // the bar animates. At 72000 ticks this gives 60 minutes and 50 percent.
        double progressMinutes = (Math.min(speedStat, SPEED_CAP) / 20.0) / 60.0;
        double speedPortion = Math.min(speedStat, SPEED_CAP) / (double) SPEED_CAP;

        long totalHours = 2L;
        // The int cast truncates the percentage, so 99.9 percent shows as 99 and only the full cap
        // shows 100.
        Component speedText = Component.m_237110_("gui.ninshuorigins.level_page.speed_training",
                formatHM(progressMinutes),
                pluralHours(totalHours),
                (int)(speedPortion * 100.0));
        // Centres the caption over the 211-pixel frame, 5 pixels above its top. A 151-pixel
        // caption starts (211 - 151) / 2 = 30 pixels in.
        int speedTextX = speedBarX + (SMALL_BAR_W - font.m_92852_(speedText)) / 2;
        int speedTextY = speedBarY - 5;
        guiGraphics.m_280614_(font, speedText, speedTextX, speedTextY, 0xFFFFFF, true);

        // main ninja text
        Component ninjaText = Component.m_237110_("gui.ninshuorigins.level_page.ninja",
                ninjaLevel, ninjaXp, ninjaMaxXp);
        // Dividing the leftover space by 6 instead of 2 places the ninja caption left of centre. A
        // 153-pixel caption on the 273-pixel frame starts (273 - 153) / 6 = 20 pixels in.
        int ninjaTextX = ninjaFrameX + (NINJA_FRAME_W - font.m_92852_(ninjaText)) / 6;
        int ninjaTextY = ninjaFrameY - 1;
        guiGraphics.m_280614_(font, ninjaText, ninjaTextX, ninjaTextY, 0xFFFFFF, true);

        // wit text
        Component witText = Component.m_237110_("gui.ninshuorigins.level_page.wit",
                witLevel, witXp, witMaxXp);
        int witTextX = witBarX + (SMALL_BAR_W - font.m_92852_(witText)) / 2;
        int witTextY = witBarY - 5;
        guiGraphics.m_280614_(font, witText, witTextX, witTextY, 0xFFFFFF, true);

        // Kenjutsu text
        Component kenText = Component.m_237110_("gui.ninshuorigins.level_page.kenjutsu",
                formatCombatLevel(kenjutsuProgress.exactLevel()), kenjutsuXp, kenjutsuMaxXp);
        // Combat captions show the possibly fractional exact level through formatCombatLevel,
        // while Ninja, Wit and Summoning show whole stored levels.
        int kenTextX = kenjutsuBarX + (SMALL_BAR_W - font.m_92852_(kenText)) / 2;
        int kenTextY = kenjutsuBarY - 5;
        guiGraphics.m_280614_(font, kenText, kenTextX, kenTextY, 0xFFFFFF, true);

        // Taijutsu text
        Component taiText = Component.m_237110_("gui.ninshuorigins.level_page.taijutsu",
                formatCombatLevel(taijutsuProgress.exactLevel()), taijutsuXp, taijutsuMaxXp);
        int taiTextX = taijutsuBarX + (SMALL_BAR_W - font.m_92852_(taiText)) / 2;
        int taiTextY = taijutsuBarY - 5;
        guiGraphics.m_280614_(font, taiText, taiTextX, taiTextY, 0xFFFFFF, true);

        // Summoning text
        Component sumText = Component.m_237110_("gui.ninshuorigins.level_page.summoning",
                summoningLevel, summoningXp, summoningMaxXp);
        int sumTextX = summoningBarX + (SMALL_BAR_W - font.m_92852_(sumText)) / 2;
        int sumTextY = summoningBarY - 5;
        guiGraphics.m_280614_(font, sumText, sumTextX, sumTextY, 0xFFFFFF, true);

        // Ends the transform scope opened at the start of the method before the tooltips are
        // drawn.
        guiGraphics.m_280168_().m_85849_();

        // The hit boxes reuse the caption positions and widths computed above. The else-if lets at
        // most one tooltip show, and Kenjutsu wins if both match.
        if (isHoveringText(mouseX, mouseY, kenTextX, kenTextY, font.m_92852_(kenText), font)) {
            guiGraphics.m_280666_(font, buildSubstatTooltip(vars, CombatProficiency.Discipline.KENJUTSU), mouseX, mouseY);
        } else if (isHoveringText(mouseX, mouseY, taiTextX, taiTextY, font.m_92852_(taiText), font)) {
            guiGraphics.m_280666_(font, buildSubstatTooltip(vars, CombatProficiency.Discipline.TAIJUTSU), mouseX, mouseY);
        }
    }

    private static ResourceLocation tex(String path) {
        return new ResourceLocation("ninshuorigins", path);
    }

    /**
     * Converts a value into a pixel width proportional to current over max, clamped to the full
     * width and rounded to the nearest pixel. For example, 50 of 200 over 205 gives 51.25 + 0.5 =
     * 51.75, which is cast to 51.
     */
    private static int scaledWidth(float current, int max, int fullWidth) {
        // A zero or negative max gives an empty bar instead of dividing by zero.
        if (max <= 0) return 0;
        // The clamp keeps the fill inside its frame when the eased value is above max or below
        // zero.
        float pct = Mth.m_14036_(current / max, 0f, 1f);
        return (int) (fullWidth * pct + 0.5f);
    }

    /**
     * Any exception or non-numeric value returns the fallback. A Number that is not an Integer is
     * truncated by intValue, so a stored 3.7 reads as 3.
     */
    private static int safeGetInt(Player_Capability.PlayerVariables vars, String key, int fallback) {
        try {
            Object o = vars.getData(key, Integer.class.getName());
            if (o instanceof Integer i) return i;
            if (o instanceof Number n) return n.intValue();
            return fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * The box runs from the text's top-left corner across its width and one font line high,
     * excluding the right and bottom edges.
     */
    private static boolean isHoveringText(int mouseX, int mouseY, int textX, int textY, int textWidth, Font font) {
        return mouseX >= textX && mouseX < textX + textWidth && mouseY >= textY && mouseY < textY + font.f_92809_;
    }

    /**
     * Builds a gold header naming the discipline, a yellow line with its exact overall level, and
     * one gray line per Substat in declaration order giving level, experience and maximum.
     */
    private static List<Component> buildSubstatTooltip(Player_Capability.PlayerVariables vars,
                                                       CombatProficiency.Discipline discipline) {
        // Any discipline other than TAIJUTSU gets the Kenjutsu name.
        String disciplineKey = discipline == CombatProficiency.Discipline.TAIJUTSU
                ? "gui.ninshuorigins.level_page.taijutsu_name"
                : "gui.ninshuorigins.level_page.kenjutsu_name";

        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237110_("gui.ninshuorigins.level_page.substats",
                Component.m_237115_(disciplineKey)).m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237110_("gui.ninshuorigins.level_page.substat_average",
                formatCombatLevel(CombatProficiency.getExactOverallLevel(vars, discipline))).m_130940_(ChatFormatting.YELLOW));

        for (CombatProficiency.Substat substat : CombatProficiency.Substat.values()) {
            CombatProficiency.Progress progress = CombatProficiency.getSubstatProgress(vars, discipline, substat);
            tooltip.add(Component.m_237110_("gui.ninshuorigins.level_page.substat_progress",
                    Component.m_237115_(substatTranslationKey(substat)),
                    progress.level(),
                    progress.xp(),
                    progress.maxXp()).m_130940_(ChatFormatting.GRAY));
        }

        return tooltip;
    }

    private static String substatTranslationKey(CombatProficiency.Substat substat) {
        // This switch expression has no default, so it must cover every Substat constant; adding a
        // constant without a case here stops it compiling.
        return switch (substat) {
            case POWER -> "gui.ninshuorigins.level_page.substat.power";
            case FORM -> "gui.ninshuorigins.level_page.substat.form";
            case FOOTWORK -> "gui.ninshuorigins.level_page.substat.footwork";
            case CONDITIONING -> "gui.ninshuorigins.level_page.substat.conditioning";
        };
    }

    /**
     * Raises negatives to 0, then prints whole levels without decimals, halves with one decimal
     * and anything else with two: 3.0 gives "3", 2.5 gives "2.5", 2.25 gives "2.25". Locale.ROOT
     * keeps the dot as the decimal separator.
     */
    private static String formatCombatLevel(double level) {
        double normalized = Math.max(0.0, level);
        if (normalized == Math.rint(normalized)) {
            return Integer.toString((int) normalized);
        }
        if (normalized * 2.0 == Math.rint(normalized * 2.0)) {
            return String.format(Locale.ROOT, "%.1f", normalized);
        }
        return String.format(Locale.ROOT, "%.2f", normalized);
    }

    @Override
    public void init() {
        super.init();
        // The local player may be null; in that case every displayed value is reset to zero.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            Player_Capability.PlayerVariables vars = player.getCapability(Player_Capability.PLAYER_VARIABLES, null)
                    .orElse(new Player_Capability.PlayerVariables());
            // Seeding the displayed values with current data makes the bars open at their real
            // length, so the easing in renderBg only animates later changes.
            this.displayedNinjaXp = safeGetInt(vars, "NinjaXp", 0);
            this.displayedKenjutsuXp = CombatProficiency.getOverallProgress(vars, CombatProficiency.Discipline.KENJUTSU).xp();
            this.displayedTaijutsuXp = CombatProficiency.getOverallProgress(vars, CombatProficiency.Discipline.TAIJUTSU).xp();
            this.displayedWitXp = safeGetInt(vars, "WitXp", 0);
            this.displayedSummoningXp = safeGetInt(vars, "SummoningXp", 0);
            this.displayedSpeedStat = safeGetInt(vars, "SpeedStat", 0);
        } else {
            this.displayedSummoningXp = 0f;
            this.displayedWitXp = 0f;
            this.displayedKenjutsuXp = 0f;
            this.displayedTaijutsuXp = 0f;
            this.displayedNinjaXp = 0f;
            this.displayedSpeedStat = 0f;
        }
    }

    /**
     * Floors to whole minutes and splits them into hours and remainder. For example, 125.7 gives 2
     * and 5 with the hours key, while 45 uses only the minutes key.
     */
    private static Component formatHM(double minutesExact) {
        long m = (long)Math.floor(Math.max(0, minutesExact));
        long h = m / 60;
        long r = m % 60;
        return (h > 0)
                ? Component.m_237110_("gui.ninshuorigins.level_page.time.hours_minutes", h, r)
                : Component.m_237110_("gui.ninshuorigins.level_page.time.minutes", r);
    }

    /**
     * A count of exactly 1 uses the singular key with no argument; every other count passes the
     * number to the plural key.
     */
    private static Component pluralHours(long h) {
        return (h == 1)
                ? Component.m_237115_("gui.ninshuorigins.level_page.total_hours.one")
                : Component.m_237110_("gui.ninshuorigins.level_page.total_hours.many", h);
    }
}
