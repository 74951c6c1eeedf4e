/*
 * Consumable that adds a fixed amount to the player's stored "JP" value when used. On the server
 * it reads the current value from the player capability, writes the sum back and syncs it to the
 * client, and one item is consumed unless the player can build instantly (creative). The client
 * changes nothing.
 */
package net.lannedor.ninshuorigins.common.item.cheat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class JpItem extends Item {

    /**
     * Added to JP on each use; nothing here checks its sign.
     */
    private int amount = 0;

    public JpItem(Properties properties, int amount) {
        super(properties);
        this.amount = amount;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        if (player instanceof ServerPlayer) {
            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
            int oldjp = (int) playerVariables.getData("JP", Integer.class.getName());
            // Plain int addition with no cap; for example, 40 stored plus an amount of 10 writes
            // 50.
            playerVariables.setData("JP", Integer.class.getName(), oldjp + amount);
            playerVariables.sync(player);
            if (!player.m_150110_().f_35937_)
                itemstack.m_41774_(1);
        }
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }
    
}
