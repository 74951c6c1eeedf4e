/*
 * Renders NinshuItem instances with GeckoLib through a CandyCaneItemModel, which always supplies
 * the candy cane assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.candycane;

import net.lannedor.ninshuorigins.common.item.geckolib.NinshuItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class CandyCaneItemRenderer extends GeoItemRenderer<NinshuItem> {
    public CandyCaneItemRenderer() {
        super(new CandyCaneItemModel());
    }
}
