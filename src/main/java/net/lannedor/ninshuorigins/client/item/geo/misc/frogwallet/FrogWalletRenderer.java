/*
 * Renders the frog wallet item through GeckoLib, using FrogWalletModel for every resource lookup.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.frogwallet;

import net.lannedor.ninshuorigins.common.item.geckolib.misc.FrogWalletItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class FrogWalletRenderer extends GeoItemRenderer<FrogWalletItem> {
    public FrogWalletRenderer() {
        super(new FrogWalletModel());
    }
}
