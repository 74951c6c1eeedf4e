// Stand-in for Minecraft 1.20.1's ClientSideMerchant, written from what the client's merchant menu needs: the offers the
// server sent, the local player as the trader's partner; a trade counts a use of its offer.
package net.minecraft.world.entity.npc;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class ClientSideMerchant implements Merchant {
    private final Player source;
    private MerchantOffers offers = new MerchantOffers();
    private int xp;

    public ClientSideMerchant(Player source) { this.source = source; }

    public Player m_7962_() { return source; }
    public void m_7189_(Player player) {}
    public MerchantOffers m_6616_() { return offers; }
    public void m_6255_(MerchantOffers offers) { this.offers = offers; }
    public void m_6996_(MerchantOffer offer) { offer.increaseUses(); }
    public void m_7713_(ItemStack stack) {}
    public int m_7809_() { return xp; }
    public void m_6621_(int xp) { this.xp = xp; }
    public boolean m_7826_() { return true; }
    /** getNotifyTradeSound: no sound is played here. */
    public SoundEvent m_7596_() { return null; }
    public boolean m_183595_() { return source.m_9236_().f_46443_; }
}
