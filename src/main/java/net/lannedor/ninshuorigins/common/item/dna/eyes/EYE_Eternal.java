/*
 * Opens the eye menu labeled "Eternal" when the item is used by a ServerPlayer, and writes the
 * same label into the extra data that NetworkHooks sends with the screen. It then calls
 * m_41774_(1) on the held stack unless m_7500_ is true.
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

public class EYE_Eternal extends Item {

    public EYE_Eternal(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {

        ItemStack itemstack = player.m_21120_(hand);
        ItemStack stack = player.m_21120_(hand);



        // Any other Player skips both the screen and the m_41774_ call, yet the method still
        // returns itemstack through m_19096_.
        if (player instanceof ServerPlayer) {
            NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Eternal"), (Consumer<FriendlyByteBuf>) buf -> {
                buf.m_130070_("Eternal");
            });
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }
        }


        return InteractionResultHolder.m_19096_(itemstack);
    }
}
