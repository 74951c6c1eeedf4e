/*
 * Renders RaijinItem with GeckoLib, backing each renderer with a new RaijinModel for asset lookup.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.raijin;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.RaijinItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class RaijinRenderer extends GeoItemRenderer<RaijinItem> {
    public RaijinRenderer() {
        super(new RaijinModel());
    }
}
