/*
 * Item that limits whatever properties it receives to stacks of sixteen.
 */
package net.lannedor.ninshuorigins.common.item.misc;

import net.minecraft.world.item.Item;

public class EthidiumBromineItem extends Item {

    public EthidiumBromineItem(Item.Properties properties) {
        super(properties.m_41487_(16));
    }
}
