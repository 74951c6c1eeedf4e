/*
 * Staff weapon passing fixed values 8 and -2.7f to BasicGeoWeaponItem.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

public class YaguraStaffItem extends BasicGeoWeaponItem {

    public YaguraStaffItem(){
        super(Variant.YAGURA_STAFF, 8, -2.7f);
    }
}
