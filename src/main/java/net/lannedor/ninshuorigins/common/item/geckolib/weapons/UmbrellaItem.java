/*
 * Umbrella weapon: BasicGeoWeaponItem's UMBRELLA variant with fixed values 5 and -2.6.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

public class UmbrellaItem extends BasicGeoWeaponItem {
    public UmbrellaItem() {
        super(BasicGeoWeaponItem.Variant.UMBRELLA, 5, -2.6f);
    }
}
