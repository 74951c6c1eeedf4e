/*
 * Draws the dojutsu page of the main menu. renderBg first lets Page draw, then passes two
 * full-page 360x225 images and one 36x36 icon per dojutsu to m_280163_, each at a fixed offset
 * from pageX and pageY. Which icons appear depends on the client player's Player_Capability
 * variables, read fresh on every call: thirteen Boolean unlock flags and a Tomoe_Amount count. An
 * unlocked entry is always drawn. A locked entry produces output only while the cursor is inside
 * its 36x36 box, where drawGrayedIcon shows a dimmed copy and the translated locked text is split
 * into lines for m_280677_.
 */
package net.lannedor.ninshuorigins.client.gui.mm_pages;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.gui.screens.MainMenuScreen;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;

import org.jetbrains.annotations.NotNull;

public class DojutsuPage extends Page {

    /**
     * Hands the owning MainMenuScreen to Page; this class keeps no fields of its own.
     */
    public DojutsuPage(MainMenuScreen mainMenu) {
        super(mainMenu);
    }

    /**
     * Uses a half-open box: with x = 54 and width = 36, mouseX 54 through 89 counts as inside and
     * 90 does not, so two boxes that touch edge to edge never both match.
     */
    private static boolean isMouseOver(int x, int y, int width, int height, int mouseX, int mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Wraps the icon call between m_280246_(0.5F, 0.5F, 0.5F, 0.7F) and a reset to 1F, inside
     * matched m_280168_() calls, so icons drawn after it run with the same 1F values renderBg set
     * at its start.
     */
    private void drawGrayedIcon(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280246_(0.5F, 0.5F, 0.5F, 0.7F);
        guiGraphics.m_280163_(texture, x, y, 0F, 0F, 36, 36, 36, 36);
        guiGraphics.m_280246_(1F, 1F, 1F, 1F);
        guiGraphics.m_280168_().m_85849_();
    }

    private void renderLockedHover(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int mouseX, int mouseY, String translationKey) {
        // Returns before any drawing unless the cursor is over the icon, which is why a locked
        // entry leaves its slot empty when it is not hovered.
        if (!isMouseOver(x, y, 36, 36, mouseX, mouseY)) return;

        drawGrayedIcon(guiGraphics, texture, x, y);

        // Translated text marks line breaks with a literal backslash-n
        String full = Component.m_237115_(translationKey).getString();
        // For example, "Locked" followed by the marker and then "Train more" gives the two lines
        // "Locked" and "Train more". Text without the marker stays one line, and String.split
        // drops trailing empty pieces, so a marker at the very end adds no blank line.
        String[] parts = full.split("\\\\n");
        List<Component> lines = new ArrayList<>();
        for (String part : parts) {
            lines.add(Component.m_237113_(part));
        }

        // Passes an empty Optional as the third argument and anchors the lines at the cursor
        // coordinates rather than at the icon.
        guiGraphics.m_280677_(Minecraft.m_91087_().f_91062_, lines, Optional.empty(), mouseX, mouseY);
    }

    @Override
    public void renderBg(@NotNull GuiGraphics guiGraphics, int pageX, int pageY, float partialTicks, int mouseX, int mouseY) {
        // Page draws first, so everything below is layered over it.
        super.renderBg(guiGraphics, pageX, pageY, partialTicks, mouseX, mouseY);

        // Opens a scope that the m_85849_ call at the end of the method closes. Every path runs
        // straight through to it, so an early return added in between would leave the scope
        // unclosed.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280246_(1F, 1F, 1F, 1F);

        // The plain background goes down before the dojutsu overlay. Both are drawn at 360 by 225
        // from the page origin, so their order decides which one ends up on top.
        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/main/ninjapagebackground.png"),
                pageX, pageY, 0F, 0F, 360, 225, 360, 225);

        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/main/ninjapagedojutsu.png"),
                pageX, pageY, 0F, 0F, 360, 225, 360, 225);

