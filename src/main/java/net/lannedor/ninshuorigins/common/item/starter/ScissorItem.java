/*
 * Defines the starter scissors. Using them on the server opens a menu built on
 * CustomizationContainer for the player, with the item's own stack supplying the title.
 */
package net.lannedor.ninshuorigins.common.item.starter;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.gui.customization.CustomizationContainer;

/**
 * Starter scissors handed to every new player. Using them opens the customization menu for that
 * player on the server.
 */
public class ScissorItem extends Item {
    public ScissorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server-side player passes this check, so a client-side call opens nothing
        // itself and just returns the holder below.
        if (player instanceof ServerPlayer serverPlayer) {
            // NetworkHooks.openScreen builds the menu on the server and tells the client to open
            // the matching screen.
            NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    // The menu title is taken from the stack that was used.
                    return stack.m_41786_();
                }

                @Override
                public AbstractContainerMenu m_7208_(int windowId, Inventory playerInventory, Player p) {
                    // The window id comes from the server side of openScreen, and the third
                    // argument is passed as null.
                    return new CustomizationContainer(windowId, playerInventory, null);
                }
            });
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
