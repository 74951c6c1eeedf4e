// Stand-in for Minecraft 1.20.1's CommandSourceStack, written from this mod's calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * sendSuccess here ignores broadcastToOps, while Minecraft can also relay successful feedback to
 * other operators when it is true.
 */
public class CommandSourceStack {
    private final Entity entity;          // null for the server console
    private final ServerLevel level;
    private final MinecraftServer server;
    private final int permission;

    public CommandSourceStack(Entity entity, ServerLevel level, MinecraftServer server, int permission) {
        this.entity = entity; this.level = level; this.server = server; this.permission = permission;
    }

    /** getEntity / getPlayer / getPlayerOrException */
    public Entity m_81373_() { return entity; }
    public ServerPlayer m_230896_() { return entity instanceof ServerPlayer p ? p : null; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }
    /** getServer / getLevel */
    public MinecraftServer m_81377_() { return server; }
    public ServerLevel m_81372_() { return level; }
    /** hasPermission */
    public boolean m_6761_(int level) { return permission >= level; }

    /** sendSystemMessage: to the player this source is, else printed (the console). */
    public void m_243053_(Component message) {
        // A console message is printed to standard output here, while Minecraft's server logs it.
        if (entity instanceof ServerPlayer p) p.m_213846_(message);
        else System.out.println(message.getString());
    }
    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { m_243053_(message.get()); }
    /** sendFailure */
    public void m_81352_(Component message) { m_243053_(message.m_6881_().m_130940_(ChatFormatting.RED)); }
}
