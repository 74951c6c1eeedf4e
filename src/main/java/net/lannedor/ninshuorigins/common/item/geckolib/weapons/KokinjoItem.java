/*
 * Weapon using the KOKINJO variant with damage modifier 5, speed modifier -2.2 and the default
 * durability of 250.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

public class KokinjoItem extends BasicGeoWeaponItem {
    public KokinjoItem() {
        super(Variant.KOKINJO, 5, -2.2F);
    }
}
