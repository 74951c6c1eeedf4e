// Stand-in for Minecraft 1.20.1's Merchant, written from this mod's calls.
package net.minecraft.world.item.trading;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
    /** setTradingPlayer, getTradingPlayer */
    void m_7189_(@Nullable Player player);
    @Nullable Player m_7962_();

    /** getOffers, overrideOffers, notifyTrade, notifyTradeUpdated */
    MerchantOffers m_6616_();
    void m_6255_(MerchantOffers offers);
    void m_6996_(MerchantOffer offer);
    void m_7713_(ItemStack stack);

    /** getVillagerXp, overrideXp, showProgressBar, getNotifyTradeSound, isClientSide */
    int m_7809_();
    void m_6621_(int xp);
    boolean m_7826_();
    SoundEvent m_7596_();
    boolean m_183595_();

    /** openTradingScreen: a merchant menu over this merchant opens for the player, and its client gets the offers (level: only drawn there). */
    default void m_45301_(Player player, Component title, int level) {
        Merchant merchant = this;
        java.util.OptionalInt id = player.m_5893_(new net.minecraft.world.MenuProvider() {
            public Component m_5446_() { return title; }
            public net.minecraft.world.inventory.AbstractContainerMenu m_7208_(int containerId, net.minecraft.world.entity.player.Inventory inventory, Player p) {
                return new net.minecraft.world.inventory.MerchantMenu(containerId, inventory, merchant);
            }
        });
        if (id.isPresent() && !m_6616_().isEmpty()) player.sendMerchantOffers(id.getAsInt(), m_6616_());
    }
}
