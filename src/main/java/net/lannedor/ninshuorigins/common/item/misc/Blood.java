/*
 * Plain item with no behaviour beyond the properties passed in.
 */
package net.lannedor.ninshuorigins.common.item.misc;

import net.minecraft.world.item.Item;

public class Blood extends Item {
    public Blood(Item.Properties properties) {
        super(properties);
    }
}
