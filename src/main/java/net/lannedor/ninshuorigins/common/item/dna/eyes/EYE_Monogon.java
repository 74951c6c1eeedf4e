/*
 * Using this item on the server opens an eye screen through EyeContainerProvider with "Monogon"
 * and writes the same string into the buffer sent along with it. It then consumes one item unless
 * player.m_7500_() is true.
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

public class EYE_Monogon extends Item {
    public EYE_Monogon(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        ItemStack stack = player.m_21120_(hand);


        // Only a ServerPlayer can open the screen, so a client-side call runs just the shrink step
        // below.
        if (player instanceof ServerPlayer) {
            NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Monogon"), (Consumer<FriendlyByteBuf>) (buffer) -> {
                buffer.m_130070_("Monogon");
            });
        }     

        // Shrink
        if (!player.m_7500_()) {
            stack.m_41774_(1);
        }
        // Returns itemstack, which was fetched from the same hand as stack before the shrink.
        return InteractionResultHolder.m_19096_(itemstack);
    }
}
