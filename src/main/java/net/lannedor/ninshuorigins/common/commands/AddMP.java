/*
 * Registers the operator command addMP <MP> <player>, which adds the given amount to the target's
 * MP entry in the capability variables. Parsing happens in the Brigadier tree, while execute holds
 * the update, so other code can reuse it.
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
public class AddMP {
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // The requires predicate demands permission level 2, and integer(1) makes the parser
        // reject MP values below 1 before execute runs.
        event.getDispatcher().register(LiteralArgumentBuilder.<CommandSourceStack>literal("addMP").requires((source) -> {
                    return source.m_6761_(2);
                }).then(Commands.m_82129_("MP", IntegerArgumentType.integer(1))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes((commandContext) -> {
                                            int amount = IntegerArgumentType.getInteger(commandContext, "MP");
                                            ServerPlayer player = EntityArgument.m_91474_(commandContext, "player");

                                            return execute(player, amount);
                                        }
                                ))));
    }

    public static int execute(ServerPlayer player, int mp) {
        // The positive check matters only for direct calls. Zero or a negative amount leaves MP
        // untouched but still returns 1, which Brigadier counts as success.
        if (mp > 0) {
            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
            int currentMP = (int) playerVariables.getData("MP", Integer.class.getName());

            // This is a read-add-write: with MP at 10 and an argument of 4, MP becomes 14, and
            // sync then sends it to the client.
            playerVariables.setData("MP", Integer.class.getName(), currentMP + mp);
            playerVariables.sync(player);
        }

        return 1;
    }
}
