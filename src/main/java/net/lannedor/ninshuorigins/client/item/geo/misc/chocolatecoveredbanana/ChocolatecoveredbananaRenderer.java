/*
 * Renders the chocolate-covered banana item through GeckoLib, with ChocolatecoveredbananaModel
 * supplying every resource path.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.chocolatecoveredbanana;

import net.lannedor.ninshuorigins.common.item.geckolib.food.ChocolatecoveredbananaItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ChocolatecoveredbananaRenderer extends GeoItemRenderer<ChocolatecoveredbananaItem> {
    public ChocolatecoveredbananaRenderer() {
        super(new ChocolatecoveredbananaModel());
    }
}
