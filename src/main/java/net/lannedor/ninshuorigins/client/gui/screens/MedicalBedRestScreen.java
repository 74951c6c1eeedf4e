/*
 * Shows a resting message with a single leave button and asks the server, through a
 * C2SLeaveMedicalBedPacket, to end the medical bed rest. The button callback and the key handler
 * both go through requestLeave. Its flag is the screen's only state and lets at most one leave
 * packet go out per screen instance.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.network.C2SLeaveMedicalBedPacket;

public final class MedicalBedRestScreen extends Screen {
    /**
     * Set on the first leave request and never cleared here, so later clicks or key presses send
     * nothing more.
     */
    private boolean leaveRequested;

    public MedicalBedRestScreen() {
        super(Component.m_237115_("gui.ninshuorigins.medical_bed.title"));
    }

    @Override
    protected void m_7856_() {
        // The button is 200 wide, centred horizontally (half the width minus 100) and placed 40
        // pixels above the bottom edge.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.ninshuorigins.medical_bed.leave"), button -> this.requestLeave())
                .m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ - 40, 200, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.ninshuorigins.medical_bed.resting"), this.f_96543_ / 2, 20, 16777215);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Key code 256 acts like a click on the leave button and is consumed here, so it never
        // reaches the superclass handler.
        if (keyCode == 256) {
            this.requestLeave();
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void requestLeave() {
        // Guards against duplicate packets when both the key and the button fire, or when either
        // fires more than once.
        if (this.leaveRequested) {
            return;
        }

        this.leaveRequested = true;
        NinshuOrigins.PACKET_HANDLER.sendToServer(new C2SLeaveMedicalBedPacket());
    }
}
