/*
 * Handles use of this eye item from a hand. For a ServerPlayer, and only while f_46443_ is false,
 * it opens the eye menu labeled "Byakugan" through Forge's NetworkHooks. It then calls m_41774_(1)
 * on the held stack unless m_7500_ is true.
 */
package net.lannedor.ninshuorigins.common.item.dna.eyes;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.gui.eye.EyeContainerProvider;

public class EYE_Byakugan extends Item {

    public EYE_Byakugan(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {

        ItemStack stack = player.m_21120_(hand);

        // Both conditions must hold to enter this branch. The pattern binding sp supplies the
        // ServerPlayer that openScreen needs without a separate cast.
        if (!world.f_46443_ && player instanceof ServerPlayer sp) {
            // Open the eye menu on the server.
            NetworkHooks.openScreen(sp, new EyeContainerProvider("Byakugan"), (Consumer<FriendlyByteBuf>) buf -> {
                // The extra-data buffer gets the same label string as the provider, so both ends
                // of the screen see "Byakugan".
                buf.m_130070_("Byakugan");
            });
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }

        }

        // Success on the client, consume on the server.
        return InteractionResultHolder.m_19092_(stack, world.f_46443_);
    }
}
