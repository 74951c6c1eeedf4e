/*
 * Renders NinshuItem instances with GeckoLib through a BuckingKnifeModel, which picks the knife's
 * normal or bloody texture.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.buckingknife;

import net.lannedor.ninshuorigins.common.item.geckolib.NinshuItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BuckingKnifeRenderer extends GeoItemRenderer<NinshuItem> {
    public BuckingKnifeRenderer() {
        super(new BuckingKnifeModel());
    }
}
