/*
 * Passes the MACHETE variant with 5 and -2.4F to BasicGeoWeaponItem.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

public class MacheteItem extends BasicGeoWeaponItem {
    public MacheteItem() {
        super(Variant.MACHETE, 5, -2.4F);
    }
}
