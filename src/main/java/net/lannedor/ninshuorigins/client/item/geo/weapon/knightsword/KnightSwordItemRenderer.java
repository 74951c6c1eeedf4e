/*
 * Draws NinshuItem instances with GeckoLib through a new KnightSwordItemModel, so they get the
 * knight sword's assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.knightsword;

import net.lannedor.ninshuorigins.common.item.geckolib.NinshuItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KnightSwordItemRenderer extends GeoItemRenderer<NinshuItem> {
    public KnightSwordItemRenderer() {
        super(new KnightSwordItemModel());
    }
}
