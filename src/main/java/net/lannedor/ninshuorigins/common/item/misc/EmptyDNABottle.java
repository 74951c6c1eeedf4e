/*
 * Plain item; its only setup is the properties handed to it.
 */
package net.lannedor.ninshuorigins.common.item.misc;

import net.minecraft.world.item.Item;

public class EmptyDNABottle extends Item {
    public EmptyDNABottle(Item.Properties properties) {
        super(properties);
    }
}
