/*
 * Draws the Kibablade with GeckoLib, passing its base class a new KibabladeModel that supplies the
 * asset file paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kibablade;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KibabladeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KibabladeRenderer extends GeoItemRenderer<KibabladeItem> {
    public KibabladeRenderer(){
        super(new KibabladeModel());
    }
}