        // When the capability is missing, a fresh default PlayerVariables is used instead. orElse
        // builds that object on every call, even when the capability is present.
        Player_Capability.PlayerVariables vars = Minecraft.m_91087_().f_91074_
                .getCapability(Player_Capability.PLAYER_VARIABLES, null)
                .orElse(new Player_Capability.PlayerVariables());
        // Each getData result is cast and unboxed, so every key read here must hold a non-null
        // Boolean, and Tomoe_Amount must hold an Integer. A null would throw NullPointerException
        // during rendering.
        boolean jogan = (boolean) vars.getData("Jogan_Unlocked", Boolean.class.getName());
        boolean tenseigan = (boolean) vars.getData("Tenseigan_Unlocked", Boolean.class.getName());
        boolean mangekyo = (boolean) vars.getData("Mangekyo_Unlocked", Boolean.class.getName());
        boolean eternal = (boolean) vars.getData("Eternal_Unlocked", Boolean.class.getName());
        boolean senrigan = (boolean) vars.getData("Senrigan_Unlocked", Boolean.class.getName());
        boolean kokugan = (boolean) vars.getData("Kokugan_Unlocked", Boolean.class.getName());
        boolean shion = (boolean) vars.getData("Shion_Unlocked", Boolean.class.getName());
        boolean yome = (boolean) vars.getData("Yome_Unlocked", Boolean.class.getName());
        boolean byakugan = (boolean) vars.getData("Byakugan_Unlocked", Boolean.class.getName());
        boolean ketsuryugan = (boolean) vars.getData("Ketsuryugan_Unlocked", Boolean.class.getName());
        boolean ranmaru = (boolean) vars.getData("Ranmaru_Unlocked", Boolean.class.getName());
        boolean rinnegan = (boolean) vars.getData("Rinnegan_Unlocked", Boolean.class.getName());
        boolean rinnesharingan = (boolean) vars.getData("Rinnesharingan_Unlocked", Boolean.class.getName());
        int tomoe = (Integer) vars.getData("Tomoe_Amount", Integer.class.getName());

        // Icons share a 41-pixel vertical step: the left column at pageX + 54 sits at y offsets
        // 53, 94 and 135, and the right column at pageX + 298 at 45, 86 and 127. Each box spans 36
        // pixels, so this one covers pageY + 94 to pageY + 129.
        int x0 = pageX + 54, y0 = pageY + 94;
        ResourceLocation texKetsu = texture("ketsunlock");
        if (ketsuryugan) {
            guiGraphics.m_280163_(texKetsu, x0, y0, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texKetsu, x0, y0, mouseX, mouseY, "gui.ninshuorigins.dojutsu.ketsuryugan_locked");
        }

        int x1 = pageX + 298, y1 = pageY + 127;
        ResourceLocation texByakugan = texture("byakuganunlock");
        if (byakugan) {
            guiGraphics.m_280163_(texByakugan, x1, y1, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texByakugan, x1, y1, mouseX, mouseY, "gui.ninshuorigins.dojutsu.byakugan_locked");
        }

        int x2 = pageX + 298, y2 = pageY + 86;
        ResourceLocation texJogan = texture("joganunlock");
        if (jogan) {
            guiGraphics.m_280163_(texJogan, x2, y2, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texJogan, x2, y2, mouseX, mouseY, "gui.ninshuorigins.dojutsu.jogan_locked");
        }

        int x3 = pageX + 298, y3 = pageY + 45;
        ResourceLocation texTensei = texture("tenseiganunlock");
        if (tenseigan) {
            guiGraphics.m_280163_(texTensei, x3, y3, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texTensei, x3, y3, mouseX, mouseY, "gui.ninshuorigins.dojutsu.tenseigan_locked");
        }

        int x4 = pageX + 260, y4 = pageY + 61;
        ResourceLocation texSenri = texture("senriganunlock");
        if (senrigan) {
            guiGraphics.m_280163_(texSenri, x4, y4, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texSenri, x4, y4, mouseX, mouseY, "gui.ninshuorigins.dojutsu.senrigan_locked");
        }

        // The column at pageX + 146 holds rinnegan at 45, mangekyo at 86 and two-tomoe at 127. The
        // column at pageX + 184 holds eternal at 61, three-tomoe at 102 and one-tomoe at 143, on
        // the same 41-pixel step.
        int x5 = pageX + 146, y5 = pageY + 86;
        ResourceLocation texMangekyo = texture("mangekyounlock");
        if (mangekyo) {
            guiGraphics.m_280163_(texMangekyo, x5, y5, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texMangekyo, x5, y5, mouseX, mouseY, "gui.ninshuorigins.dojutsu.mangekyo_locked");
        }

        int x6 = pageX + 184, y6 = pageY + 61;
        ResourceLocation texEternal = texture("eternalmangekyounlock");
        if (eternal) {
            guiGraphics.m_280163_(texEternal, x6, y6, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texEternal, x6, y6, mouseX, mouseY, "gui.ninshuorigins.dojutsu.eternal_locked");
        }

