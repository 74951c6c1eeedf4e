/*
 * An item whose overridden Item method, given a level, player and hand, opens the eye container
 * screen keyed by the string "Yome" and then returns the stack from that hand inside an
 * InteractionResultHolder. The same key goes to EyeContainerProvider and into the buffer sent with
 * the open call.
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

public class EYE_Yome extends Item {

    public EYE_Yome(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        // The screen is opened only for a ServerPlayer. For any other Player the stack is still
        // returned unchanged.
        if (player instanceof ServerPlayer) {
			NetworkHooks.openScreen((ServerPlayer) player, new EyeContainerProvider("Yome"),
			(Consumer<FriendlyByteBuf>) (buf) -> buf.m_130070_("Yome"));
		}

        return InteractionResultHolder.m_19096_(itemstack);
    }
}
