/*
 * Draws a 360 by 225 page that maps chakra natures, their combined releases and special bloodlines
 * as a node graph, marking each node unlocked or locked for the current player. renderBg reads the
 * player's capability strings once per frame and turns them into a set of unlocked natures and a
 * set of unlocked kekkei genkai. From those sets, plus loose text matching in isSpecialUnlocked,
 * it derives one boolean per node. It then draws link textures between pairs whose ends are both
 * unlocked, then every node, then at most one tooltip. The nodes share one HoverData instance, so
 * the last hovered node drawn in a frame decides the tooltip, and all positions are fixed offsets
 * from the page origin pX, pY.
 */
package net.lannedor.ninshuorigins.client.gui.mm_pages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.gui.screens.MainMenuScreen;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Kekkai;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Page subclass whose drawing happens in renderBg; every helper is static, so all per-frame state
 * lives in renderBg's locals and the HoverData it passes down.
 */
public class NaturesInfoPage extends Page {

    /**
     * Drawn first, at the page origin, as the bottom layer.
     */
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("ninshuorigins", "textures/gui/main/ninjapagebackground.png");

    /**
     * Drawn right after BACKGROUND at the same origin and size, so it lies over it.
     */
    private static final ResourceLocation NATURE_BACKGROUND =
            new ResourceLocation("ninshuorigins", "textures/gui/main/bloodline/bloodlinesbackground.png");

    /**
     * Edge length in pixels of an unlocked icon; renderConnection also adds half of it (7) to a
     * node's top-left to get the node's centre.
     */
    private static final int ICON_SIZE = 14;
    /**
     * Edge length of the locked icon and of its hover box; it equals ICON_SIZE, so the lock covers
     * exactly the square the unlocked icon would.
     */
    private static final int LOCK_SIZE = 14;

    private static final int CONN_W = 23;
    private static final int CONN_H = 10;

    public NaturesInfoPage(MainMenuScreen mainMenu) {
        super(mainMenu);
    }

