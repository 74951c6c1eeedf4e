/*
 * Weapon using the MACHETE_BLOODY variant with damage modifier 5 and speed modifier -2.4.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

public class BloodyMacheteItem extends BasicGeoWeaponItem {
    public BloodyMacheteItem() {
        super(Variant.MACHETE_BLOODY, 5, -2.4F);
    }
}
