/*
 * Registers setStance with a type from 1 to 7, which the feedback calls the idle animation. The
 * command writes the value to the Stance key of the caller's PlayerVariables, syncs and reports
 * it. It has no requires clause, so any player may run it, and the parser rejects 0 or values
 * above 7.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber
public class SetStance {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                LiteralArgumentBuilder.<CommandSourceStack>literal("setStance")
                        .then(Commands.m_82129_("type", IntegerArgumentType.integer(1, 7))
                                .executes(context -> {
                                            int type = IntegerArgumentType.getInteger(context, "type");
                                            CommandSourceStack source = context.getSource();
                                            // The lookup throws when the source is not a player,
                                            // so nothing is stored for console use.
                                            ServerPlayer player = source.m_81375_();
                                            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                                            // The value is stored unchanged, so the 1 to 7 range
                                            // of the argument is the only limit on what the Stance
                                            // key can hold.
                                            vars.setData("Stance", Integer.class.getName(), type);

                                            // Syncing after the write is what passes the new
                                            // stance on from the server-side variables.
                                            vars.sync(player);

                                            source.m_288197_(() -> Component.m_237113_("Idle Animation set to: " + type), true);

                                            return 1;
                                        }
                                )
                        )
        );
    }
}