    @Override
    public void renderBg(@NotNull GuiGraphics guiGraphics, int pX, int pY, float partialTick, int mouseX, int mouseY) {
        super.renderBg(guiGraphics, pX, pY, partialTick, mouseX, mouseY);

        // Each X/Y pair is the top-left corner of a node's 14-pixel icon, measured from pX, pY;
        // the same values feed both node draws and link midpoints, so moving a node also moves
        // every link drawn to it.
        final int FIRE_X = fireX();
        final int FIRE_Y = fireY();
        final int WATER_X = waterX();
        final int WATER_Y = waterY();
        final int EARTH_X = earthX();
        final int EARTH_Y = earthY();
        final int WIND_X = windX();
        final int WIND_Y = windY();
        final int LIGHTNING_X = lightningX();
        final int LIGHTNING_Y = lightningY();
        final int YIN_X = yinX();
        final int YIN_Y = yinY();
        final int YANG_X = yangX();
        final int YANG_Y = yangY();
        final int YINYANG_X = yinyangX();
        final int YINYANG_Y = yinyangY();
        final int BOIL_X = boilX();
        final int BOIL_Y = boilY();
        final int LAVA_X = lavaX();
        final int LAVA_Y = lavaY();
        final int EXPLOSION_X = explosionX();
        final int EXPLOSION_Y = explosionY();
        final int WOOD_X = woodX();
        final int WOOD_Y = woodY();
        final int ICE_X = iceX();
        final int ICE_Y = iceY();
        final int STORM_X = stormX();
        final int STORM_Y = stormY();
        final int SWIFT_X = swiftX();
        final int SWIFT_Y = swiftY();
        final int MAGNET_X = magnetX();
        final int MAGNET_Y = magnetY();
        final int DARK_X = darkX();
        final int DARK_Y = darkY();
        final int BLAZE_X = blazeX();
        final int BLAZE_Y = blazeY();
        final int SCORCH_X = scorchX();
        final int SCORCH_Y = scorchY();
        final int CRYSTAL_X = crystalX();
        final int CRYSTAL_Y = crystalY();
        final int DUST_X = dustX();
        final int DUST_Y = dustY();
        final int MUD_X = mudX();
        final int MUD_Y = mudY();
        final int STEEL_X = steelX();
        final int STEEL_Y = steelY();
        final int TYPHOON_X = typhoonX();
        final int TYPHOON_Y = typhoonY();
        final int JUGO_X = jugoX();
        final int JUGO_Y = jugoY();
        final int KURAMA_X = kuramaX();
        final int KURAMA_Y = kuramaY();
        final int RINHA_X = rinhaX();
        final int RINHA_Y = rinhaY();
        final int SAKON_UKON_X = sakonUkonX();
        final int SAKON_UKON_Y = sakonUkonY();
        final int IBURI_X = iburiX();
        final int IBURI_Y = iburiY();
        final int RYUZETSU_X = ryuzetsuX();
        final int RYUZETSU_Y = ryuzetsuY();
        final int SHIKOTSUMYAKU_X = shikotsymyakuX();
        final int SHIKOTSUMYAKU_Y = shikotsymyakuY();

        HoverData hoverData = new HoverData();

        // ps is taken here and called again after the last node, so all node and link drawing sits
        // between the two calls; the tooltip is drawn only after the second one.
        PoseStack ps = guiGraphics.m_280168_();
        ps.m_85836_();

        // The four 1f values match the ones restored after every tinted draw in this class, so the
        // backgrounds start from that same default.
        guiGraphics.m_280246_(1f, 1f, 1f, 1f);
        // A 360x225 region of a 360x225 texture is drawn, so each background is shown whole at the
        // size of the page.
        guiGraphics.m_280163_(BACKGROUND, pX, pY, 0f, 0f, 360, 225, 360, 225);
        guiGraphics.m_280163_(NATURE_BACKGROUND, pX, pY, 0f, 0f, 360, 225, 360, 225);

        // Falls back to a fresh PlayerVariables when the capability is absent, so the rest of the
        // method runs on that default object instead of failing.
        Player_Capability.PlayerVariables vars = Minecraft.m_91087_().f_91074_
                .getCapability(Player_Capability.PLAYER_VARIABLES, null)
                .orElse(new Player_Capability.PlayerVariables());

        // safeString turns null or non-String data into an empty string, so the parsers and
        // substring checks below never receive null.
        String naturesString = safeString(vars.getData("Nature_Proficiencies", String.class.getName()));
        String kgString = safeString(vars.getData("KG", String.class.getName()));
        String kgProficienciesString = safeString(vars.getData("KekkaiGenkai_Proficiencies", String.class.getName()));

        // Copying into a HashSet gives fast contains checks and collapses any duplicate entries
        // from the stored string.
        List<Natures.Enum> naturesList = EntityUtils.getNaturesFromString(naturesString);
        Set<Natures.Enum> unlockedNatures = new HashSet<>(naturesList);

        // A kekkei genkai counts as unlocked if it is listed in KG, listed in
        // KekkaiGenkai_Proficiencies, or returned by Kekkai.Enum.getAvailableKekkeiGenkai for the
        // unlocked natures; any one source is enough.
        Set<Kekkai.Enum> unlockedKekkeiGenkai = new HashSet<>();
        unlockedKekkeiGenkai.addAll(EntityUtils.getKGFromString(kgString));
        unlockedKekkeiGenkai.addAll(EntityUtils.getKGFromString(kgProficienciesString));
        unlockedKekkeiGenkai.addAll(Kekkai.Enum.getAvailableKekkeiGenkai(unlockedNatures));

        boolean fire = unlockedNatures.contains(Natures.Enum.FIRE_RELEASE);
        boolean water = unlockedNatures.contains(Natures.Enum.WATER_RELEASE);
        boolean earth = unlockedNatures.contains(Natures.Enum.EARTH_RELEASE);
        boolean wind = unlockedNatures.contains(Natures.Enum.WIND_RELEASE);
        boolean lightning = unlockedNatures.contains(Natures.Enum.LIGHTNING_RELEASE);
        boolean yin = unlockedNatures.contains(Natures.Enum.YIN_RELEASE);
        boolean yang = unlockedNatures.contains(Natures.Enum.YANG_RELEASE);
        // Yin Yang has no stored value of its own here; it shows as unlocked only when both Yin
        // and Yang are.
        boolean yinyang = yin && yang;

        // These nine nodes depend only on the kekkei genkai set, with no text fallback.
        boolean boil = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.BOIL_RELEASE);
        boolean lava = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.LAVA_RELEASE);
        boolean explosion = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.EXPLOSION_RELEASE);
        boolean wood = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.WOOD_RELEASE);
        boolean ice = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.ICE_RELEASE);
        boolean storm = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.STORM_RELEASE);
        boolean swift = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.SWIFT_RELEASE);
        boolean magnet = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.MAGNET_RELEASE);
        boolean dark = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.DARK_RELEASE);

        // These five accept either their enum in the set or a loose text match of their name in
        // any string isSpecialUnlocked scans.
        boolean scorch = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.SCORCH_RELEASE) || isSpecialUnlocked(vars, "scorch");
        boolean dust = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.DUST_RELEASE) || isSpecialUnlocked(vars, "dust");
        boolean mud = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.MUD_RELEASE) || isSpecialUnlocked(vars, "mud");
        boolean steel = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.STEEL_RELEASE) || isSpecialUnlocked(vars, "steel");
        boolean typhoon = hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.TYPHOON_RELEASE) || isSpecialUnlocked(vars, "typhoon");

        // The remaining nodes rely on text matching; Rinha also accepts its enum or the RINHA
        // clan, Sakon Ukon and Ryuzetsu accept a non-blank jutsu string, and Ryuzetsu also accepts
        // the RYU clan.
        boolean blaze = isSpecialUnlocked(vars, "blaze");
        boolean crystal = isSpecialUnlocked(vars, "crystal");
        boolean jugo = isSpecialUnlocked(vars, "jugo");
        boolean kurama = isSpecialUnlocked(vars, "kurama");
        boolean rinha = isSpecialUnlocked(vars, "rinha") || hasUnlockedKG(unlockedKekkeiGenkai, Kekkai.Enum.RINHA_RELEASE) || EntityUtils.hasClan(Minecraft.m_91087_().f_91074_, Clan.Enum.RINHA);
        // Any non-whitespace text in Unlocked_SakonUkon_Jutsu unlocks this node, whatever that
        // text says.
        boolean sakonUkon = isSpecialUnlocked(vars, "sakonukon") || isSpecialUnlocked(vars, "sakon_ukon") || isSpecialUnlocked(vars, "sakon ukon") || !safeString(vars.getData("Unlocked_SakonUkon_Jutsu", String.class.getName())).isBlank();
        boolean iburi = isSpecialUnlocked(vars, "iburi");
        // Unlocked by a text match, by any non-whitespace text in Unlocked_Ryuzetsu_Jutsu, or by
        // membership in the RYU clan.
        boolean ryuzetsu = isSpecialUnlocked(vars, "ryuzetsu") || !safeString(vars.getData("Unlocked_Ryuzetsu_Jutsu", String.class.getName())).isBlank() || EntityUtils.hasClan(Minecraft.m_91087_().f_91074_, Clan.Enum.RYU);
        boolean shikotsumyaku = isSpecialUnlocked(vars, "shikotsumyaku");

        // Connections first
        renderConnection(guiGraphics, pX, pY, "earthcrystalui", EARTH_X, EARTH_Y, CRYSTAL_X, CRYSTAL_Y, 26, 21, 0, 0, earth && crystal);
        // Links are drawn before nodes so the icons cover the ends of each link. Each call passes
        // the texture name, both node positions, the texture's pixel size, a fineX/fineY shift
        // applied after centring, and a flag that is true only when both ends are unlocked.
        renderConnection(guiGraphics, pX, pY, "earthexplosionui", EARTH_X, EARTH_Y, EXPLOSION_X, EXPLOSION_Y, 13, 13, 0, 0, earth && explosion);
        renderConnection(guiGraphics, pX, pY, "earthlavaui", EARTH_X, EARTH_Y, LAVA_X, LAVA_Y, 27, 23, -1, 0, earth && lava);
        renderConnection(guiGraphics, pX, pY, "earthwoodui", EARTH_X, EARTH_Y, WOOD_X, WOOD_Y, 18, 10, 0, 1, earth && wood);

        renderConnection(guiGraphics, pX, pY, "lightningblazeui", LIGHTNING_X, LIGHTNING_Y, BLAZE_X, BLAZE_Y, 21, 19, 0, 0, lightning && blaze);
        renderConnection(guiGraphics, pX, pY, "lightningexplosionui", LIGHTNING_X, LIGHTNING_Y, EXPLOSION_X, EXPLOSION_Y, 8, 13, 4, 1, lightning && explosion);
        renderConnection(guiGraphics, pX, pY, "lightningmagnetui", LIGHTNING_X, LIGHTNING_Y, MAGNET_X, MAGNET_Y, 17, 9, 0, -2, lightning && magnet);
        renderConnection(guiGraphics, pX, pY, "lightningstormui", LIGHTNING_X, LIGHTNING_Y, STORM_X, STORM_Y, 25, 12, 1, 2, lightning && storm);

        renderConnection(guiGraphics, pX, pY, "windcrystalui", WIND_X, WIND_Y, CRYSTAL_X, CRYSTAL_Y, 12, 25, 1, 0, wind && crystal);
        renderConnection(guiGraphics, pX, pY, "windiceui", WIND_X, WIND_Y, ICE_X, ICE_Y, 12, 27, 1, 0, wind && ice);
        renderConnection(guiGraphics, pX, pY, "windmagnetui", WIND_X, WIND_Y, MAGNET_X, MAGNET_Y, 14, 10, 0, 0, wind && magnet);
        renderConnection(guiGraphics, pX, pY, "windscorchui", WIND_X, WIND_Y, SCORCH_X, SCORCH_Y, 7, 22, -1, 0, wind && scorch);

        // Texture names are used verbatim as file names, so fireblaze and firescorch resolve to
        // fireblaze.png and firescorch.png under natureconnections.
        renderConnection(guiGraphics, pX, pY, "fireblaze", FIRE_X, FIRE_Y, BLAZE_X, BLAZE_Y, 28, 8, 0, -1, fire && blaze);
        renderConnection(guiGraphics, pX, pY, "fireboilui", FIRE_X, FIRE_Y, BOIL_X, BOIL_Y, 15, 10, 1, 0, fire && boil);
        renderConnection(guiGraphics, pX, pY, "firelavaui", FIRE_X, FIRE_Y, LAVA_X, LAVA_Y, 28, 8, 0, 0, fire && lava);
        renderConnection(guiGraphics, pX, pY, "firescorch", FIRE_X, FIRE_Y, SCORCH_X, SCORCH_Y, 16, 9, 0, -1, fire && scorch);

        renderConnection(guiGraphics, pX, pY, "waterboilui", WATER_X, WATER_Y, BOIL_X, BOIL_Y,6, 17, 1, 0, water && boil);
        renderConnection(guiGraphics, pX, pY, "watericeui", WATER_X, WATER_Y, ICE_X, ICE_Y, 11, 23, -2, 0, water && ice);
        renderConnection(guiGraphics, pX, pY, "waterstormui", WATER_X, WATER_Y, STORM_X, STORM_Y, 9, 27, 1, 1, water && storm);
        renderConnection(guiGraphics, pX, pY, "waterwoodui", WATER_X, WATER_Y, WOOD_X, WOOD_Y, 16, 11, 0, -1, water && wood);

        renderConnection(guiGraphics, pX, pY, "yinconnection", YINYANG_X, YINYANG_Y, YIN_X, YIN_Y, 34, 34, 2, -1, false);
        renderConnection(guiGraphics, pX, pY, "yangconnection", YANG_X, YANG_Y, YIN_X, YIN_Y, 34, 34, -23, 23, false);

        // Nodes
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "fireui", "Fire Release", FIRE_X, FIRE_Y, LockType.CIRCLE, fire, "Unlock by gaining Fire Release.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "waterui", "Water Release", WATER_X, WATER_Y, LockType.CIRCLE, water, "Unlock by gaining Water Release.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "earthui", "Earth Release", EARTH_X, EARTH_Y, LockType.CIRCLE, earth, "Unlock by gaining Earth Release.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "windui", "Wind Release", WIND_X, WIND_Y, LockType.CIRCLE, wind, "Unlock by gaining Wind Release.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "lightningui", "Lightning Release", LIGHTNING_X, LIGHTNING_Y, LockType.CIRCLE, lightning, "Unlock by gaining Lightning Release.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "yinui", "Yin Release", YIN_X, YIN_Y, LockType.CIRCLE, yin, "Unlock by gaining Yin Release.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "yangui", "Yang Release", YANG_X, YANG_Y, LockType.CIRCLE, yang, "Unlock by gaining Yang Release.");
        // The LockType argument only picks the locked texture; it has no effect on whether the
        // node counts as unlocked.
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "yinyangui", "Yin Yang Release", YINYANG_X, YINYANG_Y, LockType.SHARP, yinyang, "Requires Yin Release + Yang Release.");

        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "boilui", "Boil Release", BOIL_X, BOIL_Y, LockType.CIRCLE, boil, "Requires Water Release + Fire Release or KG bottle.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "lavaui", "Lava Release", LAVA_X, LAVA_Y, LockType.CIRCLE, lava, "Requires Fire Release + Earth Release or KG bottle.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "explosionui", "Explosion Release", EXPLOSION_X, EXPLOSION_Y, LockType.CIRCLE, explosion, "Requires Lightning Release + Earth Release or KG bottle.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "woodui", "Wood Release", WOOD_X, WOOD_Y, LockType.CIRCLE, wood, "Requires Earth Release + Water Release or KG bottle.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "iceui", "Ice Release", ICE_X, ICE_Y, LockType.CIRCLE, ice, "Requires Wind Release + Water Release or KG bottle.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "stormui", "Storm Release", STORM_X, STORM_Y, LockType.CIRCLE, storm, "Requires Lightning Release + Water Release or KG bottle.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "swiftui", "Swift Release", SWIFT_X, SWIFT_Y, LockType.CIRCLE, swift, "Requires Lightning Release + Wind Release or KG bottle.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "magnetui", "Magnet Release", MAGNET_X, MAGNET_Y, LockType.CIRCLE, magnet, "Requires Wind Release + Earth Release or KG bottle.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "darkui", "Dark Release", DARK_X, DARK_Y, LockType.SHARP, dark, "Requires Yin Release + Yang Release or KG bottle.");

        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "blazeui", "Blaze", BLAZE_X, BLAZE_Y, LockType.SHARP, blaze, "Requires this bloodline.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "scorchui", "Scorch", SCORCH_X, SCORCH_Y, LockType.CIRCLE, scorch, "Requires Scorch KG bottle or bloodline.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "crystalui", "Crystal", CRYSTAL_X, CRYSTAL_Y, LockType.SHARP, crystal, "Requires this bloodline.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "dustui", "Dust", DUST_X, DUST_Y, LockType.SHARP, dust, "Requires Dust KG bottle or bloodline.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "mudui", "Mud", MUD_X, MUD_Y, LockType.CIRCLE, mud, "Requires Mud KG bottle or bloodline.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "steelui", "Steel", STEEL_X, STEEL_Y, LockType.CIRCLE, steel, "Requires Steel KG bottle or bloodline.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "typhoonui", "Typhoon", TYPHOON_X, TYPHOON_Y, LockType.CIRCLE, typhoon, "Requires Typhoon KG bottle or bloodline.");
        // From Jugo down, the nodes use the DIAMOND frame, except Shikotsumyaku, which uses
        // SQUARE.
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "jugoui", "Jugo", JUGO_X, JUGO_Y, LockType.DIAMOND, jugo, "Requires this bloodline.");

        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "kuramaui", "Kurama", KURAMA_X, KURAMA_Y, LockType.DIAMOND, kurama, "Requires this bloodline.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "rinhaui", "Rinha", RINHA_X, RINHA_Y, LockType.DIAMOND, rinha, "Requires this bloodline.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "sakonukonui", "Sakon Ukon", SAKON_UKON_X, SAKON_UKON_Y, LockType.DIAMOND, sakonUkon, "Requires this bloodline.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "iburiui", "Iburi", IBURI_X, IBURI_Y, LockType.DIAMOND, iburi, "Requires this bloodline.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "ryuzetsuui", "Ryuzetsu", RYUZETSU_X, RYUZETSU_Y, LockType.DIAMOND, ryuzetsu, "Requires this bloodline.");
        renderNode(guiGraphics, pX, pY, mouseX, mouseY, hoverData, "shikotsumyakuui", "Shikotsumyaku", SHIKOTSUMYAKU_X, SHIKOTSUMYAKU_Y, LockType.SQUARE, shikotsumyaku, "Requires this bloodline.");

        // Restores the 1f values before the second stack call, so the tooltip and later screen
        // drawing start from them.
        guiGraphics.m_280246_(1f, 1f, 1f, 1f);
        ps.m_85849_();

        // tooltip stays null unless some node was hovered, so nothing is drawn when the pointer is
        // off every icon; drawing it last, at the stored mouse position, puts it above all icons.
        if (hoverData.tooltip != null) {
            guiGraphics.m_280666_(Minecraft.m_91087_().f_91062_, hoverData.tooltip, hoverData.x, hoverData.y);
        }
    }

    /**
     * Returns false for a null target, for the NONE value and for a null set before doing the
     * lookup.
     */
    private static boolean hasUnlockedKG(Set<Kekkai.Enum> unlockedKekkeiGenkai, Kekkai.Enum target) {
        return target != null && target != Kekkai.Enum.NONE && unlockedKekkeiGenkai != null && unlockedKekkeiGenkai.contains(target);
    }

    /**
     * Converts the node offset to screen coordinates, then draws either the unlocked icon or the
     * lock frame. A hovered locked node also gets its unlocked icon drawn dimmed over the lock and
     * a tooltip of name, Locked and the unlock hint; a hovered unlocked node gets name and
     * Unlocked. hoverData is written only on hover, so an earlier node's tooltip is never cleared
     * here.
     */
    private static void renderNode(GuiGraphics guiGraphics, int pX, int pY, int mouseX, int mouseY, HoverData hoverData,
                                   String textureName, String displayName, int nodeX, int nodeY,
                                   LockType lockType, boolean unlocked, String unlockText) {

        int x = pX + nodeX;
        int y = pY + nodeY;

        ResourceLocation unlockedTex = unlockedTexture(textureName);
        ResourceLocation lockedTex = lockedTexture(lockType);

        if (unlocked) {
            renderUnlockedIcon(guiGraphics, unlockedTex, x, y);
        } else {
            renderLockedIcon(guiGraphics, lockedTex, x, y);

            // This hit box uses LOCK_SIZE and the one below uses ICON_SIZE; both are 14, so locked
            // and unlocked nodes react to the same 14x14 square.
            if (isMouseOver(x, y, LOCK_SIZE, LOCK_SIZE, mouseX, mouseY)) {
                drawGrayedUnlockedIcon(guiGraphics, unlockedTex, x, y);

                hoverData.tooltip = new ArrayList<>();
                hoverData.tooltip.add(Component.m_237113_(displayName));
                hoverData.tooltip.add(Component.m_237113_("Locked"));
                // A null or empty hint leaves the locked tooltip at two lines.
                if (unlockText != null && !unlockText.isEmpty()) {
                    hoverData.tooltip.add(Component.m_237113_(unlockText));
                }
                hoverData.x = mouseX;
                hoverData.y = mouseY;
            }
        }

        // Only unlocked nodes pass this test, so a tooltip built in the locked branch above is
        // never replaced by this one.
        if (unlocked && isMouseOver(x, y, ICON_SIZE, ICON_SIZE, mouseX, mouseY)) {
            hoverData.tooltip = new ArrayList<>();
            hoverData.tooltip.add(Component.m_237113_(displayName));
            hoverData.tooltip.add(Component.m_237113_("Unlocked"));
            hoverData.x = mouseX;
            hoverData.y = mouseY;
        }
    }

    /**
     * Centres a link texture between two node centres, then shifts it by fineX, fineY. With pX =
     * pY = 0, earth at (124,120), crystal at (161,138) and size 26x21, the centres are (131,127)
     * and (168,145), the midpoint is (149,136), and the top-left becomes (149-13, 136-10) =
     * (136,126). The same width and height fill the drawn area and texture size, as with the
     * backgrounds.
     */
    private static void renderConnection(GuiGraphics guiGraphics, int pX, int pY, String textureName,
                                         int fromX, int fromY, int toX, int toY,
                                         int width, int height, int fineX, int fineY, boolean shouldRender) {
        // Skips all work, including the texture lookup, when either end is locked.
        if (!shouldRender) return;

        int fromCenterX = pX + fromX + (ICON_SIZE / 2);
        int fromCenterY = pY + fromY + (ICON_SIZE / 2);
        int toCenterX = pX + toX + (ICON_SIZE / 2);
        int toCenterY = pY + toY + (ICON_SIZE / 2);

        // Integer division drops the fraction of both the midpoint and the half sizes, so with odd
        // sizes the link can sit up to a pixel left or up of the exact centre before fineX and
        // fineY are added.
        int x = ((fromCenterX + toCenterX) / 2) - (width / 2) + fineX;
        int y = ((fromCenterY + toCenterY) / 2) - (height / 2) + fineY;

        ResourceLocation tex = connectionTexture(textureName);
        guiGraphics.m_280246_(1f, 1f, 1f, 1f);
        guiGraphics.m_280163_(tex, x, y, 0f, 0f, width, height, width, height);
    }

    private static void renderUnlockedIcon(GuiGraphics guiGraphics, ResourceLocation tex, int x, int y) {
        guiGraphics.m_280246_(1f, 1f, 1f, 1f);
        guiGraphics.m_280163_(tex, x, y, 0f, 0f, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
    }

    /**
     * Same as renderUnlockedIcon except that it sizes the draw by LOCK_SIZE.
     */
    private static void renderLockedIcon(GuiGraphics guiGraphics, ResourceLocation tex, int x, int y) {
        guiGraphics.m_280246_(1f, 1f, 1f, 1f);
        guiGraphics.m_280163_(tex, x, y, 0f, 0f, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE);
    }

    /**
     * Draws the node's unlocked texture over its lock with 0.55 for the first three values and
     * 0.75 for the fourth, then restores all four to 1 so nodes drawn later are unaffected; the
     * draw sits between the same pair of stack calls renderBg uses.
     */
    private static void drawGrayedUnlockedIcon(GuiGraphics guiGraphics, ResourceLocation tex, int x, int y) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280246_(0.55f, 0.55f, 0.55f, 0.75f);
        guiGraphics.m_280163_(tex, x, y, 0f, 0f, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        guiGraphics.m_280246_(1f, 1f, 1f, 1f);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * The pattern match returns the value itself only for a String; null and every other type
     * yield an empty string.
     */
    private static String safeString(Object value) {
        return value instanceof String s ? s : "";
    }

    /**
     * Bounds are half-open: with x = 134 and width 14, mouseX 134 to 147 hits and 148 misses, so
     * boxes that merely touch never both match.
     */
    private static boolean isMouseOver(int x, int y, int width, int height, int mouseX, int mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Normalizes the key once, then tests it against seven stored strings in the order listed,
     * stopping at the first match. The test is a substring search, so the key is found anywhere in
     * a stored list; for example Dust, Mud normalizes to dust,mud and contains mud.
     */
    private static boolean isSpecialUnlocked(Player_Capability.PlayerVariables vars, String key) {
        String normalizedKey = normalize(key);

        return containsNormalized(vars, "KG", normalizedKey)
                || containsNormalized(vars, "KekkaiGenkai_Proficiencies", normalizedKey)
                || containsNormalized(vars, "Bloodline", normalizedKey)
                || containsNormalized(vars, "Bloodlines", normalizedKey)
                || containsNormalized(vars, "Special_Proficiencies", normalizedKey)
                || containsNormalized(vars, "SpecialProficiencies", normalizedKey)
                || containsNormalized(vars, "Clan", normalizedKey);
    }

    /**
     * Reads the string under dataKey, normalizes it like the key, and returns true if the wanted
     * text occurs anywhere in it; a missing, non-String or empty value returns false.
     */
    private static boolean containsNormalized(Player_Capability.PlayerVariables vars, String dataKey, String wanted) {
        String value = normalize(safeString(vars.getData(dataKey, String.class.getName())));
        return !value.isEmpty() && value.contains(wanted);
    }

    /**
     * Lower-cases with Locale.ROOT so the result does not depend on the system locale, then
     * removes spaces, underscores and hyphens; Sakon_Ukon, sakon ukon and Sakon-Ukon all become
     * sakonukon. Other punctuation, such as commas, is kept, and null becomes an empty string.
     */
    private static String normalize(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT).replace(" ", "").replace("_", "").replace("-", "");
    }

    /**
     * renderNode builds this path for every node, locked or not, because the hover preview of a
     * locked node draws the unlocked icon too.
     */
    private static ResourceLocation unlockedTexture(String name) {
        return new ResourceLocation("ninshuorigins", "textures/gui/main/bloodline/iconsunlocked/" + name + ".png");
    }

    /**
     * Locked icons are shared per LockType rather than per node, so every node with the same frame
     * shows the same lock image.
     */
    private static ResourceLocation lockedTexture(LockType lockType) {
        return new ResourceLocation("ninshuorigins", "textures/gui/main/bloodline/iconslocked/" + lockType.fileName + ".png");
    }

    /**
     * Link textures live in their own folder; the name passed to renderConnection becomes the file
     * name with .png appended.
     */
    private static ResourceLocation connectionTexture(String name) {
        return new ResourceLocation("ninshuorigins", "textures/gui/main/bloodline/natureconnections/" + name + ".png");
    }

    @Override
    public void init() {
        super.init();
    }

    // ---- grid positions ----
    private static int fireX() { return 134; }
    private static int fireY() { return 90; }

    /**
     * Each method returns a constant pixel offset from the page origin; changing one moves the
     * node and, through renderConnection, the midpoint of every link drawn to it.
     */
    private static int waterX() { return 118; }
    private static int waterY() { return 102; }

    private static int earthX() { return 124; }
    private static int earthY() { return 120; }

    private static int windX() { return 150; }
    private static int windY() { return 102; }

    private static int lightningX() { return 144; }
    private static int lightningY() { return 120; }

    /**
     * Yin, Yang and Yin Yang sit on the right side of the page, x 230 to 316, apart from the five
     * basic natures clustered at x 118 to 150.
     */
    private static int yinX() { return 316; }
    private static int yinY() { return 85; }

    private static int yangX() { return 230; }
    private static int yangY() { return 171; }

    private static int yinyangX() { return 273; }
    private static int yinyangY() { return 128; }

    private static int boilX() { return 107; }
    private static int boilY() { return 73; }

    private static int lavaX() { return 92; }
    private static int lavaY() { return 93; }

    private static int explosionX() { return 134; }
    private static int explosionY() { return 145; }

    private static int woodX() { return 93; }
    private static int woodY() { return 117; }

    private static int iceX() { return 134; }
    private static int iceY() { return 67; }

    private static int stormX() { return 107; }
    private static int stormY() { return 139; }

    private static int swiftX() { return 195; }
    private static int swiftY() { return 122; }

    private static int magnetX() { return 175; }
    private static int magnetY() { return 117; }

    private static int darkX() { return 278; }
    private static int darkY() { return 64; }

    private static int blazeX() { return 176; }
    private static int blazeY() { return 93; }

    private static int scorchX() { return 161; }
    private static int scorchY() { return 73; }

    private static int crystalX() { return 161; }
    private static int crystalY() { return 138; }

    /**
     * Dust shares x 134 with Typhoon, Ice, Fire, Explosion and Steel, forming one vertical column
     * from y 47 to 165, with Dust at y 106 between Fire and Explosion.
     */
    private static int dustX() { return 134; }
    private static int dustY() { return 106; }

    private static int mudX() { return 73; }
    private static int mudY() { return 122; }

    private static int steelX() { return 134; }
    private static int steelY() { return 165; }

    private static int typhoonX() { return 134; }
    private static int typhoonY() { return 47; }

    /**
     * The bloodline nodes form a band near the top; Jugo, Iburi, Ryuzetsu and Sakon Ukon share y
     * 46, while Kurama and Rinha share x 253 at y 36 and 55, just above and below that row.
     */
    private static int jugoX() { return 238; }
    private static int jugoY() { return 46; }

    private static int kuramaX() { return 253; }
    private static int kuramaY() { return 36; }

    private static int rinhaX() { return 253; }
    private static int rinhaY() { return 55; }

    private static int sakonUkonX() { return 288; }
    private static int sakonUkonY() { return 46; }

    private static int iburiX() { return 218; }
    private static int iburiY() { return 46; }

    private static int ryuzetsuX() { return 268; }
    private static int ryuzetsuY() { return 46; }

    private static int shikotsymyakuX() { return 228; }
    private static int shikotsymyakuY() { return 64; }

    /**
     * Picks the shared locked-icon texture; lockedTexture appends fileName to the iconslocked
     * folder with .png.
     */
    private enum LockType {
        CIRCLE("circleuilock"),
        DIAMOND("diamonduilock"),
        SQUARE("squareuilock"),
        SHARP("sharpuilock");

        private final String fileName;

        LockType(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * Per-frame carrier created fresh in renderBg; a null tooltip means nothing is hovered, and x,
     * y hold the mouse position recorded by the last hovered node.
     */
    private static class HoverData {
        private java.util.List<Component> tooltip;
        private int x;
        private int y;
    }
}
