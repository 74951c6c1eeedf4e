/*
 * Draws a stats page inside a main-menu screen and lets the local player spend SP on nine stats.
 * Each background render reads the player's capability variables into the fields below. It also
 * creates the plus buttons once per init, then draws the textures, the numbers and a rank badge
 * chosen from the Ninjutsu value. A plus button calls increaseStat, which checks SP, writes the
 * new stat and SP into the local variables and sends one packet per changed value to the server.
 * For Ninjutsu, StaminaStat and Senjutsu it also recomputes a derived maximum. init clears the
 * button flag, so the next render adds the buttons again at the current position.
 */
package net.lannedor.ninshuorigins.client.gui.mm_pages;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.gui.screens.MainMenuScreen;
import net.lannedor.ninshuorigins.client.gui.widgets.CustomButton;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.lannedor.ninshuorigins.common.network.CSPacketStatChange;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Ninja main menu stats page.
 * Shows the player's stats and lets them spend SP in steps of 10 or 1.
 */
public class StatsPage extends Page {

    /**
     * Every texture is drawn at its full size with UV 0,0, so the whole image is shown; both
     * backgrounds are 360x225.
     */
    private static final ResourceLocation BACKGROUND_TEXTURE =
            new ResourceLocation("ninshuorigins", "textures/gui/main/ninjapagebackground.png");
    private static final ResourceLocation STATS_TEXTURE =
            new ResourceLocation("ninshuorigins", "textures/gui/main/ninjapagestats.png");
    private static final ResourceLocation PLUS_BUTTON_TEXTURE =
            new ResourceLocation("ninshuorigins", "textures/gui/main/statpageplusbutton.png");
    private static final ResourceLocation TEN_X_ONE_TEXTURE =
            new ResourceLocation("ninshuorigins", "textures/gui/main/tenxonex.png");

    /**
     * Rank badges are chosen by getRankTexture from the Ninjutsu value and drawn at 18x16.
     */
    private static final ResourceLocation RANK_E =
            new ResourceLocation("ninshuorigins", "textures/gui/main/ranks/ninjaranke.png");
    private static final ResourceLocation RANK_D =
            new ResourceLocation("ninshuorigins", "textures/gui/main/ranks/ninjarankd.png");
    private static final ResourceLocation RANK_C =
            new ResourceLocation("ninshuorigins", "textures/gui/main/ranks/ninjarankc.png");
    private static final ResourceLocation RANK_B =
            new ResourceLocation("ninshuorigins", "textures/gui/main/ranks/ninjarankb.png");
    private static final ResourceLocation RANK_A =
            new ResourceLocation("ninshuorigins", "textures/gui/main/ranks/ninjaranka.png");
    private static final ResourceLocation RANK_S =
            new ResourceLocation("ninshuorigins", "textures/gui/main/ranks/ninjaranks.png");
    private static final ResourceLocation RANK_SS =
            new ResourceLocation("ninshuorigins", "textures/gui/main/ranks/ninjarankss.png");
    private static final ResourceLocation RANK_Z =
            new ResourceLocation("ninshuorigins", "textures/gui/main/ranks/ninjarankz.png");

    /**
     * Each StaminaStat point adds this much to MaxStamina on top of a base of 100; StaminaStat 20
     * gives 100 + 20 * 5 = 200.
     */
    private static final int STAMINA_STAT_MAX_INCREMENT = 5;

    /**
     * These fields are cached copies of the player's variables, used only for drawing.
     * refreshValues overwrites them on every renderBg, and increaseStat patches them between
     * renders.
     */
    private int sp;
    private int jp;
    private int mp;
    private int ninj;
    private int med;
    private int genj;
    /**
     * This is a fractional level from CombatProficiency rather than a stored integer, so the
     * double overload of drawLeftAlignedNumber formats it.
     */
    private double kenj;
    private int shurj;
    private int summon;
    private int intell;
    private double taij;
    private int kinj;
    private int mitej;
    private int senj;
    private int wit;
    private int speed;
    private int staminaStat;
    private int clan;

    /**
     * This flag makes createStatButtons add its buttons only once; init clears it.
     */
    private boolean buttonsCreated;

