// Stand-in for Minecraft 1.20.1's CreativeModeInventoryScreen, written from this mod's calls. No creative tab is open.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends EffectRenderingInventoryScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    public CreativeModeInventoryScreen(Player player, FeatureFlagSet enabledFeatures, boolean displayOperatorCreativeTab) {
        super(new ItemPickerMenu(player), player.m_150109_(), Component.m_237119_());
    }

    public boolean m_258017_() { return false; }

    // Targets of the mod's CreativeModeInventoryScreen mixins. No tab lists items here, so nothing scrolls.
    private static net.minecraft.world.item.CreativeModeTab selectedTab;
    private float scrollOffs;
    private boolean scrolling;
    private net.minecraft.client.gui.components.EditBox searchBox;

    private void selectTab(net.minecraft.world.item.CreativeModeTab tab) { selectedTab = tab; this.scrollOffs = 0.0F; }
    private boolean canScroll() { return false; }
    private void refreshSearchResults() {}

    /** checkTabClicked: the tab's button (26 x 32) sits above the panel; tabs keep no row or column here. */
    protected boolean checkTabClicked(net.minecraft.world.item.CreativeModeTab tab, double mouseX, double mouseY) {
        int x = this.leftPos;
        int y = this.topPos - 28;
        return mouseX >= x && mouseX <= x + 26 && mouseY >= y && mouseY <= y + 32;
    }

    /** renderTabButton: the same place; nothing is drawn. */
    protected void renderTabButton(GuiGraphics guiGraphics, net.minecraft.world.item.CreativeModeTab tab) {
        int x = this.leftPos;
        int y = this.topPos - 28;
    }

    /** insideScrollbar: no tab is open, so there is no scroll bar. */
    protected boolean m_98523_(double mouseX, double mouseY) { return false; }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {}

    public static class ItemPickerMenu extends AbstractContainerMenu {
        private float scroll;

        public ItemPickerMenu(Player player) { super(null, 0); }

        public void m_98642_(float scroll) { this.scroll = scroll; }

        @Override
        public boolean m_6875_(Player player) { return true; }

        @Override
        public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
    }
}
