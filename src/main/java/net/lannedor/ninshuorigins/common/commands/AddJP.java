/*
 * Registers the operator command addJP <JP> <player>, which adds a positive amount to the target's
 * JP value in the capability variables and syncs it. The Brigadier tree parses both arguments and
 * hands them to execute, which other code can also call directly.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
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
public class AddJP {

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // The requires predicate checks permission level 2, and Brigadier hides and rejects the
        // command for sources that fail it. The JP argument accepts only integers of 1 or more.
        event.getDispatcher().register(LiteralArgumentBuilder.<CommandSourceStack>literal("addJP").requires((commandSource) -> {
                    return commandSource.m_6761_(2);}).then(Commands.m_82129_("JP", IntegerArgumentType.integer(1))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes((command) -> {
                            int jp = IntegerArgumentType.getInteger(command, "JP");
                            ServerPlayer player = EntityArgument.m_91474_(command, "player");
                            return execute(player, jp);
                        }))));
    }

    public static int execute(ServerPlayer player, int jp) {
        // Direct callers may pass zero or a negative amount; these leave JP unchanged, and the
        // method still returns 1.
        if (jp > 0){
            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
            int oldJp = (int) playerVariables.getData("JP", Integer.class.getName());
            playerVariables.setData("JP", Integer.class.getName(), oldJp + jp);
            // Sync pushes the new total to the player's client; for example, JP 5 plus an argument
            // of 3 stores 8.
            playerVariables.sync(player);
        }

        return 1;
    }
}
