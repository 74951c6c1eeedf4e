/*
 * Renders KusanagiItem via GeckoLib's item renderer, built with a new KusanagiItemModel that
 * provides the asset locations.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kusanagi;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KusanagiItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KusanagiItemRenderer extends GeoItemRenderer<KusanagiItem> {
    public KusanagiItemRenderer(){
        super(new KusanagiItemModel());
    }
}