    public StatsPage(MainMenuScreen owner) {
        super(owner);
    }

    @Override
    public void init() {
        super.init();
        // The buttons need the px and py passed to renderBg, so they are created on the first
        // render after init rather than here.
        this.buttonsCreated = false;
    }

    @Override
    public void renderBg(@NotNull GuiGraphics g, int px, int py, float pt, int mouseX, int mouseY) {
        super.renderBg(g, px, py, pt, mouseX, mouseY);

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Without a local player there are no variables to read, so only the superclass background
        // is drawn.
        if (player == null) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // Values are read again every frame, so changes from the server or from increaseStat
        // appear on the next render.
        refreshValues(vars);

        if (!buttonsCreated) {
            this.createStatButtons(px, py);
            buttonsCreated = true;
        }

        // Static background texture
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Blending is turned on for the textures' transparency and turned off again at the end of
        // this method.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.m_280163_(BACKGROUND_TEXTURE, px, py, 0.0F, 0.0F, 360, 225, 360, 225);
        // The stats overlay covers the same 360x225 area as the background, so it must be drawn
        // after it to appear on top.
        g.m_280163_(STATS_TEXTURE, px, py, 0.0F, 0.0F, 360, 225, 360, 225);

        // The 10x/1x label above the plus buttons is shown only while there is SP to spend.
        if (sp > 0) {
            g.m_280163_(TEN_X_ONE_TEXTURE, px + 45, py + 35, 0.0F, 0.0F, 18, 8, 18, 8);
        }

        renderStatNumbers(g, px, py);

        ResourceLocation rankTexture = getRankTexture(ninj);
        g.m_280163_(rankTexture, px + 300, py + 115,  0.0F, 0.0F, 18, 16, 18, 16);

        RenderSystem.disableBlend();
    }

    private void refreshValues(Player_Capability.PlayerVariables v) {
        this.sp = getInt(v, "SP");
        this.jp = getInt(v, "JP");
        this.mp = getInt(v, "MP");
        this.ninj = getInt(v, "Ninjutsu");
        this.med = getInt(v, "Medical");
        this.genj = getInt(v, "Genjutsu");
        this.kenj = CombatProficiency.getExactOverallLevel(v, CombatProficiency.Discipline.KENJUTSU);
        this.shurj = getInt(v, "Shurikenjutsu");
        this.summon = getInt(v, "Summoning");
        this.intell = getInt(v, "Intelligence");
        this.taij = CombatProficiency.getExactOverallLevel(v, CombatProficiency.Discipline.TAIJUTSU);
        this.kinj = getInt(v, "Kinjutsu");
        this.mitej = getInt(v, "Mitejutsu");
        this.senj = getInt(v, "Senjutsu");
        this.wit = getInt(v, "Wit");
        this.clan = getInt(v, "Clan");
        this.staminaStat = getInt(v, "StaminaStat");

        // Prefer "SpeedStat", fall back to "Speed" when unset
        this.speed = getInt(v, "SpeedStat");
        // getInt also returns 0 for a stored zero, so a real SpeedStat of 0 falls back to Speed
        // too.
        if (this.speed == 0) {
            this.speed = getInt(v, "Speed");
        }
    }

    /**
     * The rows are 14 pixels apart, from py + 43 to py + 155, and each row gets a +10 button and a
     * +1 button.
     */
    private void createStatButtons(int px, int py) {
        // Button positions
        addStatButtons(px, py + 43, "Ninjutsu");
        addStatButtons(px, py + 57, "Genjutsu");
        addStatButtons(px, py + 71, "Shurikenjutsu");
        addStatButtons(px, py + 85, "Summoning");
        addStatButtons(px, py + 99, "Mitejutsu");
        addStatButtons(px, py + 113, "Kinjutsu");
        addStatButtons(px, py + 127, "Medical");
        addStatButtons(px, py + 141, "StaminaStat");
        addStatButtons(px, py + 155, "Senjutsu");
    }

