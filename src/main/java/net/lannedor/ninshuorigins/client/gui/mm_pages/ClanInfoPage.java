/*
 * Draws a main-menu page showing the player's village name, a grid of relation cards for every
 * village, up to three clan icons and the affiliation name, and turns a left click on a clan icon
 * into a request to the server to make that clan the main one. renderBg reads the player's
 * capability variables every frame, draws the background layers, cards and icons, and remembers
 * which card or icon is under the mouse so that only one tooltip is drawn, after everything else.
 * It also stores the clan icon origin in two fields that mouseClicked reuses, so click hit-testing
 * matches what the latest frame drew. mouseClicked repeats the same clan-skipping rules as
 * renderBg so that its slot positions line up with the drawn icons.
 */
package net.lannedor.ninshuorigins.client.gui.mm_pages;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.gui.screens.MainMenuScreen;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Affiliation;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.network.C2SSetMainClanPacket;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.lannedor.ninshuorigins.common.utils.StringUtils;
import net.lannedor.ninshuorigins.world.PlayerVillageData;
import net.lannedor.ninshuorigins.world.VillageWorldData;

import org.jetbrains.annotations.NotNull;

public class ClanInfoPage extends Page {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("ninshuorigins","textures/gui/main/ninjapagebackground.png");
    private static final ResourceLocation BG = new ResourceLocation("ninshuorigins","textures/gui/main/ninjapagetraits.png");
    private static final ResourceLocation TRAITS = new ResourceLocation("ninshuorigins","textures/gui/main/ninjatraits.png");
    /**
     * Horizontal step between clan icons; with three slots the icons start at offsets 0, 30 and 60
     * from the left edge.
     */
    private static final int CLAN_ICON_SPACING = 30;
private static final int ITEM_SIZE = 16;
    /**
     * Colours are taken in turn for successive border pixels, so the pattern repeats every three
     * pixels around the frame.
     */
    private static final int[] MAIN_CLAN_BORDER_COLORS = new int[] { 0xFFD17D15, 0xFFF8CD2C, 0xFFFFFE8A };
    /**
     * Written by renderBg and read by mouseClicked; both stay zero until the page has been
     * rendered once.
     */
    private int lastClanIconLeftX;
    private int lastClanIconTopY;
    /**
     * Cards fill rows of five, left to right. Each step is one pixel larger than the drawn card in
     * each direction, which leaves a one-pixel gap between neighbours.
     */
    private static final int RELATION_COLUMNS = 5;
    private static final int RELATION_CARD_WIDTH = 19;
    private static final int RELATION_CARD_HEIGHT = 20;
    private static final int RELATION_CARD_DRAW_WIDTH = 18;
    private static final int RELATION_CARD_DRAW_HEIGHT = 19;
    private static final int FRIENDLY_BACKGROUND = 0xCC245C32;
    private static final int NEUTRAL_BACKGROUND = 0xCC4A4A4A;
    private static final int HOSTILE_BACKGROUND = 0xCC702727;
    private static final int NORMAL_BORDER = 0xFF181818;
    private static final int CURRENT_VILLAGE_BORDER = 0xFFFFD54F;
    /**
     * Dark, partly transparent band drawn across the bottom of each card behind the reputation
     * percentage.
     */
    private static final int REPUTATION_STRIP = 0xB0000000;
    private static final int ALLIED_SYMBOL_COLOR = 0xFF55FF55;
    private static final int NEUTRAL_SYMBOL_COLOR = 0xFFD0D0D0;
    private static final int HOSTILE_SYMBOL_COLOR = 0xFFFFAA00;
    private static final int WAR_SYMBOL_COLOR = 0xFFFF3333;
    public ClanInfoPage(MainMenuScreen mainMenu) {
        super(mainMenu);
    }

@Override
@SuppressWarnings("deprecation")
public void renderBg(@NotNull GuiGraphics guiGraphics, int pageX, int pageY, float partialTicks, int mouseX, int mouseY) {
    super.renderBg(guiGraphics, pageX, pageY, partialTicks, mouseX, mouseY);
    // The three textures are drawn in order at full 360x225 size, each over the last, with the
    // tint reset to opaque white before and after.
    guiGraphics.m_280168_().m_85836_();
    guiGraphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
    guiGraphics.m_280163_(BACKGROUND, pageX, pageY, 0.0F, 0.0F, 360, 225, 360, 225);
    guiGraphics.m_280163_(BG, pageX, pageY, 0.0F, 0.0F, 360, 225, 360, 225);
    guiGraphics.m_280163_(TRAITS, pageX, pageY, 0.0F, 0.0F, 360, 225, 360, 225);
    guiGraphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
    guiGraphics.m_280168_().m_85849_();

    Minecraft mc = Minecraft.m_91087_();
    // With no local player, or no capability attached, a fresh PlayerVariables is used, so every
    // lookup below returns its fallback value.
    Player_Capability.PlayerVariables vars = mc.f_91074_ != null
            ? mc.f_91074_.getCapability(Player_Capability.PLAYER_VARIABLES, null).orElse(new Player_Capability.PlayerVariables())
            : new Player_Capability.PlayerVariables();

    // Missing or non-numeric data leaves the player in the NONE village, which later suppresses
    // world-relation comparisons.
    int villageId = getIntVariable(vars, "Village", Village.Enum.NONE.getID());
    int affiliationId = getIntVariable(vars, "Affiliation", 0);


    int clanIconLeftX = pageX + 255;
    int clanIconTopY = pageY + 48;
    // Saved so that mouseClicked can hit-test the icons at the positions this frame used.
    this.lastClanIconLeftX = clanIconLeftX;
    this.lastClanIconTopY = clanIconTopY;
    int landIconX = pageX + 95;

    int villageTextX = landIconX + 150;
    int villageTextY = pageY + 95;
    int relationGridX = pageX + 244;
    int relationGridY = pageY + 128;
    int affiliationTextX = pageX + 245;
    int affiliationTextY = pageY + 177;


    // Village value
    String villageName = getVillageName(villageId);
    guiGraphics.m_280488_(mc.f_91062_, villageName, villageTextX, villageTextY, 0xFFFFFF);
    // An empty tag stands in when no relation snapshot is stored, so the world lookups always
    // receive a tag.
    CompoundTag worldRelations = getCompoundVariable(vars, "VillageWorldRelations");
    // Holds the tooltip of whichever card the mouse is over. Cards do not overlap, so at most one
    // card sets it.
    List<Component> hoveredRelationTooltip = null;
    if (mc.f_91074_ != null) {
        int relationSlot = 0;
        // relationSlot advances only for real villages, so skipping NONE leaves no hole in the
        // grid. For example, slot 5 gives column 0, row 1, which places the card at gridX and
        // gridY + 20.
        for (Village.Enum village : Village.Enum.values()) {
            if (village == Village.Enum.NONE) {
                continue;
            }

            int column = relationSlot % RELATION_COLUMNS;
            int row = relationSlot / RELATION_COLUMNS;
            int cardX = relationGridX + column * RELATION_CARD_WIDTH;
            int cardY = relationGridY + row * RELATION_CARD_HEIGHT;

            int reputation = PlayerVillageData.getReputation(mc.f_91074_, village.getID());
            PlayerVillageData.Standing personalStanding = PlayerVillageData.getStanding(mc.f_91074_, village.getID());
            // Both world values fall back to NEUTRAL and 0 when the player has no village;
            // otherwise they come from the stored snapshot.
            VillageWorldData.RelationState worldState = getWorldState(worldRelations, villageId, village.getID());
            int worldRelation = getWorldRelation(worldRelations, villageId, village.getID());
            // Marks the player's own village card with the gold border.
            boolean currentVillage = village.getID() == villageId;

            drawVillageRelationCard(guiGraphics, mc, village, cardX, cardY, reputation, personalStanding, worldState, currentVillage);
            if (isMouseInsideCard(mouseX, mouseY, cardX, cardY)) {
                hoveredRelationTooltip = buildRelationTooltip(village, reputation, personalStanding, worldRelation, worldState, villageId);
            }
            relationSlot++;
        }
    }
    List<Component> hoveredClanTooltip = null;
    if (mc.f_91074_ != null) {
        List<Clan.Enum> clans = EntityUtils.getClanDNA(mc.f_91074_);
        Clan.Enum mainClan = EntityUtils.getMainClan(mc.f_91074_);
        int slot = 0;
        for (Clan.Enum clan : clans) {
            // At most three clan icons are shown. slot grows only when an icon is actually drawn,
            // so null entries, NONE and clans with an empty release item take no position.
            if (slot >= 3) {
                break;
            }
            if (clan == null || clan == Clan.Enum.NONE) {
                continue;
            }
            ItemStack icon = clan.getReleaseItemStack();
            if (icon.m_41619_()) {
                continue;
            }
            int iconX = clanIconLeftX + slot * CLAN_ICON_SPACING;
            int iconY = clanIconTopY;
            // The border is drawn before the item, one pixel outside the 16x16 icon area.
            if (clan == mainClan) {
                drawMainClanBorder(guiGraphics, iconX, iconY);
            }
            guiGraphics.m_280480_(icon, iconX, iconY);
            // The hit box is the 16x16 item area, the same test mouseClicked applies.
            if (mouseX >= iconX && mouseX < iconX + ITEM_SIZE && mouseY >= iconY && mouseY < iconY + ITEM_SIZE) {
                hoveredClanTooltip = new ArrayList<>();
                hoveredClanTooltip.add(Component.m_237113_(StringUtils.getFormatedWord(clan.name())).m_130940_(ChatFormatting.YELLOW));
                // The second line uses a translation key: one text for the current main clan and
                // another that invites selecting it.
                hoveredClanTooltip.add(Component.m_237115_(clan == mainClan
                        ? "tooltip.ninshuorigins.main_clan.active"
                        : "tooltip.ninshuorigins.main_clan.select")
                        .m_130940_(clan == mainClan ? ChatFormatting.GOLD : ChatFormatting.GRAY));
            }
            slot++;
        }
    }

    // The text stays "None" when the lookup returns null or throws, because any exception from it
    // is swallowed.
    String affiliationName = "None";
    try {
        Affiliation.Enum affiliation = Affiliation.get(affiliationId);
        if (affiliation != null) {
            affiliationName = StringUtils.getFormatedWord(affiliation.name());
        }
    } catch (Throwable ignored) {
    }
    guiGraphics.m_280488_(mc.f_91062_, affiliationName, affiliationTextX, affiliationTextY, 0xFFFFFF);
    // A card tooltip takes priority over a clan tooltip. Tooltips are drawn last so they appear
    // above the cards and icons.
    if (hoveredRelationTooltip != null) {
        guiGraphics.m_280666_(mc.f_91062_, hoveredRelationTooltip, mouseX, mouseY);
    } else if (hoveredClanTooltip != null) {
        guiGraphics.m_280666_(mc.f_91062_, hoveredClanTooltip, mouseX, mouseY);
    }
}


    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the primary button is handled; every other button passes through unconsumed.
        if (button != 0) {
            return false;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return false;
        }
        int slot = 0;
        // Applies the same limit of three and the same skip rules as renderBg, so slot n here
        // means the same icon that was drawn at slot n.
        for (Clan.Enum clan : EntityUtils.getClanDNA(mc.f_91074_)) {
            if (slot >= 3) {
                break;
            }
            if (clan == null || clan == Clan.Enum.NONE) {
                continue;
            }
            ItemStack icon = clan.getReleaseItemStack();
            if (icon.m_41619_()) {
                continue;
            }
            int iconX = this.lastClanIconLeftX + slot * CLAN_ICON_SPACING;
            int iconY = this.lastClanIconTopY;
            if (mouseX >= iconX && mouseX < iconX + ITEM_SIZE && mouseY >= iconY && mouseY < iconY + ITEM_SIZE) {
                // Sends only the clan ID and consumes the click; whether the clan becomes the main
                // one is decided by the server.
                NinshuOrigins.PACKET_HANDLER.sendToServer(new C2SSetMainClanPacket(clan.getID()));
                return true;
            }
            slot++;
        }
        return false;
    }

