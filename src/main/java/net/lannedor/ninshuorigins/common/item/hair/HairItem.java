/*
 * Hair item built with fixed properties: stacks to one, common rarity.
 */
package net.lannedor.ninshuorigins.common.item.hair;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class HairItem extends Item {
    public HairItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.COMMON));
    }
}
