/*
 * Adds a bare /sevenswords literal to the server's command dispatcher each time a
 * RegisterCommandsEvent fires, with no executor, requirement or child nodes attached to it.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SevenSwords {
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> command = LiteralArgumentBuilder.literal("sevenswords");
        event.getDispatcher().register(command);
    }
}
