// Stand-in for Brigadier's CommandDispatcher, written from this mod's calls: parses a typed line down the tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** A parse result: the context to run, or the error that stopped parsing. */
    public static final class ParseResults<S> {
        public final CommandContext<S> context;
        public final Command<S> command;
        public final CommandSyntaxException error;
        ParseResults(CommandContext<S> context, Command<S> command, CommandSyntaxException error) {
            this.context = context; this.command = command; this.error = error;
        }
    }

    public ParseResults<S> parse(String input, S source) {
        Map<String, Object> args = new LinkedHashMap<>();
        CommandSyntaxException[] err = {null};
        CommandNode<S> end = walk(root, new StringReader(input), source, args, err, true);
        // Here only the last argument error is kept; Brigadier keeps one per node tried and throws
        // it on execute only when there is just one.
        if (end == null) return new ParseResults<>(null, null, err[0] != null ? err[0] : new CommandSyntaxException("Unknown or incomplete command: " + input));
        return new ParseResults<>(new CommandContext<>(source, args), end.getCommand(), null);
    }

    /** Depth-first: the first child path that consumes the whole line and ends at a node with a command wins. */
    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, CommandSyntaxException[] err, boolean atRoot) {
        if (!reader.canRead()) return node.getCommand() != null && !atRoot ? node : null;
        if (!atRoot) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        // Literals are tried first, and argument children are still tried after a literal with the
        // same word fails further on; Brigadier tries only the matching literal when one matches.
        for (int pass = 0; pass < 2; pass++) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child.isLiteral() != (pass == 0) || !child.canUse(source)) continue;
                reader.setCursor(start);
                Object value = null;
                if (child.isLiteral()) {
                    if (!reader.readUnquotedString().equals(child.getName())) continue;
                } else {
                    try { value = child.getType().parse(reader); }
                    catch (CommandSyntaxException e) { err[0] = e; continue; }
                    if (reader.canRead() && reader.peek() != ' ') continue;
                }
                Map<String, Object> sub = new LinkedHashMap<>(args);
                if (value != null) sub.put(child.getName(), value);
                CommandNode<S> end = walk(child, reader, source, sub, err, false);
                if (end != null) { args.clear(); args.putAll(sub); return end; }
            }
        }
        return null;
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error != null) throw parse.error;
        return parse.command.run(parse.context);
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }
}
