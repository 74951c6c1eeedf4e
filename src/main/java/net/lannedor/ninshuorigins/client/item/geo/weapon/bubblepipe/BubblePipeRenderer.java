/*
 * Renders the bubble pipe with GeckoLib's item renderer, backed by a new BubblePipeModel for its
 * asset locations.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.bubblepipe;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BubblePipeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BubblePipeRenderer extends GeoItemRenderer<BubblePipeItem> {
    public BubblePipeRenderer() {
        super(new BubblePipeModel());
    }
}
