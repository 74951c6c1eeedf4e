/*
 * Renders the gingerbread item through GeckoLib, using GingerbreadModel for every resource lookup.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.gingerbread;

import net.lannedor.ninshuorigins.common.item.geckolib.food.GingerbreadItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class GingerbreadRenderer extends GeoItemRenderer<GingerbreadItem> {
    public GingerbreadRenderer() {
        super(new GingerbreadModel());
    }
}
