// Stand-in for Minecraft 1.20.1's GameRuleCommand: /gamerule for every registered rule, the mod's among them.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;

/** "gamerule <rule>" tells the server's value of the rule, "gamerule <rule> <value>" sets it (operators only). */
public class GameRuleCommand {
    /** register */
    public static void m_137744_(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> gamerule = Commands.m_82127_("gamerule").requires(source -> source.m_6761_(2));
        GameRules.m_46164_(new GameRules.GameRuleTypeVisitor() {
            @Override
            public <T extends GameRules.Value<T>> void visit(GameRules.Key<T> key, GameRules.Type<T> type) {
                gamerule.then(Commands.m_82127_(key.m_46328_()).executes(context -> {
                    T value = context.getSource().m_81377_().m_129900_().getRule(key);
                    context.getSource().m_288197_(() -> Component.m_237110_("commands.gamerule.query", key.m_46328_(), value.toString()), false);
                    return value.m_46447_();
                }).then(type.m_46358_("value").executes(context -> {
                    T value = context.getSource().m_81377_().m_129900_().getRule(key);
                    value.m_46370_(context, "value");
                    context.getSource().m_288197_(() -> Component.m_237110_("commands.gamerule.set", key.m_46328_(), value.toString()), true);
                    return value.m_46447_();
                })));
            }
        });
        dispatcher.register(gamerule);
    }
}
