/*
 * Renders katana items with GeckoLib, backed by a new KatanaModel that supplies each item's asset
 * paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.katana;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KatanaItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KatanaRenderer  extends GeoItemRenderer<KatanaItem> {
    public KatanaRenderer() {
        super(new KatanaModel());
    }
}
