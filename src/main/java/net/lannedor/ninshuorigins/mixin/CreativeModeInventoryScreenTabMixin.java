package net.lannedor.ninshuorigins.mixin;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Moves all creative inventory category tabs downward by TOP_TAB_Y_OFFSET.
 *
 * - checkTabClicked: clicking a tab
 * - renderTabButton: rendering a tab
 *
 * ordinal = 1 selects the second int local stored in each method, the tab's y position.
 */
@Mixin(CreativeModeInventoryScreen.class)
public class CreativeModeInventoryScreenTabMixin {

    //offset added to the y of all category tabs
    private static final int TOP_TAB_Y_OFFSET = 200;

    /**
     * The same offset must apply to hit-testing and drawing. Changing only one makes clicks miss
     * the drawn tabs.
     */
    @ModifyVariable(
            method = "checkTabClicked",
            at = @At("STORE"),
            ordinal = 1
    )
    private int ninshu$moveTabClickY(int y) {
        // With 200 added in both methods, the clicked area stays aligned with the rendered tab.
        return y + TOP_TAB_Y_OFFSET;
    }

    @ModifyVariable(
            method = "renderTabButton",
            at = @At("STORE"),
            ordinal = 1
    )
    private int ninshu$moveRenderedTabY(int y) {
        return y + TOP_TAB_Y_OFFSET;
    }
}
