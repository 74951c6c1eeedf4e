/*
 * Draws the Kubikiribocho with GeckoLib, passing a new KubikiribochoItemModel to the base renderer
 * to find its asset files.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kubikiribocho;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KubikiribochoItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KubikiribochoItemRenderer extends GeoItemRenderer<KubikiribochoItem> {
    public KubikiribochoItemRenderer() {
        super(new KubikiribochoItemModel());
    }
}
