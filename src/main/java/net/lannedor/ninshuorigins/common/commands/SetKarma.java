/*
 * Registers an operator-level setKarmaMark command taking a type from 0 to 4 and a boolean. The
 * command writes Karma_Type and Karma_Active to the caller's PlayerVariables, syncs once and
 * reports the type. Out-of-range types are rejected by the argument parser before the executor
 * runs, so no clamping is done here.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.arguments.BoolArgumentType;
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
public class SetKarma {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(LiteralArgumentBuilder.<CommandSourceStack>literal("setKarmaMark")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("type", IntegerArgumentType.integer(0, 4))
                        .then(Commands.m_82129_("active", BoolArgumentType.bool())
                                .executes(context -> {
                                            int type = IntegerArgumentType.getInteger(context, "type");
                                            boolean active = BoolArgumentType.getBool(context, "active");
                                            CommandSourceStack source = context.getSource();
                                            // The lookup throws when the source is not a player,
                                            // so console use fails before either key is written.
                                            ServerPlayer player = source.m_81375_();
                                            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                                            // Both keys are written before the single sync, so the
                                            // type and the active flag always travel together.
                                            vars.setData("Karma_Type", Integer.class.getName(), type);
                                            vars.setData("Karma_Active", Boolean.class.getName(), active);

                                            vars.sync(player);

                                            // The feedback names only the type; the active flag is
                                            // stored but not echoed back to the caller.
                                            source.m_288197_(() -> Component.m_237113_("Karma set: Type " + type), true);

                                            return 1;
                                        }
                                )
                        )
                )
        );
    }
}
