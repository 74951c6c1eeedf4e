/*
 * Registers addSP <SP> <player>, an operator command that raises a player's SP stored in the
 * capability variables. The command node only parses arguments; execute performs the read, the
 * addition, the write and the client sync.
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
public class AddSP {

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // Only sources that pass the level-2 permission check can see or run addSP, and SP must
        // parse as an integer of at least 1.
        event.getDispatcher().register(LiteralArgumentBuilder.<CommandSourceStack>literal("addSP")
                .requires((commandSource) -> {
                    return commandSource.m_6761_(2);
                }).then(Commands.m_82129_("SP", IntegerArgumentType.integer(1))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes((command) -> {
                                    int sp = IntegerArgumentType.getInteger(command, "SP");
                                    ServerPlayer player = EntityArgument.m_91474_(command, "player");
                                    return execute(player, sp);
                                }))));
    }

    public static int execute(ServerPlayer player, int sp) {
        // Non-positive amounts from direct callers skip the update but still report 1.
        if (sp > 0) {
            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
            int oldSp = (int) playerVariables.getData("SP", Integer.class.getName());
            // The new value is the old value plus sp, for example 2 + 5 = 7. Sync follows the
            // write so the client sees the same number.
            playerVariables.setData("SP", Integer.class.getName(), oldSp + sp);
            playerVariables.sync(player);
        }
        return 1;
    }
}