@Override
public void init() {
    super.init();
}
// Draws a one-pixel frame around the icon, cycling through the border colours clockwise.
private static void drawMainClanBorder(GuiGraphics guiGraphics, int iconX, int iconY) {
    int borderX = iconX - 1;
    int borderY = iconY - 1;
    int colorIndex = 0;
    // Walks the 18x18 frame clockwise: 18 pixels on top, 17 down the right, 17 along the bottom
    // and 16 up the left, making 68 in total. Each edge pixel is drawn once, and colorIndex keeps
    // counting across the corners so the colour pattern runs without a break.
    for (int x = 0; x < ITEM_SIZE + 2; x++) {
        drawBorderPixel(guiGraphics, borderX + x, borderY, colorIndex++);
    }
    for (int y = 1; y < ITEM_SIZE + 2; y++) {
        drawBorderPixel(guiGraphics, borderX + ITEM_SIZE + 1, borderY + y, colorIndex++);
    }
    for (int x = ITEM_SIZE; x >= 0; x--) {
        drawBorderPixel(guiGraphics, borderX + x, borderY + ITEM_SIZE + 1, colorIndex++);
    }
    for (int y = ITEM_SIZE; y > 0; y--) {
        drawBorderPixel(guiGraphics, borderX, borderY + y, colorIndex++);
    }
}
private static void drawBorderPixel(GuiGraphics guiGraphics, int x, int y, int colorIndex) {
    // The modulo wraps the running index, so index 4 uses colour 1 and index 67 uses colour 1.
    guiGraphics.m_280509_(x, y, x + 1, y + 1, MAIN_CLAN_BORDER_COLORS[colorIndex % MAIN_CLAN_BORDER_COLORS.length]);
}
/**
 * Draws an 18x19 card: a border-coloured rectangle with a background rectangle inset by one pixel
 * on top, then the headband icon, the world-state symbol and the reputation strip.
 */
