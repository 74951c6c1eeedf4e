/*
 * Supplies the story menu: the title comes from the translation key container.quest, and each
 * request builds a fresh StoryModeContainer for the given window id and inventory.
 */
package net.lannedor.ninshuorigins.common.gui.story;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class StoryModeContainerProvider implements MenuProvider
{

    @Nonnull
    public Component m_5446_()
    {
        return Component.m_237115_("container.quest");
    }

    @Nullable
    public AbstractContainerMenu m_7208_(int windowID, @Nonnull Inventory playerInventory, @Nonnull Player playerEntity) {

        // The player argument is not passed on; the menu takes its player from the inventory
        // instead.
        return new StoryModeContainer(windowID, playerInventory);
    }
}
