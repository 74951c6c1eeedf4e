/*
 * A HUD overlay that prints the local player's village, clan and affiliation as three text lines
 * below and left of screen centre. It reads integer ids from the player's capability data, or from
 * a new default PlayerVariables when the capability is absent. Each id is mapped through its
 * enum's get, and the enum name is formatted for display. Render-state flags are switched before
 * drawing and set back afterwards.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Affiliation;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.utils.StringUtils;

public class TestOverlay {
    private static final ResourceLocation EMPTY_THIRST = new ResourceLocation("ninshuorigins", "textures/item/geo/firstformcloak.png");
    public static IGuiOverlay TEST_OVERLAY = ((forgeGui, guiGraphics, partialTick, width, height) -> {
        int xCenter = width / 2;
        int yCenter = height;

        RenderSystem.m_69465_();
        RenderSystem.m_69458_(false);
        RenderSystem.m_69478_();

        Player_Capability.PlayerVariables _plrCp = Minecraft.m_91087_().f_91074_.getCapability(Player_Capability.PLAYER_VARIABLES, null).orElse(new Player_Capability.PlayerVariables());
        // Each stored value must be an Integer, or the cast throws while the overlay renders.
        int village = (int) _plrCp.getData("Village", Integer.class.getName());
        int clan = (int) _plrCp.getData("Clan", Integer.class.getName());
        int affiliation = (int) _plrCp.getData("Affiliation", Integer.class.getName());

        int x = xCenter - 194;
        int y = yCenter - 54;

        guiGraphics.m_280056_(forgeGui.m_93082_(), "Village: " + StringUtils.getFormatedWord(Village.get(village).name()), x, y + 12, -1, false);
        guiGraphics.m_280056_(forgeGui.m_93082_(), "Clan: " + StringUtils.getFormatedWord(Clan.get(clan).name()), x, y + 24, -1, false);
        guiGraphics.m_280056_(forgeGui.m_93082_(), "Affiliation: " + StringUtils.getFormatedWord(Affiliation.get(affiliation).name()), x, y + 36, -1, false);

        RenderSystem.m_69458_(true);
        RenderSystem.m_69453_();
        RenderSystem.m_69482_();
        RenderSystem.m_69461_();
        RenderSystem.m_157429_(1, 1, 1, 1);
    });
}
