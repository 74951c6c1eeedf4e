/*
 * Renders any BasicGeoWeaponItem with GeckoLib through one BasicGeoWeaponModel, which takes its
 * asset paths from each item's names.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.basic;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BasicGeoWeaponItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BasicGeoWeaponRenderer extends GeoItemRenderer<BasicGeoWeaponItem> {
    public BasicGeoWeaponRenderer() {
        super(new BasicGeoWeaponModel());
    }
}
