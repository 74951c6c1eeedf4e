/*
 * Renders the dango item through GeckoLib, using DangoModel for all resource lookups.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.dango;

import net.lannedor.ninshuorigins.common.item.geckolib.food.DangoItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class DangoRenderer extends GeoItemRenderer<DangoItem> {
    public DangoRenderer() {
        super(new DangoModel());
    }
}
