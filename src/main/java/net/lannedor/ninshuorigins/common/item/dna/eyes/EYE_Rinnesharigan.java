/*
 * On use, the server opens the eye menu through NetworkHooks and writes the same name into the
 * opening buffer. Then, on whichever side runs it, one item is used up unless the player is in
 * creative. The held stack is returned as the result.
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

/**
 * Item that opens the eye menu under the name "Six Tomoe Rinnegan" when used, the eye the wheel
 * code "rinnesharingan" stands for.
 */
public class EYE_Rinnesharigan extends Item {

    public EYE_Rinnesharigan(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (player instanceof ServerPlayer) {
            // The name goes to the provider on the server and into the buffer that Forge sends to
            // the client for building its side of the menu. Both strings must stay equal.
            NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Six Tomoe Rinnegan"), (Consumer<FriendlyByteBuf>) buf -> {
                buf.m_130070_("Six Tomoe Rinnegan");
            });
        }
        // This check is outside the server test, so the shrink also runs on the client.
        if (!player.m_7500_()) {
            stack.m_41774_(1);
        }

        return InteractionResultHolder.m_19096_(stack);
    }
}
