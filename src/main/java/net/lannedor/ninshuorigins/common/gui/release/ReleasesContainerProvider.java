/*
 * Opens the releases menu: it gives the title from translation key container.crafting and builds a
 * ReleasesContainer for the given window id and inventory.
 */
package net.lannedor.ninshuorigins.common.gui.release;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ReleasesContainerProvider implements MenuProvider {
    @Nonnull
    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.crafting");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(final int windowId, @Nonnull final Inventory playerInventory, @Nonnull final Player playerEntity) {
        // Uses the two-argument constructor, so the menu gets no extra buffer data.
        return new ReleasesContainer(windowId, playerInventory);
    }
}
