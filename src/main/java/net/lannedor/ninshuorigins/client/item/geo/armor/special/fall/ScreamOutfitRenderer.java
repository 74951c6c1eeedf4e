/*
 * Draws ScreamOutfitItem as worn armor through GeckoLib, building one ScreamOutfitModel per
 * renderer instance.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.special.fall;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ScreamOutfitItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ScreamOutfitRenderer extends GeoArmorRenderer<ScreamOutfitItem> {
    public ScreamOutfitRenderer(){
        super(new ScreamOutfitModel());
    }
}
