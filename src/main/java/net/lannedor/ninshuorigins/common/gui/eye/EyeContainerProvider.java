/*
 * Opens the eye menu for one eyeId. The id given at construction is passed straight to each new
 * EyeContainer. It is also written into the opening packet, so the network constructor can rebuild
 * the same id.
 */
package net.lannedor.ninshuorigins.common.gui.eye;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class EyeContainerProvider implements MenuProvider {
    private final String eyeId;

    public EyeContainerProvider(String eyeId) {
        this.eyeId = eyeId;
    }

    @Override
    public @Nonnull Component m_5446_() {
        // The title is a translatable component keyed on container.eye, not literal text.
        return Component.m_237115_("container.eye");
    }

    @Override
    public @Nullable AbstractContainerMenu m_7208_(int windowId, @Nonnull Inventory playerInventory, @Nonnull Player player) {
        return new EyeContainer(windowId, playerInventory, eyeId);
    }

    public void writeScreenOpeningData(Player player, FriendlyByteBuf buffer) {
        // Writes only the id, as one string; any added field must also be read, in the same order,
        // by EyeContainer's network constructor.
        buffer.m_130070_(eyeId);
    }
}
