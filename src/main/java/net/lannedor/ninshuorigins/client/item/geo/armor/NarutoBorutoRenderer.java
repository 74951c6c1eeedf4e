/*
 * GeckoLib armor renderer for NarutoBorutoItem; a NarutoBorutoModel created in the constructor
 * supplies every asset path.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoBorutoItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class NarutoBorutoRenderer extends GeoArmorRenderer<NarutoBorutoItem> {
    public NarutoBorutoRenderer(){
        super(new NarutoBorutoModel());
    }
}
