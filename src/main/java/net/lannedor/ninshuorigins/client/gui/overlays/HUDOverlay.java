/*
 * Draws a custom HUD for the client player from the OVERLAY callback. The top-left part is a panel
 * drawn at 0.85 scale: substitution, mode-toggle and Akimichi calorie icons, chakra, senjutsu and
 * stamina bars with numbers, money, and a clipped render of the player's entity. The bottom-centre
 * part is a half-scale group with health, absorption, armor, hunger, oxygen, horse-health and XP
 * bars. Each frame reads the player's capability variables and entity stats, and chooses status
 * textures through the pick* helpers, which fall back along lists of candidates via firstExisting.
 * Bars are drawn through renderProgressIMG and renderProgressFromCenter, and two static health
 * caches carry values from one frame to the next.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

@OnlyIn(Dist.CLIENT)
public class HUDOverlay {

    private static final ResourceLocation HUD_BACKGROUND =
            new ResourceLocation("ninshuorigins", "textures/gui/hud/background.png");

    private static final ResourceLocation BASE_ICONS =
            new ResourceLocation("ninshuorigins", "textures/gui/newhud/hbuibaseicons.png");

    private static final ResourceLocation HOTBAR_BACKGROUND =
            new ResourceLocation("ninshuorigins", "textures/gui/newhud/hotbarbackground.png");

    /**
     * Compared against the difference between the world's game time and the stored LastSubTime;
     * see substitutionReady in OVERLAY.
     */
    private static final long SUBSTITUTION_COOLDOWN_TICKS = 200L; // 10 seconds (20 ticks/s)

    private static final int HOTBAR_BG_TEX_W = 326;
    private static final int HOTBAR_BG_TEX_H = 72;
    /**
     * Draw size equals texture size, so the hotbar background is drawn 1:1 before the group's 0.5
     * scale is applied.
     */
    private static final int HOTBAR_BG_DRAW_W = 326;
    private static final int HOTBAR_BG_DRAW_H = 72;

    // Hunger: 20 base points. Stamina adds +1 hunger point every 5 stamina.
    // This is intentionally client-side (HUD) only and does not change vanilla mechanics.
    private static final int VANILLA_MAX_HUNGER = 20;
    private static final int STAMINA_PER_EXTRA_HUNGER = 5;

    /**
     * Only the displayed maximum of the hunger bar and text depends on this; e.g. StaminaStat 23
     * gives 20 + 23 / 5 = 20 + 4 = 24, and a negative stat is clamped to 0 first, giving 20.
     */
    private static int getMaxHungerFromStamina(net.minecraft.client.player.AbstractClientPlayer player) {
        if (player == null) return VANILLA_MAX_HUNGER;
        // Falls back to a freshly constructed PlayerVariables when the capability is absent, so
        // the lookup below always has an object to read from.
        net.lannedor.ninshuorigins.common.capability.Player_Capability.PlayerVariables vars =
                player.getCapability(net.lannedor.ninshuorigins.common.capability.Player_Capability.PLAYER_VARIABLES, null)
                        .orElse(new net.lannedor.ninshuorigins.common.capability.Player_Capability.PlayerVariables());

        int staminaStat = 0;
        Object obj = vars.getData("StaminaStat", Integer.class.getName());
        // A missing or non-Integer value leaves staminaStat at 0, so the result is the vanilla 20.
        if (obj instanceof Integer) staminaStat = Math.max(0, (Integer) obj);

        return VANILLA_MAX_HUNGER + (staminaStat / STAMINA_PER_EXTRA_HUNGER);
    }

    /**
     * Half of this width is the left offset of the stats layout from the group anchor: hudX = -75.
     */
    private static final int STATS_LAYOUT_W = 150;
    /**
     * Applied after translating to the bottom-centre anchor, so the whole hotbar group shrinks
     * toward that point instead of toward the screen corner.
     */
    private static final float HOTBAR_GROUP_SCALE = 0.5f;

    // Last known health values, used when the client reports zero health while alive.
    private static float lastNonZeroHealth = 20f;
    /**
     * Used when both max-health sources report zero or less; it is overwritten with the resolved
     * maximum every frame the hotbar group is drawn.
     */
    private static float lastKnownMaxHealth = 20f;

    // ------------------------------------------------------------
    // Percentage + progress rendering helpers
    // ------------------------------------------------------------

    /** Returns percentage between 0..1 */
    public static double getPercentage(double value, double maxValue) {
        // A zero or negative maximum yields an empty bar instead of a division by zero or a
        // negative ratio.
        if (maxValue <= 0) return 0;
        // Example: value 30, max 120 gives 0.25; value 150, max 120 is clamped to 1.
        double p = value / maxValue;
        if (p < 0) p = 0;
        if (p > 1) p = 1;
        return p;
    }

    /**
     * Renders a horizontal progress bar texture.
     * minSize = minimum starting size (pixels), maxSize = maximum size (pixels).
     */
    public static void renderProgressIMG(GuiGraphics gg, int x, int y,
                                       int minSize, int maxSize,
                                       int texW, int texH,
                                       double value, double maxValue,
                                       ResourceLocation tex) {
        // Example for the chakra bar (minSize 0, maxSize 76): chakra 50 of 200 gives 0.25, so
        // mapped = (int)(0 + 0.25 * 76) = 19 pixels of the 76-pixel texture are drawn from its
        // left edge.
        double percentage = getPercentage(value, maxValue);
        int mapped = (int) (minSize + percentage * (maxSize - minSize));
        mapped = Mth.m_14045_(mapped, minSize, maxSize);
        // Only the drawn width changes; the texture size stays texW by texH, so the bar is cropped
        // rather than stretched.
        gg.m_280163_(tex, x, y, 0, 0, mapped, texH, texW, texH);
    }

    /**
     * Renders a centered fill bar (anchored to centerX).
     * fullWidth = texture width.
     */
    public static void renderProgressFromCenter(GuiGraphics gg, int centerX, int y,
                                                int fullWidth, int height,
                                                double value, double maxValue,
                                                ResourceLocation tex) {
        if (maxValue <= 0) return;
        double pct = getPercentage(value, maxValue);
        // Example: fullWidth 268 and pct 0.5 give filled 134, halfFull 134 and halfFilled 67; a
        // pct of 0 rounds to 0 and nothing is drawn.
        int filled = (int) Math.round(fullWidth * pct);
        if (filled <= 0) return;

        int halfFull = fullWidth / 2;
        int halfFilled = filled / 2;

        // Right (without the odd pixel)
        if (halfFilled > 0) {
            // Right half: starts at centerX and samples the texture from its midpoint (u =
            // halfFull) outward, so the bar grows symmetrically from the texture's centre.
            gg.m_280163_(tex, centerX, y,
                    halfFull, 0,
                    halfFilled, height,
                    fullWidth, height);
        }

        // Left
        if (halfFilled > 0) {
            // Left half: mirrors the right, starting halfFilled pixels left of centerX and
            // sampling from halfFull - halfFilled; with filled 134 it draws u 67..133 at centerX -
            // 67.
            gg.m_280163_(tex, centerX - halfFilled, y,
                    halfFull - halfFilled, 0,
                    halfFilled, height,
                    fullWidth, height);
        }

        // Center pixel for odd fill widths
        if ((filled & 1) == 1) {
            // With an odd fill such as 5, halfFilled is 2 and both halves draw 2 pixels; this
            // fifth pixel lands at centerX + 2, just past the right half, sampling u = halfFull +
            // 2.
            gg.m_280163_(tex, centerX + halfFilled, y,
                    halfFull + halfFilled, 0,
                    1, height,
                    fullWidth, height);
        }
    }

    // ------------------------------------------------------------
    // Helpers: resource checks + HUD swaps (health/heart/hunger/effects)
    // ------------------------------------------------------------

    private static boolean hasResource(ResourceLocation loc) {
        // Returns false when no client instance exists, and also when the lookup throws, so a
        // failed lookup counts as a missing texture instead of breaking the HUD.
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return false;
        try {
            var res = mc.m_91098_().m_213713_(loc);
            return res.isPresent();
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Candidates are checked in the given order and the first one found wins; the fallback is
     * returned only if none exist. This runs on every frame for every status texture.
     */
    private static ResourceLocation firstExisting(ResourceLocation fallback, ResourceLocation... candidates) {
        for (ResourceLocation c : candidates) {
            if (hasResource(c)) return c;
        }
        return fallback;
    }

    private static boolean isHardcore() {
        Minecraft mc = Minecraft.m_91087_();
        // False when no level is loaded.
        return mc.f_91073_ != null && mc.f_91073_.m_6106_().m_5466_();
    }

    /**
     * Returns one of "base", "withered", "poison", "frozen" or "saturated"; the text color and the
     * health bar and heart textures all switch on this same key, so they stay consistent.
     */
    private static String getHealthStatusKey(Minecraft mc) {
        if (mc.f_91074_ == null) return "base";

        // Priority: withered > poison > frozen > saturated > base
        if (mc.f_91074_.m_21023_(MobEffects.f_19615_)) return "withered";
        if (mc.f_91074_.m_21023_(MobEffects.f_19614_)) return "poison";
        // Checked only after the two effect checks, so a withered or poisoned player who is also
        // freezing still gets the effect key.
        if (mc.f_91074_.m_146888_() > 0) return "frozen"; // powder snow ticks
        if (mc.f_91074_.m_36324_().m_38722_() > 0.0f) return "saturated";
        return "base";
    }

    private static int argb(int a, int r, int g, int b) {
        // Each channel is masked to 8 bits before shifting; e.g. argb(255, 255, 90, 90) =
        // 0xFFFF5A5A.
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    private static int pickHealthTextColor(Minecraft mc) {
        return switch (getHealthStatusKey(mc)) {
            case "withered" -> argb(255, 70, 70, 70);   // darker grey
            case "poison"  -> argb(255, 0, 220, 70);    // brighter green
            case "frozen"  -> argb(255, 120, 210, 255); // light blue
            case "saturated" -> argb(255, 255, 220, 80);// yellow
            default        -> argb(255, 255, 90, 90);   // vanilla-ish red
        };
    }

    private static int pickHungerTextColor(Minecraft mc) {
        // Hunger effect (food poisoning) should turn brown.
        if (mc.f_91074_ != null && mc.f_91074_.m_21023_(MobEffects.f_19612_)) {
            return argb(255, 170, 110, 40);
        }
        return argb(255, 255, 255, 255);
    }

    private static int pickArmorTextColor() {
        // White (always).
        return argb(255, 255, 255, 255);
    }

    /**
     * The resource locations are rebuilt on every call; the variant for the current status is
     * tried first, then the other variants, then base.
     */
    private static ResourceLocation pickHealthBarTex(Minecraft mc) {
        ResourceLocation base = new ResourceLocation("ninshuorigins", "textures/gui/newhud/healthbar.png");
        ResourceLocation poison = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuipoisonhealth.png");
        ResourceLocation withered = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuiwitheredhealth.png");
        ResourceLocation frozen = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuifrozenhealth.png");
        ResourceLocation saturated = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuisaturatedhealth.png");

        return switch (getHealthStatusKey(mc)) {
            // Example: a withered player whose withered bar texture is missing falls through to
            // the poison, frozen and saturated textures before base, so the first existing variant
            // is shown even if it belongs to another status.
            case "withered" -> firstExisting(base, withered, poison, frozen, saturated, base);
            case "poison" -> firstExisting(base, poison, withered, frozen, saturated, base);
            case "frozen" -> firstExisting(base, frozen, withered, poison, saturated, base);
            case "saturated" -> firstExisting(base, saturated, withered, poison, frozen, base);
            default -> firstExisting(base, base);
        };
    }

    private static ResourceLocation pickHeartTex(Minecraft mc) {
        String k = getHealthStatusKey(mc);
        // Hardcore changes only which variant is tried first; each status still falls back to its
        // normal heart and then to base.
        boolean hardcore = isHardcore();

        ResourceLocation base = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuibaseheart.png");
        ResourceLocation poison = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuipoisonheart.png");
        ResourceLocation withered = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuiwitheredheart.png");
        ResourceLocation frozen = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuifrozenheart.png");
        ResourceLocation saturated = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuisaturatedheart.png");

        ResourceLocation poisonHard = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuipoisonhardheart.png");
        ResourceLocation witheredHard = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuiwitheredhardheart.png");
        ResourceLocation frozenHard = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuifrozenhardheart.png");
        ResourceLocation saturatedHard = new ResourceLocation("ninshuorigins", "textures/gui/newhud/health/hbuisaturatedhardheart.png");

        return switch (k) {
            case "withered" -> hardcore
                    ? firstExisting(base, witheredHard, withered, base)
                    : firstExisting(base, withered, base);
            case "poison" -> hardcore
                    ? firstExisting(base, poisonHard, poison, base)
                    : firstExisting(base, poison, base);
            case "frozen" -> hardcore
                    ? firstExisting(base, frozenHard, frozen, base)
                    : firstExisting(base, frozen, base);
            case "saturated" -> hardcore
                    ? firstExisting(base, saturatedHard, saturated, base)
                    : firstExisting(base, saturated, base);
            default -> firstExisting(base, base);
        };
    }

    private static ResourceLocation pickHungerBarTex(Minecraft mc) {
        ResourceLocation base = new ResourceLocation("ninshuorigins", "textures/gui/newhud/hbuibasehungerbar.png");
        ResourceLocation effect = new ResourceLocation("ninshuorigins", "textures/gui/newhud/hbuihungereffectbar.png");

        // Bar and icon use the same effect check, so the two swap together.
        if (mc.f_91074_ != null && mc.f_91074_.m_21023_(MobEffects.f_19612_)) {
            return firstExisting(base, effect, base);
        }
        return firstExisting(base, base);
    }

    private static ResourceLocation pickHungerIconTex(Minecraft mc) {
        ResourceLocation base = new ResourceLocation("ninshuorigins", "textures/gui/newhud/hbuibasehunger.png");
        ResourceLocation effect = new ResourceLocation("ninshuorigins", "textures/gui/newhud/hbuihungereffect.png");

        if (mc.f_91074_ != null && mc.f_91074_.m_21023_(MobEffects.f_19612_)) {
            return firstExisting(base, effect, base);
        }
        return firstExisting(base, base);
    }

    // ------------------------------------------------------------
    // Inventory-like follow head (no full-body icon)
    // ------------------------------------------------------------

    private static void renderPlayerHead(GuiGraphics guiGraphics, int centerX, int bottomY, int size) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a client player there is nothing to render, and the entity fields below cannot
        // be saved or restored.
        if (mc.f_91074_ == null) return;

        AbstractClientPlayer player = mc.f_91074_;
        // The live player entity is edited in place for the duration of this render, so every
        // field changed below must be put back afterwards.
        LivingEntity entity = (LivingEntity) player;

        // Scissor crops the rendered entity down to the head area
        int half = size / 2;
        // Example with centerX 30, bottomY 125, size 50 (the values OVERLAY passes): half 25, so
        // the clip spans x 5..48 and y -25..50; only the upper part of the rendered model falls
        // inside it.
        int scissorX1 = centerX - half;
        int scissorY1 = (bottomY - size * 2) - size;
        int scissorX2 = centerX + (half / 2) + (half / 4);
        int scissorY2 = (bottomY - size - half)
                + (half / 100_000) + (half / 100_000);
        guiGraphics.m_280588_(scissorX1, scissorY1, scissorX2, scissorY2);

        // Current and previous body, head and view rotations are saved, since both feed the
        // interpolated rendering and both are overwritten below.
        float bodyRotO = entity.f_20884_;
        float bodyRot  = entity.f_20883_;
        float headRotO = entity.f_20886_;
        float headRot  = entity.f_20885_;

        float yRotO = entity.f_19859_;
        float yRot  = entity.m_146908_();
        float xRotO = entity.f_19860_;
        float xRot  = entity.m_146909_();

        Pose oldPose = entity.m_20089_();
        boolean wasShift = entity.m_6144_();

        // Forced to a standing, non-crouching pose so the head sits at a fixed place inside the
        // clip region whatever the player is doing.
        entity.m_20124_(Pose.STANDING);
        entity.m_20260_(false);

        // Body, head and yaw are all set to 180 and pitch to 0 (current and previous values
        // alike), so the model faces a fixed direction with no interpolation toward the real
        // rotation.
        entity.f_20883_ = 180.0F;
        entity.f_20884_ = 180.0F;
        entity.f_20885_ = 180.0F;
        entity.f_20886_ = 180.0F;

        entity.m_146922_(180.0F);
        entity.f_19859_ = 180.0F;

        entity.m_146926_(0.0F);
        entity.f_19860_ = 0.0F;

        // Angles of 0 are passed so the render does not turn to follow the mouse; the model keeps
        // the fixed rotation set above.
        InventoryScreen.renderEntityInInventoryFollowsAngle(
                guiGraphics,
                centerX,
                bottomY,
                size,
                0.0F,
                0.0F,
                entity
        );

        // Restore
        entity.m_20124_(oldPose);
        // Pose and crouch state are restored before rotations, and the previous values are written
        // alongside the current ones, so the next game frame sees the entity exactly as before.
        entity.m_20260_(wasShift);

        entity.f_20884_ = bodyRotO;
        entity.f_20883_ = bodyRot;
        entity.f_20886_ = headRotO;
        entity.f_20885_ = headRot;

        entity.f_19859_ = yRotO;
        entity.m_146922_(yRot);
        entity.f_19860_ = xRotO;
        entity.m_146926_(xRot);

        // Ends the clipping region opened before the entity render, so later HUD drawing is not
        // cropped to the head box.
        guiGraphics.m_280618_();
    }

    private static long getLongSafe(net.lannedor.ninshuorigins.common.capability.Player_Capability.PlayerVariables vars, String key) {
        Object obj = vars.getData(key, Long.class.getName());
        // Accepts either boxed type; any other value, including a missing one, reads as 0, which
        // makes a never-used substitution count as cooled down once game time reaches the
        // cooldown.
        if (obj instanceof Long l) return l;
        if (obj instanceof Integer i) return i.longValue();
        return 0L;
    }

    private static void drawOutlinedString(GuiGraphics guiGraphics, Font font, String text, int x, int y, int color, int outlineColor) {
        // Outline (4 directions) + center (cheap but effective for HUD text)
        guiGraphics.m_280056_(font, text, x - 1, y, outlineColor, false);
        guiGraphics.m_280056_(font, text, x + 1, y, outlineColor, false);
        guiGraphics.m_280056_(font, text, x, y - 1, outlineColor, false);
        guiGraphics.m_280056_(font, text, x, y + 1, outlineColor, false);
        guiGraphics.m_280056_(font, text, x, y, color, false);
    }

    private static String formatCalories(int calories) {
        // >= 1M: millions with one decimal and an "M" suffix (decimal dropped when zero).
        // <  1M: thousands with one decimal.

        calories = Math.max(0, calories);

        if (calories >= 1_000_000) {
            // Example: 1,250,000 gives tenths 12, so "1.2M"; 2,000,000 gives tenths 20 and decimal
            // 0, so "2M".
            int tenths = calories / 100_000; // 10 => 1.0M
            int whole = tenths / 10;
            int decimal = tenths % 10;

            if (decimal == 0) {
                return whole + "M";
            }
            return whole + "." + decimal + "M";
        }

        // Below one million the decimal is always shown: 45,678 gives tenths 456, so "45.6"; 3,000
        // gives "3.0"; 999 gives "0.9".
        int tenths = calories / 100; // 10 => 1.0
        int whole = tenths / 10;
        int decimal = tenths % 10;
        return whole + "." + decimal;
    }

    public static IGuiOverlay OVERLAY = (gui, guiGraphics, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Nothing is drawn when either of these checks holds; returning before the render-state
        // changes below leaves that state untouched.
        if (mc.f_91074_.m_5833_()) return;
        if (net.lannedor.ninshuorigins.client.entity.player.ClientGrappleInput.isActive()) return;

        // Draw the HUD without depth testing
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);

        RenderSystem.enableBlend();

        int leftCorner = 0;
        int topCorner = 0;

        // Scaled-down HUD background.
        guiGraphics.m_280168_().m_85836_();
            float hudScale = 0.85f;
            guiGraphics.m_280168_().m_85841_(hudScale, hudScale, 1.0f);
            guiGraphics.m_280163_(HUD_BACKGROUND,
                    leftCorner, topCorner,
                    0, 0,
                    140, 99,
                    140, 99);

        guiGraphics.m_280168_().m_85836_();
        // A quarter-pixel horizontal offset applied only to the hanging icons; it is popped right
        // after them.
        guiGraphics.m_280168_().m_85837_(-0.25d, 0, 0);

        // Four down (always)
        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/hud/cuiiconhangdown.png"),
                leftCorner + 22, topCorner + 82,
                0, 0,
                17, 28,
                17, 28
        );
        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/hud/cuiiconhangdown.png"),
                leftCorner + 22, topCorner + 102,
                0, 0,
                17, 28,
                17, 28
        );
        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/hud/cuiiconhangdown.png"),
                leftCorner + 22, topCorner + 122,
                0, 0,
                17, 28,
                17, 28
        );
        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/hud/cuiiconhangdown.png"),
                leftCorner + 22, topCorner + 142,
                0, 0,
                17, 28,
                17, 28
        );

        // Fifth down (Akimichi only)
        if (net.lannedor.ninshuorigins.common.utils.EntityUtils.hasClan(mc.f_91074_, net.lannedor.ninshuorigins.common.data.Clan.Enum.AKIMICHI)) {
            // Sits 16 pixels left of the first of the four standard icons, at the same height,
            // beside the top icon.
            guiGraphics.m_280163_(
                    new ResourceLocation("ninshuorigins", "textures/gui/hud/cuiiconhangdown.png"),
                    leftCorner + 6, topCorner + 82,
                    0, 0,
                    17, 28,
                    17, 28
            );
        }
        guiGraphics.m_280168_().m_85849_();

        // ribbon
        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/hud/cuiiconhangdownribbon.png"),
                leftCorner + 28, topCorner + 98,
                0, 0,
                5, 6,
                5, 6
        );

        // ------------------------------------------------------------
        // Substitution icon (full when unlocked and off cooldown, blank otherwise)
        // ------------------------------------------------------------
        net.lannedor.ninshuorigins.common.capability.Player_Capability.PlayerVariables vars =
                mc.f_91074_.getCapability(net.lannedor.ninshuorigins.common.capability.Player_Capability.PLAYER_VARIABLES, null)
                        .orElse(new net.lannedor.ninshuorigins.common.capability.Player_Capability.PlayerVariables());

        // Only an explicit TRUE unlocks it; null or any other value counts as locked.
        boolean substitutionUnlocked = Boolean.TRUE.equals(vars.getData("CanSubstitute", Boolean.class.getName()));
        long lastSubTime = getLongSafe(vars, "LastSubTime");
        // With no level loaded the time is 0, so the difference is 0 or negative and the icon
        // stays blank.
        long currentGameTime = (mc.f_91073_ != null) ? mc.f_91073_.m_46467_() : 0L;

        // Example: LastSubTime 1000 at game time 1150 gives 150 < 200, blank icon; at 1200 the
        // difference reaches 200 and the full icon is shown.
        boolean substitutionReady = substitutionUnlocked
                && ((currentGameTime - lastSubTime) >= SUBSTITUTION_COOLDOWN_TICKS);

        boolean taijutsuActive = (boolean) vars.getData("TaijutsuActive", Boolean.class.getName());
        boolean chakraControl = (boolean) vars.getData("ChakraControl", Boolean.class.getName());
        boolean dojutsuActive = (boolean) vars.getData("Dojutsu_Active", Boolean.class.getName());

        int akimichiCalories = (int) vars.getData("AkimichiCalories", Integer.class.getName());

        guiGraphics.m_280168_().m_85836_();
        // Each icon gets its own push/translate/pop, so the sub-pixel offsets do not accumulate
        // from one icon to the next.
        guiGraphics.m_280168_().m_85837_(0, -0.25d, 0);
        guiGraphics.m_280163_(
                substitutionReady
                        ? new ResourceLocation("ninshuorigins", "textures/gui/hud/substitutionfull.png")
                        : new ResourceLocation("ninshuorigins", "textures/gui/hud/substitutionblank.png"),
                leftCorner + 25, topCorner + 86,
                0, 0,
                10, 10,
                10, 10
        );
        guiGraphics.m_280168_().m_85849_();

        // Slider icons (Chakra Control / Dojutsu / Taijutsu)
        // - Toggled icons upon activation
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85837_(0.25d, -0.5d, 0);
        guiGraphics.m_280163_(
                chakraControl
                        ? new ResourceLocation("ninshuorigins", "textures/gui/hud/chakracontroliconenabled.png")
                        : new ResourceLocation("ninshuorigins", "textures/gui/hud/chakracontrolicon.png"),
                leftCorner + 25, topCorner + 106,
                0, 0,
                10, 10,
                10, 10
        );
        guiGraphics.m_280168_().m_85849_();

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85837_(0.25d, -0.5d, 0);
        guiGraphics.m_280163_(
                dojutsuActive
                        ? new ResourceLocation("ninshuorigins", "textures/gui/hud/dojutsuactive.png")
                        : new ResourceLocation("ninshuorigins", "textures/gui/hud/dojutsudeactive.png"),
                leftCorner + 25, topCorner + 126,
                0, 0,
                10, 10,
                10, 10
        );
        guiGraphics.m_280168_().m_85849_();

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85837_(0.25d, -0.5d, 0);
        guiGraphics.m_280163_(
                taijutsuActive
                        ? new ResourceLocation("ninshuorigins", "textures/gui/hud/taijutsumodeactive.png")
                        : new ResourceLocation("ninshuorigins", "textures/gui/hud/taijutsumodedeactivated.png"),
                leftCorner + 25, topCorner + 146,
                0, 0,
                10, 10,
                10, 10
        );
        guiGraphics.m_280168_().m_85849_();

        // Akimichi calories icon (only visible for Akimichi players)
        if (net.lannedor.ninshuorigins.common.utils.EntityUtils.hasClan(mc.f_91074_, net.lannedor.ninshuorigins.common.data.Clan.Enum.AKIMICHI)) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_85837_(0.25d, -0.5d, 0);
            guiGraphics.m_280163_(
                    new ResourceLocation("ninshuorigins", "textures/gui/hud/kcal.png"),
                    leftCorner + 9, topCorner + 86,
                    0, 0,
                    10, 10,
                    10, 10
            );
            guiGraphics.m_280168_().m_85849_();

            // Actual calories value on top of kcal icon (smaller + outlined yellowish)
            float kcalTextScale = 0.55f;
            guiGraphics.m_280168_().m_85836_();
            // Positions are divided by the scale so they land on the intended HUD coordinates
            // after scaling; e.g. y = 88 / 0.55 = 160 becomes 88 again once scaled.
            guiGraphics.m_280168_().m_85841_(kcalTextScale, kcalTextScale, 1.0f);
            drawOutlinedString(
                    guiGraphics,
                    gui.m_93082_(),
                    formatCalories(akimichiCalories),
                    (int) ((leftCorner + 9) / kcalTextScale),
                    (int) ((topCorner + 88) / kcalTextScale),
                    0xFFFF55, // inside
                    0x3A1D00  // outline
            );
            guiGraphics.m_280168_().m_85849_();
        }

        // ------------------------------------------------------------
        // Bars (exact pixel layout; do NOT rescale/resize the image)
        // Each bar image drawn via renderProgressIMG:
        // - Default size: Chakra 76x8, Senjutsu 76x8, Stamina 76x8
        // - Numeric value goes directly on top
        // ------------------------------------------------------------

        int maxChakra = (int) vars.getData("MaxChakra", Integer.class.getName());
        int chakra = (int) vars.getData("Chakra", Integer.class.getName());

        int maxNatureChakra = (int) vars.getData("MaxNatureChakra", Integer.class.getName());
        int natureChakra = (int) vars.getData("NatureChakra", Integer.class.getName());

        int maxStamina = (int) vars.getData("MaxStamina", Integer.class.getName());
        int stamina = (int) vars.getData("Stamina", Integer.class.getName());

        int ryo = (int) vars.getData("Ryo", Integer.class.getName());

        ResourceLocation chakraTex = new ResourceLocation("ninshuorigins", "textures/gui/hud/chakrabar.png");
        ResourceLocation senjutsuTex = new ResourceLocation("ninshuorigins", "textures/gui/hud/senjutsubar.png");
        ResourceLocation staminaTex = new ResourceLocation("ninshuorigins", "textures/gui/hud/staminabar.png");

        int barBaseX = leftCorner + 62;
        int chakraY = topCorner + 23;
        int senjutsuY = topCorner + 45;
        int staminaY = topCorner + 67;

        // Draw bars (no resizing)
        renderProgressIMG(guiGraphics, barBaseX, chakraY, 0, 76, 76, 8, chakra, maxChakra, chakraTex);
        renderProgressIMG(guiGraphics, barBaseX, senjutsuY, 0, 76, 76, 8, natureChakra, maxNatureChakra, senjutsuTex);
        renderProgressIMG(guiGraphics, barBaseX, staminaY, 0, 76, 76, 8, stamina, maxStamina, staminaTex);

        float smallTextScale = 0.65f;
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(smallTextScale, smallTextScale, 1.0f);

        // Example: x = 86 / 0.65 = 132 (truncated), which scales back to about 85.8, so the
        // numbers start over the right part of the bars.
        guiGraphics.m_280488_(gui.m_93082_(),
                chakra + "/" + maxChakra,
                (int) ((leftCorner + 86) / smallTextScale),
                (int) ((chakraY + 2) / smallTextScale),
                16777215);

        guiGraphics.m_280488_(gui.m_93082_(),
                natureChakra + "/" + maxNatureChakra,
                (int) ((leftCorner + 86) / smallTextScale),
                (int) ((senjutsuY + 2) / smallTextScale),
                16777215);

        // Smaller stamina numbers
        float staminaTextScale = smallTextScale - 0.1f;

        // The 0.65 scale is popped before the 0.55 one is pushed, so the scales replace each other
        // instead of multiplying.
        guiGraphics.m_280168_().m_85849_();
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(staminaTextScale, staminaTextScale, 1.0f);
        guiGraphics.m_280488_(gui.m_93082_(),
                stamina + "/" + maxStamina,
                (int) ((leftCorner + 86) / staminaTextScale),
                (int) ((staminaY + 2) / staminaTextScale),
                16777215);
        guiGraphics.m_280168_().m_85849_();

        // Money
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(smallTextScale, smallTextScale, 1.0f);
        guiGraphics.m_280488_(gui.m_93082_(),
                "¥" + ryo,
                (int) ((leftCorner + 10) / smallTextScale),
                (int) ((topCorner + 69) / smallTextScale),
                16777215);
        guiGraphics.m_280168_().m_85849_();

        // ------------------------------------------------------------
        // Head icon (inventory/entity-style)
        // ------------------------------------------------------------
        RenderSystem.depthMask(true); // required for faithful inventory-like entity render

        int headX = leftCorner + 30;   // centered-ish
        int headY = topCorner + 125;   // bottom of body
        int headSize = 50;

        renderPlayerHead(guiGraphics, headX, headY, headSize);

        RenderSystem.depthMask(false);
        // Closes the 0.85-scale panel opened before the background, so the hotbar group below uses
        // plain screen coordinates.
        guiGraphics.m_280168_().m_85849_();

        // Bottom-center hotbar background (2D)
        if (!mc.f_91074_.m_7500_()) {
            // Example: a screen 240 pixels tall gives hotbarY 224 and a background anchor at y
            // 142.
            int hotbarY = height - 16;

            int hotbarBackgroundY = hotbarY - 82;

            int anchorX = width / 2;
            int anchorY = hotbarBackgroundY;

            guiGraphics.m_280168_().m_85836_();

            // Apply scaling around the group anchor
            guiGraphics.m_280168_().m_252880_(anchorX, anchorY, 0.0f); // translate to anchor
            guiGraphics.m_280168_().m_85841_(HOTBAR_GROUP_SCALE, HOTBAR_GROUP_SCALE, 1.0f);

            // Draw background textures centered at anchor
            int bgX = -(HOTBAR_BG_DRAW_W / 2);
            int bgY = 0;

            guiGraphics.m_280163_(
                    HOTBAR_BACKGROUND,
                    bgX, bgY,
                    0, 0,
                    HOTBAR_BG_DRAW_W, HOTBAR_BG_DRAW_H,
                    HOTBAR_BG_TEX_W, HOTBAR_BG_TEX_H
            );

            // ------------------------------------------------------------
            // Original hotbar-ui icons (hardcoded look) inside the HUD group
            // ------------------------------------------------------------
            int hudX = -(STATS_LAYOUT_W / 2);
            // Local layout origins: hudX -75 gives healthBarX = 0 - 60 - 99 = -159 and armorBarX =
            // 0 - 60 - 5 = -65.
            int hudY = 0;

            float hunger = mc.f_91074_.m_36324_().m_38702_();
            float maxHunger = getMaxHungerFromStamina(mc.f_91074_);
            float breath = mc.f_91074_.m_20146_();
            float maxBreath = mc.f_91074_.m_6062_();

            // Display/health bars fall back to cached values to avoid one-frame drops.
            float rawMaxHealth = (float) mc.f_91074_.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_);
            // Two fallbacks for the maximum: the second source, then the cached value from the
            // previous frame, so the bar never has a zero or negative scale when any of them is
            // positive.
            if (rawMaxHealth <= 0.0f) rawMaxHealth = mc.f_91074_.m_21233_();
            if (rawMaxHealth <= 0.0f) rawMaxHealth = lastKnownMaxHealth;

            float rawHealth = mc.f_91074_.m_21223_();
            boolean alive = mc.f_91074_.m_6084_();

            // Keep last non-zero health while alive (brief cache)
            if (alive && rawHealth <= 0.0f) rawHealth = lastNonZeroHealth;
            else if (rawHealth > 0.0f) lastNonZeroHealth = rawHealth;

            lastKnownMaxHealth = rawMaxHealth;

            // Clamp for rendering only
            float health = Mth.m_14036_(rawHealth, 0.0F, rawMaxHealth);

            float maxHealth = rawMaxHealth;
            int displayHealth = Mth.m_14167_(health);
            int displayMaxHealth = Mth.m_14167_(maxHealth);

            float armorValue = mc.f_91074_.m_21230_();
            // Armor is always scaled against 20, so the bar's fill is capped at 20 armor points by
            // getPercentage.
            float maxArmor = 20f;

            // Health bar position
            int healthBarWidth = 120;
            int healthBarX = (hudX + 75) - (healthBarWidth / 2) - 99;
            int healthBarY = hudY + 12;

            // Armor/Oxygen positions
            int armorBarX = (hudX + 75) - (healthBarWidth / 2) - 5;

            // Status-driven textures
            ResourceLocation healthBarTex = pickHealthBarTex(mc);
            ResourceLocation heartTex = pickHeartTex(mc);
            ResourceLocation hungerTex = pickHungerIconTex(mc);
            ResourceLocation hungerBarTex = pickHungerBarTex(mc);

            // Draw UI bars
            renderProgressIMG(guiGraphics, armorBarX + 93, hudY + 30, 0, 112, 112, 12,
                    armorValue, maxArmor,
                    new ResourceLocation("ninshuorigins", "textures/gui/newhud/armorbar.png"));

            // Hunger bar (ALWAYS render; texture switches if effect is present).
            renderProgressIMG(guiGraphics, armorBarX + 91, healthBarY + 1, 0, 132, 132, 11,
                    hunger, maxHunger,
                    hungerBarTex);

            renderProgressIMG(guiGraphics, armorBarX + 92, hudY + 47, 0, 121, 121, 12,
                    breath, maxBreath,
                    new ResourceLocation("ninshuorigins", "textures/gui/newhud/oxygenbar.png"));

            renderProgressIMG(guiGraphics, healthBarX, healthBarY + 1, 0, 132, 132, 11,
                    health, maxHealth,
                    healthBarTex);

            // Absorption is clamped to the maximum health and shares it as the bar's scale; e.g. 4
            // absorption at 20 max health draws 112 * 0.2 = 22 pixels.
            float absorption = Mth.m_14036_(mc.f_91074_.m_6103_(), 0.0F, maxHealth);
            renderProgressIMG(guiGraphics, healthBarX + 19, healthBarY + 18, 0, 112, 112, 12,
                    absorption, maxHealth,
                    new ResourceLocation("ninshuorigins", "textures/gui/newhud/shieldbar.png"));

            // Only while riding an AbstractHorse; the small translate is popped right after so it
            // touches only this bar.
            if (mc.f_91074_.m_20202_() instanceof AbstractHorse horse) {
                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_252880_(0.6f, 0.4f, 0.0f);
                renderProgressIMG(guiGraphics, armorBarX - 84, hudY + 47, 0, 121, 121, 12,
                        horse.m_21223_(), (float) horse.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22135_(),
                        new ResourceLocation("ninshuorigins", "textures/gui/newhud/rideablehealthbar.png"));

                guiGraphics.m_280168_().m_85849_();
            }

            // Draw the overlapping icons (status-driven)
            guiGraphics.m_280163_(
                    hungerTex,
                    bgX - 10, bgY - 18,
                    0, 0,
                    350, 100,
                    350, 100
            );

            guiGraphics.m_280163_(
                    heartTex,
                    bgX - 10, bgY - 18,
                    0, 0,
                    350, 100,
                    350, 100
            );

            guiGraphics.m_280163_(BASE_ICONS,
                    bgX - 12, bgY - 18,
                    0, 0,
                    350, 100,
                    350, 100
            );

            // Draw XP fill (center-anchored). No XP/levels text is ever drawn.
            ResourceLocation xpTex = new ResourceLocation("ninshuorigins", "textures/gui/newhud/experiencebar.png");
            float xpPct = mc.f_91074_.f_36080_; // vanilla: progress within current level (0..1)
            int xpFullW = 268;
            int xpH = 3;
            int xpCenterX = 0; // anchored at group center (hardcoded look)
            int xpY = hudY + 67;

            // The progress is scaled against 1.0, and getPercentage clamps it into 0..1 before the
            // centre fill is computed.
            renderProgressFromCenter(guiGraphics, xpCenterX, xpY, xpFullW, xpH, xpPct, 1.0, xpTex);

            // Text (auto-colored).
            float statsTextScale = 1.0f;
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_85841_(statsTextScale, statsTextScale, 1.0f);

            int healthColor = pickHealthTextColor(mc);
            int hungerColor = pickHungerTextColor(mc);
            // The stat text is drawn after every bar and icon layer, so it stays visible on top of
            // them.
            int armorColor = pickArmorTextColor();

            // With a scale of 1.0 the divisions leave positions unchanged; they match the pattern
            // used for the scaled text above.
            guiGraphics.m_280488_(gui.m_93082_(),
                    displayHealth + "/" + displayMaxHealth,
                    (int) ((healthBarX + 20) / statsTextScale),
                    (int) ((healthBarY + 3) / statsTextScale),
                    healthColor);

            guiGraphics.m_280488_(gui.m_93082_(),
                    ((int) armorValue) + "/" + ((int) maxArmor),
                    (int) ((armorBarX + 150) / statsTextScale),
                    (int) ((hudY + 32) / statsTextScale),
                    armorColor);

            guiGraphics.m_280488_(gui.m_93082_(),
                    ((int) hunger) + "/" + ((int) maxHunger),
                    (int) ((armorBarX + 150) / statsTextScale),
                    (int) ((healthBarY + 3) / statsTextScale),
                    hungerColor);

            // Oxygen text: keep white always (not tied to health/hunger colors).
            guiGraphics.m_280488_(gui.m_93082_(),
                    ((int) breath) + "/" + ((int) maxBreath),
                    (int) ((armorBarX + 150) / statsTextScale),
                    (int) ((hudY + 50) / statsTextScale),
                    16777215);

            // Repeats the vehicle check from the bar section, so the horse text appears in exactly
            // the frames where the horse bar is drawn.
            if (mc.f_91074_.m_20202_() instanceof AbstractHorse horse) {
                guiGraphics.m_280488_(gui.m_93082_(),
                        ((int) horse.m_21223_()) + "/" + ((int) horse.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22135_()),
                        (int) ((armorBarX + 100) / statsTextScale),
                        (int) ((hudY + 8) / statsTextScale),
                        16777215);
            }

            // The first pop closes the stats-text scale; the second closes the anchor translate
            // and 0.5 scale of the hotbar group.
            guiGraphics.m_280168_().m_85849_();
            guiGraphics.m_280168_().m_85849_();
        }

        // Restore depth test + reset default state for safety
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1, 1, 1, 1);
    };
}
