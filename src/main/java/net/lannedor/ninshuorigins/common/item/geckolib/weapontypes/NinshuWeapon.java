/*
 * Weapon base between NinshuItem and types such as NinshuSword; it adds no behaviour itself.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapontypes;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuItem;

public class NinshuWeapon extends NinshuItem {
    public NinshuWeapon(Item.Properties itemProperties) {
        super(itemProperties);
    }
}
