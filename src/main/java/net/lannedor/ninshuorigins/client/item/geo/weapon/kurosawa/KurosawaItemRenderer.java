/*
 * Draws KurosawaItem with GeckoLib's item renderer, backed by a fresh KurosawaItemModel that
 * supplies its asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kurosawa;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KurosawaItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KurosawaItemRenderer extends GeoItemRenderer<KurosawaItem> {
    public KurosawaItemRenderer(){
        super(new KurosawaItemModel());
    }
}
