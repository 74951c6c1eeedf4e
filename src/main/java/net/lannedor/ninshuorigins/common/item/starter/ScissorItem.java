package net.lannedor.ninshuorigins.common.item.starter;

import net.minecraft.world.item.Item;

/**
 * Starter scissors handed to every new player; a plain item.
 */
public class ScissorItem extends Item {
    public ScissorItem(Properties properties) {
        super(properties);
    }
}
