/*
 * Client-side screen for an ATM menu. It draws a scaled background, a player preview, the balance
 * read from the menu, and an amount the user builds on an on-screen keypad or by typing. All
 * layout is designed in a 225x150 base space and enlarged by 1.35. Buttons are placed through ss,
 * sx and sy in screen pixels, while the background and text are drawn in base units under a scaled
 * pose. Keypad clicks and key presses edit the single enteredAmount string. The withdraw button
 * parses that string and sends it to the server in a packet, while deposit sends a packet with
 * amount 0.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.gui.widgets.CustomButton;
import net.lannedor.ninshuorigins.common.gui.atm.ATMMenu;
import net.lannedor.ninshuorigins.common.network.ATMActionPacket;

public class ATMScreen extends AbstractContainerScreen<ATMMenu> {
    private static final int BASE_WIDTH = 225;
    private static final int BASE_HEIGHT = 150;
    /**
     * Every layout number is given in base units and multiplied by this; for example, the 225 base
     * width becomes ss(225) = 304 pixels.
     */
    private static final float GUI_SCALE = 1.35f;

    private static final ResourceLocation TEXTURE = new ResourceLocation("ninshuorigins", "textures/gui/atm/atmgui.png");
    private static final ResourceLocation DEPOSIT_BUTTON_TEXTURE = new ResourceLocation("ninshuorigins", "textures/gui/atm/atmguidepositbutton.png");
    private static final ResourceLocation WITHDRAW_BUTTON_TEXTURE = new ResourceLocation("ninshuorigins", "textures/gui/atm/atmguiwithdrawbutton.png");
    private static final ResourceLocation[] NUMBER_TEXTURES = new ResourceLocation[] {
            new ResourceLocation("ninshuorigins", "textures/gui/atm/kp0.png"),
            new ResourceLocation("ninshuorigins", "textures/gui/atm/kp1.png"),
            new ResourceLocation("ninshuorigins", "textures/gui/atm/kp2.png"),
            new ResourceLocation("ninshuorigins", "textures/gui/atm/kp3.png"),
            new ResourceLocation("ninshuorigins", "textures/gui/atm/kp4.png"),
            new ResourceLocation("ninshuorigins", "textures/gui/atm/kp5.png"),
            new ResourceLocation("ninshuorigins", "textures/gui/atm/kp6.png"),
            new ResourceLocation("ninshuorigins", "textures/gui/atm/kp7.png"),
            new ResourceLocation("ninshuorigins", "textures/gui/atm/kp8.png"),
            new ResourceLocation("ninshuorigins", "textures/gui/atm/kp9.png")
    };
    private static final ResourceLocation CLEAR_TEXTURE = new ResourceLocation("ninshuorigins", "textures/gui/atm/kpnum.png");
    private static final ResourceLocation BACKSPACE_TEXTURE = new ResourceLocation("ninshuorigins", "textures/gui/atm/kpstar.png");

    /**
     * Holds only ASCII digits, at most 9 of them; empty means nothing typed yet.
     */
    private String enteredAmount = "";

    public ATMScreen(ATMMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // With the 1.35 scale, 225 becomes 304 and 150 becomes 203, since Math.round takes 202.5
        // up.
        this.f_97726_ = ss(BASE_WIDTH);
        this.f_97727_ = ss(BASE_HEIGHT);
        // Move the labels off-screen
        this.f_97731_ = 10000;
        this.f_97729_ = 10000;
    }

    /**
     * Both add an offset read from inherited fields, so they give correct positions only once
     * those fields hold their final values.
     */
    private int sx(int v) { return this.f_97735_ + ss(v); }
    private int sy(int v) { return this.f_97736_ + ss(v); }
    /**
     * Each value is rounded on its own, so a sum of scaled values can differ by a pixel from
     * scaling the sum.
     */
    private static int ss(int v) { return Math.round(v * GUI_SCALE); }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();

        // Lands at 151,158 pixels from the panel corner (112*1.35 = 151.2, 117*1.35 = 157.95) and
        // is 72x16 in size.
        this.m_142416_(new CustomButton(sx(112), sy(117), ss(53), ss(12), 0, 0, 0,
                DEPOSIT_BUTTON_TEXTURE, ss(53), ss(12), pressed -> {
            // The amount is always 0 here; enteredAmount is neither read nor cleared by this
            // button.
            NinshuOrigins.PACKET_HANDLER.sendToServer(new ATMActionPacket(ATMActionPacket.Action.DEPOSIT, 0));
        }));

        this.m_142416_(new CustomButton(sx(112), sy(132), ss(53), ss(12), 0, 0, 0,
                WITHDRAW_BUTTON_TEXTURE, ss(53), ss(12), pressed -> {
            int amount = getEnteredAmount();
            // An empty, zero or unparsable entry sends nothing; after sending, the typed amount
            // stays as it is.
            if (amount > 0) {
                NinshuOrigins.PACKET_HANDLER.sendToServer(new ATMActionPacket(ATMActionPacket.Action.WITHDRAW, amount));
            }
        }));

        addNumberPad();
    }

    /**
     * Lays out a 3x3 grid of digits 1 to 9 plus a bottom row. The pitch is buttonW + gap = 19 + 4
     * = 23 pixels, so the third column starts at startX + 46.
     */
    private void addNumberPad() {
        int startX = sx(173);
        int startY = sy(66);
        int buttonW = ss(14);
        int buttonH = ss(17);
        int gap = ss(3);

        addNumberButton(1, startX, startY, buttonW, buttonH);
        addNumberButton(2, startX + buttonW + gap, startY, buttonW, buttonH);
        addNumberButton(3, startX + (buttonW + gap) * 2, startY, buttonW, buttonH);

        addNumberButton(4, startX, startY + buttonH + gap, buttonW, buttonH);
        addNumberButton(5, startX + buttonW + gap, startY + buttonH + gap, buttonW, buttonH);
        addNumberButton(6, startX + (buttonW + gap) * 2, startY + buttonH + gap, buttonW, buttonH);

        addNumberButton(7, startX, startY + (buttonH + gap) * 2, buttonW, buttonH);
        addNumberButton(8, startX + buttonW + gap, startY + (buttonH + gap) * 2, buttonW, buttonH);
        addNumberButton(9, startX + (buttonW + gap) * 2, startY + (buttonH + gap) * 2, buttonW, buttonH);

        // The bottom row sits at startY + 81 and is 27 pixels tall rather than 23; the +4 is added
        // in screen pixels, not base units.
        this.m_142416_(new CustomButton(startX, startY + (buttonH + gap) * 3, buttonW, buttonH + 4, 0, 0, 0,
                CLEAR_TEXTURE, buttonW, buttonH + 4, b -> clearAmount()));
        addNumberButton(0, startX + buttonW + gap, startY + (buttonH + gap) * 3, buttonW, buttonH + 4);
        this.m_142416_(new CustomButton(startX + (buttonW + gap) * 2, startY + (buttonH + gap) * 3, buttonW, buttonH + 4, 0, 0, 0,
                BACKSPACE_TEXTURE, buttonW, buttonH + 4, b -> backspaceAmount()));
    }

    private void addNumberButton(int digit, int x, int y, int width, int height) {
        this.m_142416_(new CustomButton(x, y, width, height, 0, 0, 0,
                NUMBER_TEXTURES[digit], width, height, b -> appendDigit(digit)));
    }

    private void appendDigit(int digit) {
        // Capping at 9 characters keeps the largest entry at 999,999,999, below Integer.MAX_VALUE,
        // so parsing never overflows.
        if (enteredAmount.length() >= 9) return;
        // A lone "0" is replaced, so pressing 0 then 5 gives "5"; pressing 0 then 0 stays "0".
        if (enteredAmount.equals("0")) {
            enteredAmount = String.valueOf(digit);
        } else {
            enteredAmount += digit;
        }
    }

    private void backspaceAmount() {
        // Backspace on an empty entry does nothing.
        if (!enteredAmount.isEmpty()) {
            enteredAmount = enteredAmount.substring(0, enteredAmount.length() - 1);
        }
    }

    private void clearAmount() {
        enteredAmount = "";
    }

    private int getEnteredAmount() {
        if (enteredAmount == null || enteredAmount.isEmpty()) return 0;
        try {
            return Integer.parseInt(enteredAmount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Character.isDigit also accepts non-ASCII decimal digits, and getNumericValue maps them
        // to 0 to 9, so an ASCII digit is always appended. Returning true stops the key from
        // reaching super.
        if (Character.isDigit(codePoint)) {
            appendDigit(Character.getNumericValue(codePoint));
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Backspace
        if (keyCode == 259) {
            // Returning true keeps super from also handling the key.
            backspaceAmount();
            return true;
        }
        // Delete
        if (keyCode == 261) {
            clearAmount();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // After the push, translate and scale, the coordinates below are in base units; the pop at
        // the end must match this push.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(this.f_97735_, this.f_97736_, 0.0f);
        guiGraphics.m_280168_().m_85841_(GUI_SCALE, GUI_SCALE, 1.0f);
        guiGraphics.m_280163_(TEXTURE, 0, 0, 0.0f, 0.0f, BASE_WIDTH, BASE_HEIGHT, BASE_WIDTH, BASE_HEIGHT);

        // Drawn inside the scaled pose at base 20,50 with size 22, and the mouse arguments are
        // fixed at 0,0 rather than the real cursor.
        renderPlayerPreview(guiGraphics, 20, 50, 22, 0, 0);

        // An empty entry is shown as "0", matching what withdraw would treat as nothing to send.
        String displayText = enteredAmount.isEmpty() ? "0" : enteredAmount;
        guiGraphics.m_280056_(this.f_96547_, displayText, 60, 28, 0x000000, false);

        // Read from the menu on every frame, so server-driven changes appear without reopening the
        // screen.
        int balance = this.f_97732_.getBalance();
        guiGraphics.m_280056_(this.f_96547_, String.valueOf(balance), 60, 10, 0x000000, false);
        // Restores the pose so that rendering after this method is not scaled or shifted.
        guiGraphics.m_280168_().m_85849_();
    }

    private void renderPlayerPreview(GuiGraphics guiGraphics, int x, int y, int size, int mouseX, int mouseY) {
        // Skips the preview when either reference is null instead of failing.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;
        int posX = x;
        int posY = y;
        InventoryScreen.renderEntityInInventoryFollowsAngle(
                guiGraphics, posX, posY, size, mouseX, mouseY, this.f_96541_.f_91074_);
    }

    /**
     * The empty body replaces the inherited behaviour for this step entirely.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The call order matters: what is drawn before super lies beneath the screen contents, and
        // the call after super draws over them.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
