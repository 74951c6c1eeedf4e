/*
 * Registers setFirstPersonAnim with one boolean argument. The command stores that value under
 * FP_Active in the caller's PlayerVariables, reports the new state and syncs. There is no requires
 * clause, so any player, not just operators, can run it.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.arguments.BoolArgumentType;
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
public class SetFirstPersonAnimation {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                LiteralArgumentBuilder.<CommandSourceStack>literal("setFirstPersonAnim")

                        .then(Commands.m_82129_("active", BoolArgumentType.bool())
                        .executes(context -> {
                            // Brigadier has already parsed the argument, so only true or false
                            // reach this point; other words are rejected before the executor runs.
                            boolean active = BoolArgumentType.getBool(context, "active");
                            CommandSourceStack source = context.getSource();
                            // The lookup throws when the source is not a player, ending the
                            // command before any data is written.
                            ServerPlayer player = source.m_81375_();
                            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                            // The value is stored with Boolean's class name as its type tag, the
                            // same form the other commands here use for boolean keys.
                            vars.setData("FP_Active", Boolean.class.getName(), active);

                            if(active)
                                source.m_288197_(() -> Component.m_237113_("First Person Animation is now active"), true);
                            else
                                source.m_288197_(() -> Component.m_237113_("First Person Animation is now deactivated"), true);

                            // The sync runs after the feedback, but both happen in this one call,
                            // so the stored value and the message always match.
                            vars.sync(player);

                        return 1;
                        }))
        );
    }
}
