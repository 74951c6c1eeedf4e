package net.lannedor.ninshuorigins.gui;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.client.KeyBinding;
import net.lannedor.ninshuorigins.client.gui.screens.MainMenuScreen;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.gui.mainmenu.MainMenuContainer;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MainMenuTest {
    static ExampleHost host;

    @BeforeAll
    static void start() throws Exception { host = ExampleHost.start(); }

    @AfterEach
    void close() {
        Minecraft.m_91087_().m_91152_(null);
        host.player.m_6915_();
    }

    static void press(net.minecraft.client.KeyMapping key) {
        net.minecraft.client.KeyMapping.m_90835_(key.getKey());
        net.minecraft.client.KeyMapping.m_90837_(key.getKey(), true);
        host.tick();
        net.minecraft.client.KeyMapping.m_90837_(key.getKey(), false);
    }

    @Test
    void menuKeyOpensMainMenuAndSpendingSpRaisesTheStatOnTheServer() {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(host.player);
        int sp = (int) vars.getData("SP", Integer.class.getName()), nin = (int) vars.getData("Ninjutsu", Integer.class.getName());
        vars.setData("SP", Integer.class.getName(), 10);
        vars.sync(host.player);
        try {
            press(KeyBinding.MAIN_MENU);
            assertInstanceOf(MainMenuContainer.class, host.player.f_36096_);
            MainMenuScreen screen = assertInstanceOf(MainMenuScreen.class, Minecraft.m_91087_().f_91080_);
            screen.m_88315_(new GuiGraphics(), 0, 0, 0); // the stats page builds its buttons when drawn
            int px = screen.getGuiLeft() - 100, py = screen.getGuiTop() - 25;
            assertTrue(screen.m_6375_(px + 56, py + 44, 0)); // Ninjutsu "+1"
            assertEquals(nin + 1, vars.getData("Ninjutsu", Integer.class.getName()));
            assertEquals(9, vars.getData("SP", Integer.class.getName()));
        } finally {
            vars.setData("SP", Integer.class.getName(), sp);
            vars.setData("Ninjutsu", Integer.class.getName(), nin);
            vars.sync(host.player);
        }
    }
}
