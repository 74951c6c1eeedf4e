/*
 * Lets the player pick exactly two of five proficiencies and sends the choice to the server as a
 * bitmask in C2SSaveProficiencies. Each toggle button flips one bit in mask. refreshToggleText
 * then repaints every toggle from mask, and updateConfirm marks the confirm button by whether two
 * bits are set. The m_7856_ override clears and refills the button and label maps keyed by the
 * same bits, so the two maps describe the same toggles. The m_7379_ override does nothing unless
 * two bits are set.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.network.C2SSaveProficiencies;

public class ProficiencySelectScreen extends Screen {

    /**
     * Each proficiency owns one distinct bit, so a selection is the OR of its bits: Genjutsu plus
     * Taijutsu gives 1 | 4 = 5, with a bit count of 2.
     */
    private static final int GEN = 1 << 0;
    private static final int KEN = 1 << 1;
    private static final int TAI = 1 << 2;
    private static final int MED = 1 << 3;
    private static final int NIN = 1 << 4;

    /**
     * Selection state shared by the toggle handlers, the confirm button and the render pass. The
     * toggle handlers keep its bit count between 0 and 2.
     */
    private int mask = 0;

    private Button confirm;

    // bit -> button (so we can update the text)
    private final Map<Integer, Button> toggleButtons = new HashMap<>();
    // bit -> label
    private final Map<Integer, String> toggleLabels = new HashMap<>();

    public ProficiencySelectScreen() {
        super(Component.m_237113_("Choose Proficiencies"));
    }

    @Override
    protected void m_7856_() {
        // Clearing first keeps entries from an earlier run of this method out of the maps before
        // the toggles are added again.
        toggleButtons.clear();
        toggleLabels.clear();

        int cx = this.f_96543_ / 2;
        int y = this.f_96544_ / 2 - 70;

        // Toggles sit 24 pixels apart, and the extra 10 after the last one leaves a gap above the
        // confirm button.
        addToggle(cx, y, "Genjutsu", GEN); y += 24;
        addToggle(cx, y, "Kenjutsu", KEN); y += 24;
        addToggle(cx, y, "Taijutsu", TAI); y += 24;
        addToggle(cx, y, "Medical", MED); y += 24;
        addToggle(cx, y, "Ninjutsu", NIN); y += 34;

        confirm = this.m_142416_(Button.m_253074_(Component.m_237113_("Confirm (pick 2)"), btn -> {
            // The click does nothing unless exactly two bits are set, the same test the m_7379_
            // override applies before calling the superclass.
            if (Integer.bitCount(mask) != 2) return;
            NinshuOrigins.PACKET_HANDLER.sendToServer(new C2SSaveProficiencies(mask));
            this.m_7379_();
        }).m_252987_(cx - 80, y, 160, 20).m_253136_());

        refreshToggleText();
        updateConfirm();
    }

    private void addToggle(int cx, int y, String label, int bit) {
        toggleLabels.put(bit, label);

        Button b = this.m_142416_(Button.m_253074_(Component.m_237113_(label), btn -> {
            boolean selected = (mask & bit) != 0;

            if (selected) {
                // unselect always allowed
                mask &= ~bit;
            } else {
                // select only if we have room (max 2)
                if (Integer.bitCount(mask) >= 2) return;
                mask |= bit;
            }

            // Both refreshes run after every accepted toggle so the labels and the confirm state
            // follow mask; a rejected third pick returns before reaching them and changes nothing.
            refreshToggleText();
            updateConfirm();
        }).m_252987_(cx - 80, y, 160, 20).m_253136_());

        toggleButtons.put(bit, b);
    }

    private void refreshToggleText() {
        for (Map.Entry<Integer, Button> entry : toggleButtons.entrySet()) {
            int bit = entry.getKey();
            Button b = entry.getValue();

            boolean selected = (mask & bit) != 0;
            String label = toggleLabels.get(bit);

            // Selected entries get a check-mark prefix in green; the others show the plain label
            // in gray.
            MutableComponent text = selected
                    ? Component.m_237113_("\u2713 " + label).m_130940_(ChatFormatting.GREEN)
                    : Component.m_237113_(label).m_130940_(ChatFormatting.GRAY);

            b.m_93666_(text);
        }
    }

    private void updateConfirm() {
        // The confirm button's f_93623_ flag is true only for exactly two set bits, so mask 5 sets
        // it true and mask 1 sets it false.
        if (confirm != null) confirm.f_93623_ = (Integer.bitCount(mask) == 2);
    }

    @Override
    public boolean m_6913_() { return false; }

    @Override
    public void m_7379_() {
        // Returns without calling the superclass while the selection is incomplete, so this path
        // cannot dismiss the screen with fewer than two picks.
        if (Integer.bitCount(mask) != 2) return;
        super.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);

        guiGraphics.m_280137_(this.f_96547_, "Pick 2 proficiencies", this.f_96543_ / 2, this.f_96544_ / 2 - 100, 0xFFFFFF);

        int selected = Integer.bitCount(mask);
        // The counter line uses the first colour only when exactly two proficiencies are selected.
        int color = (selected == 2) ? 0x55FF55 : 0xAAAAAA;
        guiGraphics.m_280137_(this.f_96547_, "Selected: " + selected + "/2", this.f_96543_ / 2, this.f_96544_ / 2 - 88, color);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }
}