private static void drawVillageRelationCard(GuiGraphics guiGraphics, Minecraft mc, Village.Enum village, int cardX, int cardY, int reputation, PlayerVillageData.Standing personalStanding, VillageWorldData.RelationState worldState, boolean currentVillage) {
    int borderColor = currentVillage ? CURRENT_VILLAGE_BORDER : NORMAL_BORDER;
    int backgroundColor = getPersonalBackground(personalStanding);
    guiGraphics.m_280509_(cardX, cardY, cardX + RELATION_CARD_DRAW_WIDTH, cardY + RELATION_CARD_DRAW_HEIGHT, borderColor);
    guiGraphics.m_280509_(cardX + 1, cardY + 1, cardX + RELATION_CARD_DRAW_WIDTH - 1, cardY + RELATION_CARD_DRAW_HEIGHT - 1, backgroundColor);

    ItemStack headband = getVillageHeadband(village);
    if (!headband.m_41619_()) {
        guiGraphics.m_280168_().m_85836_();
        // Moves to the card corner and scales by 0.75, so the 16-pixel item covers 12 pixels at
        // offset (2, 1); the transform is restored afterwards.
        guiGraphics.m_280168_().m_252880_(cardX + 2.0F, cardY + 1.0F, 0.0F);
        guiGraphics.m_280168_().m_85841_(0.75F, 0.75F, 1.0F);
        guiGraphics.m_280480_(headband, 0, 0);
        guiGraphics.m_280168_().m_85849_();
    }

    String worldSymbol = getWorldSymbol(worldState);
    int worldSymbolColor = getWorldSymbolColor(worldState);
    // The symbol sits right of the headband at 0.65 scale, coloured by the world relation state.
    drawScaledText(guiGraphics, mc, worldSymbol, cardX + 13, cardY + 1, 0.65F, worldSymbolColor, false);

    guiGraphics.m_280509_(cardX + 1, cardY + 13, cardX + RELATION_CARD_DRAW_WIDTH - 1, cardY + RELATION_CARD_DRAW_HEIGHT - 1, REPUTATION_STRIP);
    // Reputation is shown as a percentage of 1000 using float rounding. For example, 237 gives
    // 23.7, which rounds to 24 and shows "+24%"; -455 gives -45.5, which Math.round turns into
    // -45; 0 shows "0%" with no sign.
    int percentage = Math.round((reputation * 100.0f) / 1000.0f);
    String percentageText = percentage > 0 ? "+" + percentage + "%" : percentage + "%";
    // Centred on x + 9, the middle of the 18-pixel card.
    drawScaledText(guiGraphics, mc, percentageText, cardX + 9, cardY + 14, 0.45F, 0xFFFFFFFF, true);
}
private static int getPersonalBackground(PlayerVillageData.Standing standing) {
    // Exhaustive switch expression: every standing maps to one of three colours, and adding a new
    // constant requires a case here.
    return switch (standing) {
        case FRIENDLY, HONORED -> FRIENDLY_BACKGROUND;
        case NEUTRAL -> NEUTRAL_BACKGROUND;
        case DISTRUSTED, HOSTILE, BANISHED -> HOSTILE_BACKGROUND;
    };
}
private static String getWorldSymbol(VillageWorldData.RelationState state) {
    return switch (state) {
        case ALLIED -> "+";
        case NEUTRAL -> "=";
        case HOSTILE -> "!";
        case AT_WAR -> "X";
    };
}
private static int getWorldSymbolColor(VillageWorldData.RelationState state) {
    return switch (state) {
        case ALLIED -> ALLIED_SYMBOL_COLOR;
        case NEUTRAL -> NEUTRAL_SYMBOL_COLOR;
        case HOSTILE -> HOSTILE_SYMBOL_COLOR;
        case AT_WAR -> WAR_SYMBOL_COLOR;
    };
}
private static VillageWorldData.RelationState getWorldState(CompoundTag worldRelations, int playerVillage, int otherVillage) {
    // Without a village there is nothing to compare, so the world state is reported as NEUTRAL.
    if (playerVillage == Village.Enum.NONE.getID()) {
        return VillageWorldData.RelationState.NEUTRAL;
    }
    return VillageWorldData.getSnapshotState(worldRelations, playerVillage, otherVillage);
}
private static int getWorldRelation(CompoundTag worldRelations, int playerVillage, int otherVillage) {
    if (playerVillage == Village.Enum.NONE.getID()) {
        return 0;
    }
    return VillageWorldData.getSnapshotRelation(worldRelations, playerVillage, otherVillage);
}
private static boolean isMouseInsideCard(int mouseX, int mouseY, int cardX, int cardY) {
    return mouseX >= cardX && mouseX < cardX + RELATION_CARD_DRAW_WIDTH && mouseY >= cardY && mouseY < cardY + RELATION_CARD_DRAW_HEIGHT;
}
/**
 * Builds up to four lines: the village name, the personal standing with raw reputation out of
 * 1000, a world line that depends on whether the player has a village or this is their own
 * village, and a key explaining the symbol drawn on this card.
 */
