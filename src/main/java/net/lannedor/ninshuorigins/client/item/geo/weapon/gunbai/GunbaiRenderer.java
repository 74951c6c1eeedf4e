/*
 * Renders the gunbai item with GeckoLib, handing the base renderer a new GunbaiModel for asset
 * lookup.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.gunbai;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.GunbaiItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class GunbaiRenderer extends GeoItemRenderer<GunbaiItem> {
    public GunbaiRenderer() {
        super(new GunbaiModel());
    }
}
