/*
 * Opens the proficiency selection screen or the guide book screen, each as a new instance. Nothing
 * opens while the client has no player.
 */
package net.lannedor.ninshuorigins.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.lannedor.ninshuorigins.client.gui.guide.GuideBookScreen;
import net.lannedor.ninshuorigins.client.gui.screens.ProficiencySelectScreen;

@OnlyIn(Dist.CLIENT)
public class ClientScreens {

    public static void openProficiencyScreen() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        mc.m_91152_(new ProficiencySelectScreen());
    }

    public static void openGuideBookScreen() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        mc.m_91152_(new GuideBookScreen());
    }
}
