/*
 * Registers the operator command maxChakra <player>, which refills a player's Chakra to their
 * MaxChakra value. execute copies the stored maximum into Chakra and syncs the variables to the
 * client.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber
public class FillChakra {
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // The command word is maxChakra, although the class is FillChakra. The level-2 requires
        // check gates it, and its only argument is one player.
        event.getDispatcher().register(LiteralArgumentBuilder.<CommandSourceStack>literal("maxChakra")
                .requires((source) -> {
                    return source.m_6761_(2);
                })
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes((source) -> {
                            ServerPlayer player = EntityArgument.m_91474_(source, "player");
                            return execute(player);
                        })
                )
        );
    }
    public static int execute(ServerPlayer player){
        Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
        // Chakra is overwritten, not added to: with MaxChakra 120 and Chakra 30 it ends at 120,
        // and a current value above the maximum is lowered to it.
        int maxChakra = (int) playerVariables.getData("MaxChakra", Integer.class.getName());
        playerVariables.setData("Chakra", Integer.class.getName(), maxChakra);
        playerVariables.sync(player);

        return 1;
    }
}
