/*
 * Supplies the main menu's title key and builds a MainMenuContainer for each open request. It
 * writes no opening data, which fits the network constructor that ignores its buffer.
 */
package net.lannedor.ninshuorigins.common.gui.mainmenu;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MainMenuContainerProvider implements MenuProvider {

    @Override
    public @Nonnull Component m_5446_() {
        // The title is a translatable component keyed on container.mainmenu, not literal text.
        return Component.m_237115_("container.mainmenu");
    }

    @Override
    public @Nullable AbstractContainerMenu m_7208_(int windowId, @Nonnull Inventory playerInventory, @Nonnull Player player) {
        // Cria o container do menu principal
        return new MainMenuContainer(windowId, playerInventory);
    }

}
