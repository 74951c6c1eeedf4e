package net.lannedor.ninshuorigins.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.lannedor.ninshuorigins.client.gui.widgets.CustomButton;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.fml.ExampleHost;
import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/** What the tests of this package (and others clicking in a menu) do as the player at the keyboard and mouse. */
public final class Gui {
    static final ExampleHost host = FreshGame.host();
    static final Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(host.player);
    static final Release_Capability.Releases releases = CapabilityUtils.getReleases(host.player);

    /** Sets the player's value on the server and tells the client. */
    static void set(String key, Object value) {
        vars.setData(key, value.getClass().getName(), value);
        vars.sync(host.player);
    }

    static Object get(String key, Class<?> type) { return vars.getData(key, type.getName()); }

    /** The player presses the key and holds it down while the game ticks. */
    static void hold(KeyMapping key, int ticks) {
        host.key(key.getKey().m_84873_(), true);
        for (int i = 0; i < ticks; i++) host.tick();
    }

    static void release(KeyMapping key) {
        host.key(key.getKey().m_84873_(), false);
        host.tick();
    }

    static void press(KeyMapping key) {
        hold(key, 1);
        release(key);
    }

    /** The open screen, after a frame draws it (pages build their buttons when drawn). */
    public static <T extends Screen> T screen(Class<T> type) {
        host.tick();
        return assertInstanceOf(type, Minecraft.m_91087_().f_91080_);
    }

    /** The player clicks the left mouse button at (x, y) of the open screen (GUI coordinates, half the window's pixels). */
    static void click(double x, double y) {
        host.mouse(2 * x, 2 * y, 0, true);
        host.mouse(2 * x, 2 * y, 0, false);
    }

    public static void click(net.minecraft.client.gui.components.AbstractWidget b) { click(b.getX() + 1, b.getY() + 1); }

    /** The player clicks (0 left, 1 right button) the slot of the open container screen, holding shift for a quick move. */
    public static void clickSlot(int slot, int button, boolean shift) {
        var s = screen(net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.class);
        var at = clientMenu().f_38839_.get(slot);
        if (shift) host.key(340, true);
        host.mouse(2 * (s.getGuiLeft() + at.x + 8), 2 * (s.getGuiTop() + at.y + 8), button, true);
        host.mouse(2 * (s.getGuiLeft() + at.x + 8), 2 * (s.getGuiTop() + at.y + 8), button, false);
        if (shift) host.key(340, false);
    }

    static List<CustomButton> buttons(Screen s) {
        return s.m_6702_().stream().filter(CustomButton.class::isInstance).map(CustomButton.class::cast).toList();
    }

    static AbstractContainerMenu clientMenu() { return Minecraft.m_91087_().f_91074_.f_36096_; }
}
