/*
 * Right-click item that, on the server only, gives the player a random affiliation. It draws one,
 * stores its id in the player's variables under "Affiliation" with Integer as the type name, and
 * syncs those variables. The held stack is never consumed and is returned in the result.
 */
package net.lannedor.ninshuorigins.common.item.randomizer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Affiliation;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class AffiliationRandomizerItem extends Item {

    public AffiliationRandomizerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(
            Level world,
            Player player,
            InteractionHand hand
    ) {

        ItemStack itemstack = player.m_21120_(hand);

        // The draw and the write happen only on the server side; on the client the stack is
        // returned untouched.
        if (!world.m_5776_()) {

            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
            Affiliation.Enum affiliation = Affiliation.getRandom();

            // If getRandom yields null, nothing is written or synced, but the log line still
            // prints.
            if (affiliation != null) {
                playerVariables.setData("Affiliation", Integer.class.getName(), affiliation.getID());
                playerVariables.sync(player);
            }

            System.out.println("Randomize Affiliation Data");
        }

        return InteractionResultHolder.m_19096_(itemstack);
    }
}