    private void addStatButtons(int px, int y, String statKey) {
        // The +10 button sits at px + 45, and the +1 button below sits 10 pixels to its right on
        // the same row.
        addButton(new CustomButton(
                px + 45,
                y,
                8,
                12,
                0, 0, 0,
                PLUS_BUTTON_TEXTURE,
                8, 12,
                NinshuSounds.ADDSTAT.get(),
                b -> increaseStat(statKey, 10)
        ));

        addButton(new CustomButton(
                px + 55,
                y,
                8,
                12,
                0, 0, 0,
                PLUS_BUTTON_TEXTURE,
                8, 12,
                NinshuSounds.ADDSTAT.get(),
                b -> increaseStat(statKey, 1)
        ));
    }

    /**
     * Spends SP on the client, checking SP against the amount before anything changes. For
     * example, with SP 7 a +10 click plays the fail sound and returns. With SP 12, +10 on Genjutsu
     * 30 gives Genjutsu 40 and SP 2.
     */
    private void increaseStat(String statKey, int amount) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        int currentSP = getInt(vars, "SP");

        if (currentSP < amount) {
            playFailSound();
            return;
        }

        int currentStat = getInt(vars, statKey);
        int newStat = currentStat + amount;
        int newSP = currentSP - amount;

        // The local variables are written before the packets are sent, so the next frame reads the
        // new values without waiting for the server.
        vars.setData(statKey, Integer.class.getName(), newStat);
        vars.setData("SP", Integer.class.getName(), newSP);

        sendStatChange(statKey, newStat);
        sendStatChange("SP", newSP);

        if ("Ninjutsu".equals(statKey)) {
            this.ninj = newStat;
            // MaxChakra is the clan base plus 5 per Ninjutsu point. Ninjutsu 40 gives 100 + 200 =
            // 300, or 500 + 200 = 700 for an Otsutsuki member.
            int newMaxChakra = getChakraBase(vars) + newStat * 5;
            vars.setData("MaxChakra", Integer.class.getName(), newMaxChakra);
            sendStatChange("MaxChakra", newMaxChakra);
        }

        if ("StaminaStat".equals(statKey)) {
            int newMaxStamina = 100 + newStat * STAMINA_STAT_MAX_INCREMENT;
            vars.setData("MaxStamina", Integer.class.getName(), newMaxStamina);
            sendStatChange("MaxStamina", newMaxStamina);
        }

        if ("Senjutsu".equals(statKey)) {
            // MaxNatureChakra has no base, so Senjutsu 12 gives 60.
            int newMaxNatureChakra = newStat * 5;
            vars.setData("MaxNatureChakra", Integer.class.getName(), newMaxNatureChakra);
            sendStatChange("MaxNatureChakra", newMaxNatureChakra);
        }

