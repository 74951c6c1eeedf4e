/*
 * Sword weapon type that passes its item properties unchanged to NinshuWeapon.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapontypes;

import net.minecraft.world.item.Item;

public class NinshuSword extends NinshuWeapon {
    public NinshuSword(Item.Properties itemProperties) {
        super(itemProperties);
    }
}
