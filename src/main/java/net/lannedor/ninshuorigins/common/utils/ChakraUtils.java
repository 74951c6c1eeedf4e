/*
 * Takes chakra from a ServerPlayer if enough is stored. If not, it sends a message and leaves the
 * stored value unchanged.
 */
package net.lannedor.ninshuorigins.common.utils;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;

public class ChakraUtils {
    public static boolean consume(Entity e, int chakra_amount){
        // Any entity that is not a ServerPlayer gets false and is not changed.
        if (e instanceof ServerPlayer){
            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(e);
            int player_chakra = (int) playerVariables.getData("Chakra", Integer.class.getName());
            // The check allows reaching exactly zero. For example, 10 chakra and a cost of 10
            // succeed and leave 0, while a cost of 15 is refused.
            if (player_chakra - chakra_amount >= 0) {
                playerVariables.setData("Chakra", Integer.class.getName(), player_chakra - chakra_amount);
                return true;
            } else {
                ((ServerPlayer) e).m_5661_(Component.m_237113_("You do not have enough chakra you need to have "+chakra_amount+" Chakra"), true);
                return false;
            }
        }
        return false;
    }
}
