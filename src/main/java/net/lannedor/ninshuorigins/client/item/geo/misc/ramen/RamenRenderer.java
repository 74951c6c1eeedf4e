/*
 * Geckolib item renderer for RamenItem, built on RamenModel, with all drawing inherited.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.ramen;

import net.lannedor.ninshuorigins.common.item.geckolib.food.RamenItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class RamenRenderer extends GeoItemRenderer<RamenItem> {

    public RamenRenderer() {
        super(new RamenModel());
    }
}
