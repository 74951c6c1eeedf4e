/*
 * Draws ScarecrowArmorItem as worn armor through GeckoLib, using a new ScarecrowArmorModel made
 * for each renderer instance.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.special.fall;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ScarecrowArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ScarecrowArmorRenderer extends GeoArmorRenderer<ScarecrowArmorItem> {
    public ScarecrowArmorRenderer(){
        super(new ScarecrowArmorModel());
    }
}
