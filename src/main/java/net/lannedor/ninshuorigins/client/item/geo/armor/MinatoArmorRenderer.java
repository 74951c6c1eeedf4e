/*
 * GeckoLib armor renderer for MinatoArmor, taking geometry, texture and animation paths from a
 * MinatoArmorModel built in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.MinatoArmor;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class MinatoArmorRenderer extends GeoArmorRenderer<MinatoArmor> {
    public MinatoArmorRenderer() {
        super(new MinatoArmorModel());
    }
}
