// Stand-in for Minecraft Forge 47's NetworkHooks, written from this mod's calls.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    /** The client's copy of an entity is made by the server level's tracking (ServerLevel), not from this packet. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return null; }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> {});
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /**
     * The server opens the provider's menu for the player; the player's client (when it is the local one)
     * builds the same menu type from the extra data; then the menu's contents go to it (initMenu).
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        player.doCloseContainer(); // the open menu (the player's own one too) is removed first
        int id = containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = containerSupplier.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = player.containerMenu = menu;
        LocalPlayer local = player.localPlayer();
        if (local != null && menu.f_38843_ != null) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            extraDataWriter.accept(buf);
            AbstractContainerMenu clientMenu = local.f_36096_ = local.containerMenu = menu.f_38843_.create(id, local.m_150109_(), buf);
            // The client opens the screen registered for the menu type (MenuScreens).
            @SuppressWarnings("unchecked") MenuType<AbstractContainerMenu> type = (MenuType<AbstractContainerMenu>) menu.f_38843_;
            MenuScreens.getScreenFactory(type, Minecraft.m_91087_(), id, containerSupplier.m_5446_())
                    .ifPresent(f -> Minecraft.m_91087_().m_91152_(f.m_96214_(clientMenu, local.m_150109_(), containerSupplier.m_5446_())));
        }
        player.initMenu(menu);
    }
}
