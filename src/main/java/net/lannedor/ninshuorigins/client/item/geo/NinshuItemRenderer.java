/*
 * Item renderer that draws NinshuItem through GeckoLib, creating its own NinshuItemModel when it
 * is constructed.
 */
package net.lannedor.ninshuorigins.client.item.geo;

import net.lannedor.ninshuorigins.common.item.geckolib.NinshuItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class NinshuItemRenderer extends GeoItemRenderer<NinshuItem> {
    public NinshuItemRenderer() {
        super(new NinshuItemModel());
    }

}
