// Stand-in for Minecraft 1.20.1's EntityArgument, written from this mod's calls: a player name (or @s / @p), resolved on the server's player list.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    /** player() */
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    /** getPlayer(context, name) */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String who = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        if (who.equals("@s") || who.equals("@p")) {
            ServerPlayer self = source.m_230896_();
            if (self != null) return self;
            // When the source is not a player, @p here gives the first listed player, while
            // Minecraft picks the player nearest the source's position.
            if (who.equals("@p") && !source.m_81377_().m_6846_().m_11314_().isEmpty()) return source.m_81377_().m_6846_().m_11314_().get(0);
        } else {
            ServerPlayer p = source.m_81377_().m_6846_().m_11255_(who);
            if (p != null) return p;
        }
        throw new CommandSyntaxException("No player was found");
    }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        String s = reader.readUnquotedString();
        if (s.isEmpty()) throw new CommandSyntaxException("Expected a player name");
        return s;
    }
}
