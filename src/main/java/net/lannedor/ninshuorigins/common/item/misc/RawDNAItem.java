/*
 * Plain item with no behaviour beyond its given properties.
 */
package net.lannedor.ninshuorigins.common.item.misc;

import net.minecraft.world.item.Item;

public class RawDNAItem extends Item {
    public RawDNAItem(Item.Properties properties) {
        super(properties);
    }
}
