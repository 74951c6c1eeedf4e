// Stand-in for Minecraft 1.20.1's MerchantOffers, written from this mod's calls.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

/** A merchant's list of offers. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
}