        // The fields are patched as well, so the page shows the result even before the next
        // refreshValues.
        this.sp = newSP;
        updateLocalStat(statKey, newStat);
    }

    /**
     * Only the nine stats that have buttons are mapped; any other key leaves the fields unchanged.
     */
    private void updateLocalStat(String statKey, int value) {
        switch (statKey) {
            case "Ninjutsu" -> ninj = value;
            case "Genjutsu" -> genj = value;
            case "Shurikenjutsu" -> shurj = value;
            case "Summoning" -> summon = value;
            case "Mitejutsu" -> mitej = value;
            case "Kinjutsu" -> kinj = value;
            case "Medical" -> med = value;
            case "StaminaStat" -> staminaStat = value;
            case "Senjutsu" -> senj = value;
            default -> {}
        }
    }

    // Otsutsuki clan members start from a higher chakra base
    private int getChakraBase(Player_Capability.PlayerVariables vars) {
        int clanId = getInt(vars, "Clan");
        Clan.Enum currentClan = Clan.get(clanId);
        return currentClan == Clan.Enum.OTSUTSUKI ? 500 : 100;
    }

    /**
     * Each value gets its own packet, so a Ninjutsu click sends three: the stat, SP and MaxChakra.
     */
    private void sendStatChange(String statType, int newValue) {
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketStatChange(statType, newValue));
    }

    /**
     * Each number is placed at a fixed offset on the 360x225 page. The left column holds the
     * button stats plus speed; the right column holds taij, kenj, intell and wit, with jp, sp and
     * mp below them.
     */
    private void renderStatNumbers(GuiGraphics g, int px, int py) {
        drawLeftAlignedNumber(g, this.ninj, px + 117, py + 47);
        drawLeftAlignedNumber(g, this.genj, px + 122, py + 61);
        drawLeftAlignedNumber(g, this.shurj, px + 151, py + 74);
        drawLeftAlignedNumber(g, this.summon, px + 125, py + 88);
        drawLeftAlignedNumber(g, this.mitej, px + 122, py + 103);
        drawLeftAlignedNumber(g, this.kinj, px + 118, py + 117);
        drawLeftAlignedNumber(g, this.med, px + 110, py + 130);
        drawLeftAlignedNumber(g, this.staminaStat, px + 110, py + 145);
        drawLeftAlignedNumber(g, this.senj, px + 122, py + 159);
        drawLeftAlignedNumber(g, this.speed, px + 102, py + 173);

        drawLeftAlignedNumber(g, this.taij, px + 285, py + 53);
        drawLeftAlignedNumber(g, this.kenj, px + 291, py + 68);
        drawLeftAlignedNumber(g, this.intell, px + 306, py + 87);
        drawLeftAlignedNumber(g, this.wit, px + 251, py + 101);

        drawLeftAlignedNumber(g, this.jp, px + 252, py + 138);
        drawLeftAlignedNumber(g, this.sp, px + 252, py + 152);
        drawLeftAlignedNumber(g, this.mp, px + 252, py + 166);
    }

    // Draws an integer in white, starting at leftX
    private void drawLeftAlignedNumber(GuiGraphics g, int value, int leftX, int y) {
        Font font = Minecraft.m_91087_().f_91062_;
        String s = Integer.toString(value);

        int color = 0xFFFFFF;

        g.m_280056_(font, s, leftX, y, color, false);
    }

    // Draws a non-negative level in white: whole numbers plain, halves with one decimal, otherwise two
    private void drawLeftAlignedNumber(GuiGraphics g, double value, int leftX, int y) {
        Font font = Minecraft.m_91087_().f_91062_;

        // Negative levels are clamped to 0 before they are formatted.
        double xv = Math.max(0.0, value);

        final String s;
        // For example, 3.0 prints as 3, 2.5 as 2.5, 2.25 as 2.25 and 1.333 as 1.33. Locale.ROOT
        // keeps the decimal separator a dot whatever the user's locale.
        if (xv == Math.rint(xv)) {
            s = Integer.toString((int) xv);
        } else if (xv*2.0 == Math.rint(xv*2.0)) {
            s = String.format(java.util.Locale.ROOT, "%.1f", xv);
        } else {
            s = String.format(java.util.Locale.ROOT, "%.2f", xv);
        }

        int color = 0xFFFFFF;

        g.m_280056_(font, s, leftX, y, color, false);
    }

    /**
     * The thresholds are checked from highest to lowest and the first match wins. So 80 gives
     * RANK_B, 24 gives RANK_E, and negative values also fall to RANK_E.
     */
    private ResourceLocation getRankTexture(int ninjutsuValue) {
        if (ninjutsuValue >= 1000) return RANK_Z;
        if (ninjutsuValue >= 500) return RANK_SS;
        if (ninjutsuValue >= 250) return RANK_S;
        if (ninjutsuValue >= 100) return RANK_A;
        if (ninjutsuValue >= 75) return RANK_B;
        if (ninjutsuValue >= 50) return RANK_C;
        if (ninjutsuValue >= 25) return RANK_D;
        return RANK_E;
    }

    private int getInt(Player_Capability.PlayerVariables v, String key) {
        Object o = v.getData(key, Integer.class.getName());
        // A missing key or a non-Integer value reads as 0, so callers never see null.
        return (o instanceof Integer i) ? i : 0;
    }

    private void playFailSound() {
        Minecraft mc = Minecraft.m_91087_();
        // If this getter yields null, the method returns without playing anything.
        if (mc.m_91106_() == null) return;
        // The failure feedback reuses the ADDSTAT sound at pitch 1.0.
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(NinshuSounds.ADDSTAT.get(), 1.0F));
    }
}
