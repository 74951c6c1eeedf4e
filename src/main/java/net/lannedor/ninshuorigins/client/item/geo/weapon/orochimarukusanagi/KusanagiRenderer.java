/*
 * Renders OrochimaruKusanagiItem with GeckoLib's item renderer, constructing the KusanagiModel
 * from this package rather than the kusanagi package's model.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.orochimarukusanagi;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.OrochimaruKusanagiItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KusanagiRenderer extends GeoItemRenderer<OrochimaruKusanagiItem> {
    public KusanagiRenderer(){
        super(new KusanagiModel());
    }
}
