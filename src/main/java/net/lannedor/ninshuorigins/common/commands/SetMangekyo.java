/*
 * Registers an operator-level setMangekyo command taking a type from 0 to 13. The value is written
 * to Mangekyo_Type in the caller's PlayerVariables and synced, then echoed back. The parser
 * accepts 0, so the command can store the lowest value as well as set a type.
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
public class SetMangekyo {

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                LiteralArgumentBuilder.<CommandSourceStack>literal("setMangekyo")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("type", IntegerArgumentType.integer(0, 13))
                        .executes(context -> {
                            int type = IntegerArgumentType.getInteger(context, "type");
                            CommandSourceStack source = context.getSource();
                            // The lookup throws for a source with no player, ending the command
                            // before the value is stored.
                            ServerPlayer player = source.m_81375_();
                            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                            vars.setData("Mangekyo_Type", Integer.class.getName(), type);
                            // Sync runs right after the single write, before the feedback is sent.
                            vars.sync(player);
                            source.m_288197_(() -> Component.m_237113_("Mangekyo Type " + type), true);
                    return 1;
                    })));
    }
}
