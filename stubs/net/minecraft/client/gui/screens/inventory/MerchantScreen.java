// Stand-in for Minecraft 1.20.1's MerchantScreen, written from what trading needs: a button for each offer shown (the
// first seven; scrolling the list is not rebuilt); choosing one fills the payment slots here and on the server. Drawing
// (offers, level, experience) does nothing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    private final Button[] tradeOfferButtons = new Button[7];
    private int shopItem;

    public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 276;
    }

    @Override
    protected void init() {
        super.init();
        for (int i = 0; i < tradeOfferButtons.length; i++) {
            int index = i;
            tradeOfferButtons[i] = this.addRenderableWidget(Button.m_253074_(Component.m_237119_(), b -> {
                shopItem = index;
                postButtonClick();
            }).m_252987_(this.leftPos + 5, this.topPos + 18 + i * 20, 88, 20).m_253136_());
        }
    }

    /** postButtonClick: the chosen offer fills the payment slots, then the server is told (ServerboundSelectTradePacket). */
    private void postButtonClick() {
        this.menu.setSelectionHint(shopItem);
        this.menu.tryMoveItems(shopItem);
        net.minecraft.server.level.ServerPlayer self = net.minecraft.client.multiplayer.MultiPlayerGameMode.serverPlayer(this.minecraft.f_91074_);
        if (self != null) self.f_8906_.handleSelectTrade(shopItem);
    }

    /** An offer's button shows only while there is an offer for it. */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < tradeOfferButtons.length; i++) tradeOfferButtons[i].f_93624_ = i < this.menu.getOffers().size();
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }
}
