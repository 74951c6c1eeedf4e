/*
 * Provides the operator command jin for tailed-beast hosts: it assigns or revokes a beast ID for a
 * player, or reports where a beast was last recorded. Assignment and revocation go through
 * TailedBeastTracker, and the location comes from the TailedBeastData of the command source's
 * level. Both handlers validate the ID again with TailedBeastData.isValidTBID. They return 1 on
 * success, or 0 after sending an error.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastData;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastTracker;

@Mod.EventBusSubscriber
public class Jin {

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // Two branches sit under jin. One is a free string type followed by jinID and an optional
        // playerName; the other is the literal locate followed by jinID. Brigadier prefers a
        // matching literal child over an argument, so jin locate 3 takes the locate branch. The
        // suggestions for type are hints only: other words reach the handler and fail there.
        // Leaving out playerName passes null, which means the command source itself.
        event.getDispatcher().register(LiteralArgumentBuilder.<CommandSourceStack>literal("jin")
                .requires(source -> source.m_6761_(2)) // Requires operator permission
                .then(Commands.m_82129_("type", StringArgumentType.string())
                        .suggests((context, builder) -> builder.suggest("assign").suggest("revoke").buildFuture())
                        .then(Commands.m_82129_("jinID", IntegerArgumentType.integer(1, 9))
                                .then(Commands.m_82129_("playerName", StringArgumentType.string())
                                        .executes(context -> executeAssignRevoke(context,
                                                StringArgumentType.getString(context, "type"),
                                                IntegerArgumentType.getInteger(context, "jinID"),
                                                StringArgumentType.getString(context, "playerName"))))
                                .executes(context -> executeAssignRevoke(context,
                                        StringArgumentType.getString(context, "type"),
                                        IntegerArgumentType.getInteger(context, "jinID"),
                                        null)))
                )
                .then(Commands.m_82127_("locate")
                        .then(Commands.m_82129_("jinID", IntegerArgumentType.integer(1, 9))
                                .executes(Jin::executeLocate))
                )
        );
    }

    private static int executeAssignRevoke(CommandContext<CommandSourceStack> context, String type, int jinID, String playerName) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // The code treats the sender as possibly null: each success message checks it and falls
        // back to the source's feedback.
        ServerPlayer sender = source.m_230896_();

        if (!TailedBeastData.isValidTBID(jinID)) {
            source.m_81352_(Component.m_237113_("Invalid JinID: " + jinID));
            return 0;
        }

        ServerPlayer player;
        // A named player is looked up by name through the server, and a null result ends the
        // command with an error and 0.
        if (playerName == null) {
            player = source.m_81375_();
        } else {
            player = source.m_81377_().m_6846_().m_11255_(playerName);
            if (player == null) {
                source.m_81352_(Component.m_237113_("Player not found: " + playerName));
                return 0;
            }
        }

        if (type.equalsIgnoreCase("assign")) {
            TailedBeastTracker.assign(player, jinID);

            // The command fails unless the tracker reports this jinID for the player after assign.
            // Without a sender the same text goes through the source's feedback.
            if (TailedBeastTracker.getJinID(player) != jinID) {
                source.m_81352_(Component.m_237113_("Could not assign Jin " + jinID + " (" + TailedBeastData.getTBName(jinID) + ") to " + player.m_5446_().getString()));
                return 0;
            }
            if (sender != null) {
                sender.m_213846_(Component.m_237113_("Assigned Jin " + jinID + " (" + TailedBeastData.getTBName(jinID) + ") to " + player.m_5446_().getString()));
            } else {
                source.m_288197_(() -> Component.m_237113_("Assigned Jin " + jinID + " (" + TailedBeastData.getTBName(jinID) + ") to " + player.m_5446_().getString()), true);
            }
        } else if (type.equalsIgnoreCase("revoke")) {
            // Revoke uses only the ID, but the player was resolved above, so a missing named
            // player still fails the command before anything is revoked.
            TailedBeastTracker.revoke(jinID);

            if (sender != null) {
                sender.m_213846_(Component.m_237113_("Revoked Jin " + jinID + " (" + TailedBeastData.getTBName(jinID) + ")"));
            } else {
                source.m_288197_(() -> Component.m_237113_("Revoked Jin " + jinID + " (" + TailedBeastData.getTBName(jinID) + ")"), true);
            }
        } else {
            // Any type other than assign or revoke, ignoring case, is rejected, and this happens
            // only after the player lookup.
            source.m_81352_(Component.m_237113_("Invalid type: " + type));
            return 0;
        }

        return 1;
    }

    private static int executeLocate(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        int jinID = IntegerArgumentType.getInteger(context, "jinID");

        if (!TailedBeastData.isValidTBID(jinID)) {
            source.m_81352_(Component.m_237113_("Invalid JinID: " + jinID));
            return 0;
        }

        ServerLevel level = source.m_81372_();
        // The data comes from the source's own level, so the answer depends on where the command
        // is run.
        TailedBeastData data = TailedBeastData.getData(level);

        BlockPos pos = data.getLastKnownPos(jinID);
        String dim = data.getLastKnownDimension(jinID);
        String beastName = TailedBeastData.getTBName(jinID);

        // With no stored position there is nothing to report, and the command returns 0.
        if (pos == null) {
            source.m_81352_(Component.m_237113_("No stored location found for Jin " + jinID + " (" + beastName + ")."));
            return 0;
        }

        // The dimension is appended only when it is present and non-empty, giving text such as
        // NAME [3] last known location: X=10, Y=64, Z=-5 in DIM.
        source.m_288197_(() -> Component.m_237113_(beastName + " [" + jinID + "] last known location: X=" + pos.m_123341_() + ", Y=" + pos.m_123342_() + ", Z=" + pos.m_123343_() + (dim != null && !dim.isEmpty() ? " in " + dim : "")), false);
        return 1;
    }
}
