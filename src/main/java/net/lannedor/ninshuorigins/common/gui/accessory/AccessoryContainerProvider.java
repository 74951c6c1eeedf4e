/*
 * Opens the accessory menu: the title comes from the translation key container.accessory, and each
 * request builds a new AccessoryContainer from the given id and inventory through its server-side
 * constructor; the Player argument is not used.
 */
package net.lannedor.ninshuorigins.common.gui.accessory;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class AccessoryContainerProvider implements MenuProvider
{
    @Nonnull
    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.accessory");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, @Nonnull Inventory playerInventory, @Nonnull Player playerEntity) {
        return new AccessoryContainer(containerId, playerInventory);
    }
}
