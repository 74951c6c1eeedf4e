/*
 * Base weapon item that stacks to one with common rarity.
 */
package net.lannedor.ninshuorigins.common.item.weapon;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class WeaponItem extends Item {
    public WeaponItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.COMMON));
    }
}
