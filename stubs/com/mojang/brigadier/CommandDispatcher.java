// Game stand-in (stubs/): Brigadier's dispatcher. Runs a command line token by token through the
// registered tree and lists the completions for a partly typed one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        this.roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> parsed = new HashMap<>();
        // Input is split on spaces, so no token can hold a space, unlike Brigadier's reader, which
        // keeps a quoted string whole.
        String[] tokens = input.trim().split(" +");
        ArgumentBuilder<S, ?> node = this.walk(tokens, tokens.length, parsed);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, parsed));
    }

    /** Completions for the last, partly typed token of input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> parsed = new HashMap<>();
        String[] tokens = input.stripLeading().split(" +", -1);
        List<ArgumentBuilder<S, ?>> children = tokens.length == 1 ? this.roots
                : this.walk(tokens, tokens.length - 1, parsed).getArguments();
        SuggestionsBuilder builder = new SuggestionsBuilder();
        for (ArgumentBuilder<S, ?> child : children) {
            child.listSuggestions(new CommandContext<>(source, parsed), tokens[tokens.length - 1], builder);
        }
        return builder.buildFuture();
    }

    /** Follows the first count tokens down the tree; literals are tried before arguments. */
    private ArgumentBuilder<S, ?> walk(String[] tokens, int count, Map<String, Object> parsed) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> children = this.roots;
        ArgumentBuilder<S, ?> node = null;
        for (int i = 0; i < count; i++) {
            node = null;
            for (boolean literals : new boolean[] {true, false}) {
                for (ArgumentBuilder<S, ?> child : children) {
                    // Only the first child that parses is followed, without backtracking;
                    // Brigadier parses every candidate branch and keeps the best.
                    if (node == null && (child instanceof LiteralArgumentBuilder<?>) == literals && child.parse(tokens[i], parsed)) {
                        node = child;
                    }
                }
            }
            if (node == null) {
                throw new CommandSyntaxException(i == 0 ? "Unknown command" : "Incorrect argument for command: " + tokens[i]);
            }
            children = node.getArguments();
        }
        return node;
    }
}
