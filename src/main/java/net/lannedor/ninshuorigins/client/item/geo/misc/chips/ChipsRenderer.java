/*
 * Renders the chips item through GeckoLib, using ChipsModel for all resource lookups.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.chips;

import net.lannedor.ninshuorigins.common.item.geckolib.food.ChipsItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ChipsRenderer extends GeoItemRenderer<ChipsItem> {
    public ChipsRenderer() {
        super(new ChipsModel());
    }
}