private static List<Component> buildRelationTooltip(Village.Enum village, int reputation, PlayerVillageData.Standing personalStanding, int worldRelation, VillageWorldData.RelationState worldState, int playerVillage) {
    List<Component> tooltip = new ArrayList<>();
    tooltip.add(Component.m_237113_(StringUtils.getFormatedWord(village.name())).m_130940_(ChatFormatting.YELLOW));
    tooltip.add(Component.m_237113_("Personal: " + formatStanding(personalStanding) + " (" + formatSigned(reputation) + "/1000)")
            .m_130940_(getStandingFormatting(personalStanding)));
    if (playerVillage == Village.Enum.NONE.getID()) {
        tooltip.add(Component.m_237113_("World: Join a village to compare relations").m_130940_(ChatFormatting.GRAY));
    } else if (playerVillage == village.getID()) {
        tooltip.add(Component.m_237113_("Your current village").m_130940_(ChatFormatting.GOLD));
    } else {
        tooltip.add(Component.m_237113_("World: " + formatWorldState(worldState) + " (" + formatSigned(worldRelation) + "/100)")
                .m_130940_(getWorldFormatting(worldState)));
    }
    // Explains only the symbol for this card's state, not the whole legend.
    tooltip.add(Component.m_237113_(getSymbolMeaning(worldState)).m_130940_(ChatFormatting.DARK_GRAY));
    return tooltip;
}
private static ChatFormatting getStandingFormatting(PlayerVillageData.Standing standing) {
    return switch (standing) {
        case FRIENDLY -> ChatFormatting.DARK_GREEN;
        case HONORED -> ChatFormatting.GREEN;
        case NEUTRAL -> ChatFormatting.GRAY;
        case DISTRUSTED -> ChatFormatting.GOLD;
        case HOSTILE -> ChatFormatting.RED;
        case BANISHED -> ChatFormatting.DARK_RED;
    };
}
private static ChatFormatting getWorldFormatting(VillageWorldData.RelationState state) {
    return switch (state) {
        case ALLIED -> ChatFormatting.GREEN;
        case NEUTRAL -> ChatFormatting.GRAY;
        case HOSTILE -> ChatFormatting.GOLD;
        case AT_WAR -> ChatFormatting.RED;
    };
}
private static String getSymbolMeaning(VillageWorldData.RelationState state) {
    return switch (state) {
        case ALLIED -> "+ Allied villages";
        case NEUTRAL -> "= Neutral villages";
        case HOSTILE -> "! Hostile villages";
        case AT_WAR -> "X Villages at war";
    };
}
private static String formatStanding(PlayerVillageData.Standing standing) {
    return StringUtils.getFormatedWord(standing.name());
}
private static String formatWorldState(VillageWorldData.RelationState state) {
    return StringUtils.getFormatedWord(state.name());
}
private static String formatSigned(int value) {
    // Positive values get a leading plus sign; zero has no sign and negative values keep the minus
    // from toString.
    return value > 0 ? "+" + value : Integer.toString(value);
}
private static String getVillageName(int villageId) {
    // Both a null result and an exception from the lookup produce "None".
    try {
        Village.Enum village = Village.get(villageId);
        if (village == null) {
            return "None";
        }
        return StringUtils.getFormatedWord(village.name());
    } catch (Throwable ignored) {
        return "None";
    }
}
private static int getIntVariable(Player_Capability.PlayerVariables vars, String key, int fallback) {
    Object raw = vars.getData(key, Integer.class.getName());
    // Any Number is accepted and narrowed with intValue; anything else, including null, gives the
    // fallback.
    return raw instanceof Number number ? number.intValue() : fallback;
}
private static CompoundTag getCompoundVariable(Player_Capability.PlayerVariables vars, String key) {
    Object raw = vars.getData(key, CompoundTag.class.getName());
    // Returns an empty tag instead of null when the value is missing or has another type.
    return raw instanceof CompoundTag tag ? tag : new CompoundTag();
}
private static void drawScaledText(GuiGraphics guiGraphics, Minecraft mc, String text, int x, int y, float scale, int color, boolean centered) {
    guiGraphics.m_280168_().m_85836_();
    // Translates to (x, y) with a z offset of 10, then scales, so the text is drawn at the
    // requested size starting from that point.
    guiGraphics.m_280168_().m_252880_(x, y, 10.0F);
    guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
    // For centring, the unscaled text width is halved and applied before scaling takes effect. For
    // example, a width of 20 gives drawX = -10, which at 0.45 scale shifts the text 4.5 pixels
    // left of x.
    int drawX = centered ? -mc.f_91062_.m_92895_(text) / 2 : 0;
    guiGraphics.m_280056_(mc.f_91062_, text, drawX, 0, color, false);
    guiGraphics.m_280168_().m_85849_();
}
/**
 * NONE maps to the empty stack, which drawVillageRelationCard checks for and skips; the renderBg
 * loop never passes NONE here anyway.
 */
private static ItemStack getVillageHeadband(Village.Enum village) {
    return switch (village) {
        case LEAF -> new ItemStack(ModItems.ARMOR_KONOHA_HEADBAND.get());
        case SAND -> new ItemStack(ModItems.ARMOR_SUNAGAKURE_HEADBAND.get());
        case MIST -> new ItemStack(ModItems.ARMOR_KIRIGAKURE_HEADBAND.get());
        case CLOUD -> new ItemStack(ModItems.ARMOR_KUMOGAKURE_HEADBAND.get());
        case RAIN -> new ItemStack(ModItems.ARMOR_AMEGAKURE_HEADBAND.get());
        case SNOW -> new ItemStack(ModItems.ARMOR_SNOWJONIN_HELMET.get());
        case STONE -> new ItemStack(ModItems.ARMOR_IWAGAKURE_HEADBAND.get());
        case STAR -> new ItemStack(ModItems.ARMOR_STAR_HEADBAND.get());
        case WATERFALL -> new ItemStack(ModItems.ARMOR_TAKIGAKURE_HEADBAND.get());
        case SOUND -> new ItemStack(ModItems.ARMOR_OTOGAKURE_HEADBAND.get());
        case NONE -> ItemStack.f_41583_;
    };
}
}
