/*
 * GeckoLib armor renderer for ObitoMaskItem, with every asset path supplied by an ObitoMaskModel
 * created in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ObitoMaskItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ObitoMaskRenderer extends GeoArmorRenderer<ObitoMaskItem> {
    public ObitoMaskRenderer(){
        super(new ObitoMaskModel());
    }
}
