// Stand-in for Minecraft 1.20.1's KeyboardHandler, with Forge 47's key event, written from this mod's calls. The window's
// key callback: an open screen takes a press first; with no screen open a key sets the key mappings bound to it (a press
// counts a click); then Forge's InputEvent.Key is posted. The window's char callback: a typed character goes to the open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class KeyboardHandler {
    /** keyPress: action 1 press, 2 repeat, 0 release (GLFW). */
    public void keyPress(int key, int scanCode, int action, int modifiers) {
        net.minecraft.client.gui.screens.Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null && action != 0 && screen.m_7933_(key, scanCode, modifiers)) return;
        if (Minecraft.m_91087_().f_91080_ == null) {
            InputConstants.Key input = new InputConstants.Key(key);
            KeyMapping.m_90837_(input, action != 0);
            if (action != 0) KeyMapping.m_90835_(input);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
    }

    /** charTyped: a character the window reports typed (a code point outside the BMP as its two chars) goes to the open screen. */
    public void charTyped(int codePoint, int modifiers) {
        net.minecraft.client.gui.screens.Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null) for (char c : Character.toChars(codePoint)) screen.m_5534_(c, modifiers);
    }
}
