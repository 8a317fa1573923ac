// Game stand-in (stubs/): Brigadier's command builder. Here the built tree is the builders
// themselves: each is one node that reads one token of input.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;

    /**
     * Appends even when a child of the same name exists; Brigadier merges such children into one
     * node.
     */
    public T then(ArgumentBuilder<S, ?> argument) {
        this.arguments.add(argument);
        return this.getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return this.getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return this.arguments;
    }

    public Command<S> getCommand() {
        return this.command;
    }

    protected abstract T getThis();

    /** Reads one token into the parsed arguments; false when the token does not fit this node. */
    public abstract boolean parse(String token, Map<String, Object> parsed);

    /** Adds this node's completions for the partial token being typed. */
    public abstract void listSuggestions(CommandContext<S> context, String partial, SuggestionsBuilder builder) throws CommandSyntaxException;
}
