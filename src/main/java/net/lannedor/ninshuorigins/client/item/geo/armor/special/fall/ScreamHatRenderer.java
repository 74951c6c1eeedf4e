/*
 * Draws ScreamHatItem as worn armor through GeckoLib, with a fresh ScreamHatModel for each
 * renderer built.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.special.fall;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ScreamHatItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ScreamHatRenderer extends GeoArmorRenderer<ScreamHatItem> {
    public ScreamHatRenderer(){
        super(new ScreamHatModel());
    }
}
