/*
 * Right-click item that, on the server side only, draws a random village, stores its id under
 * "Village" in the player's variables and syncs them. The held stack is not consumed, and a null
 * draw changes nothing.
 */
package net.lannedor.ninshuorigins.common.item.randomizer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class VillageRandomizerItem extends Item {

    public VillageRandomizerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(
            Level world,
            Player player,
            InteractionHand hand
    ) {

        ItemStack itemstack = player.m_21120_(hand);

        // On the client the stack is returned without touching player data.
        if (!world.m_5776_()) {

            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
            Village.Enum village = Village.getRandom();

            // Guards against getRandom returning null; nothing is written or synced in that case.
            if (village != null) {
                playerVariables.setData("Village", Integer.class.getName(), village.getID());
                playerVariables.sync(player);
            }
        }

        return InteractionResultHolder.m_19096_(itemstack);
    }
}
