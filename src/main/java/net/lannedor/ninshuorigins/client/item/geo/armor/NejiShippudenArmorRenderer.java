/*
 * Renders NejiShippudenArmorItem as GeckoLib armor; a NejiShippudenArmorModel built in the
 * constructor supplies all geometry, texture and animation paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.NejiShippudenArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class NejiShippudenArmorRenderer extends GeoArmorRenderer<NejiShippudenArmorItem> {
    public NejiShippudenArmorRenderer(){
        super(new NejiShippudenArmorModel());
    }
}
