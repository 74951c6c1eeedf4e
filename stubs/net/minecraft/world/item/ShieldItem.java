// Stand-in for Minecraft 1.20.1's ShieldItem, written from this mod's calls.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) {
        super(properties.m_41499_(336));
    }
}