        int x7 = pageX + 222, y7 = pageY + 45;
        ResourceLocation texRinnesharingan = texture("rinnesharinganunlock");
        if (rinnesharingan) {
            guiGraphics.m_280163_(texRinnesharingan, x7, y7, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texRinnesharingan, x7, y7, mouseX, mouseY, "gui.ninshuorigins.dojutsu.rinnesharingan_locked");
        }

        // The kokugan flag controls the isshikiunlock texture and the kokugan_locked text.
        int x8 = pageX + 92, y8 = pageY + 110;
        ResourceLocation texIsshiki = texture("isshikiunlock");
        if (kokugan) {
            guiGraphics.m_280163_(texIsshiki, x8, y8, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texIsshiki, x8, y8, mouseX, mouseY, "gui.ninshuorigins.dojutsu.kokugan_locked");
        }

        int x9 = pageX + 92, y9 = pageY + 69;
        ResourceLocation texShion = texture("shionunlock2");
        if (shion) {
            guiGraphics.m_280163_(texShion, x9, y9, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texShion, x9, y9, mouseX, mouseY, "gui.ninshuorigins.dojutsu.shion_locked");
        }

        int x10 = pageX + 54, y10 = pageY + 53;
        ResourceLocation texYome = texture("yomeunlock");
        if (yome) {
            guiGraphics.m_280163_(texYome, x10, y10, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texYome, x10, y10, mouseX, mouseY, "gui.ninshuorigins.dojutsu.yome_locked");
        }

        int x11 = pageX + 54, y11 = pageY + 135;
        ResourceLocation texRanmaru = texture("ranmaruunlock");
        if (ranmaru) {
            guiGraphics.m_280163_(texRanmaru, x11, y11, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texRanmaru, x11, y11, mouseX, mouseY, "gui.ninshuorigins.dojutsu.ranmaru_locked");
        }

        int x12 = pageX + 146, y12 = pageY + 45;
        ResourceLocation texRinnegan = texture("rinneganunlock");
        if (rinnegan) {
            guiGraphics.m_280163_(texRinnegan, x12, y12, 0F, 0F, 36, 36, 36, 36);
        } else {
            renderLockedHover(guiGraphics, texRinnegan, x12, y12, mouseX, mouseY, "gui.ninshuorigins.dojutsu.rinnegan_locked");
        }

       // The three tomoe slots read one count with rising thresholds. Tomoe_Amount 2 draws the
       // one- and two-tomoe icons and leaves three-tomoe as a hover-only slot, while 0 or any
       // negative value locks all three.
       int x13 = pageX + 184, y13 = pageY + 143;
       ResourceLocation tex1Tomoe = texture("onetomoeunlock");
       if (tomoe > 0) {
           guiGraphics.m_280163_(tex1Tomoe, x13, y13, 0F, 0F, 36, 36, 36, 36);
       } else {
           renderLockedHover(guiGraphics, tex1Tomoe, x13, y13, mouseX, mouseY, "gui.ninshuorigins.dojutsu.one_tomoe_locked");
       }

       int x21 = pageX + 146, y21 = pageY + 127;
       ResourceLocation tex2Tomoe = texture("twotomoeunlock");
       if (tomoe > 1) {
           guiGraphics.m_280163_(tex2Tomoe, x21, y21, 0F, 0F, 36, 36, 36, 36);
       } else {
           renderLockedHover(guiGraphics, tex2Tomoe, x21, y21, mouseX, mouseY, "gui.ninshuorigins.dojutsu.two_tomoe_locked");
       }

       int x31 = pageX + 184, y31 = pageY + 102;
       ResourceLocation tex3Tomoe = texture("threetomoeunlock");
       if (tomoe > 2) {
           guiGraphics.m_280163_(tex3Tomoe, x31, y31, 0F, 0F, 36, 36, 36, 36);
       } else {
           renderLockedHover(guiGraphics, tex3Tomoe, x31, y31, mouseX, mouseY, "gui.ninshuorigins.dojutsu.three_tomoe_locked");
       }

        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Maps a bare name into the mod's dojutsu folder: "ketsunlock" becomes
     * ninshuorigins:textures/gui/dojutsu/ketsunlock.png. A new ResourceLocation is built for every
     * icon on every renderBg call.
     */
    private static net.minecraft.resources.ResourceLocation texture(String nombre) {
        return new ResourceLocation("ninshuorigins", "textures/gui/dojutsu/" + nombre + ".png");
    }

    /**
     * Adds nothing to Page's setup. Because renderBg reads the capability on each call, unlock
     * changes show on the next renderBg call without re-initialising the page.
     */
    @Override
    public void init() {
        super.init();
    }
}
