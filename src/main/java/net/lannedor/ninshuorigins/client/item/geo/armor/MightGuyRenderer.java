/*
 * GeckoLib armor renderer for MightGuyArmorItem; a MightGuyModel created per renderer provides
 * every asset path.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.MightGuyArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class MightGuyRenderer extends GeoArmorRenderer<MightGuyArmorItem> {
    public MightGuyRenderer(){
        super(new MightGuyModel());
    }
}
