// Game stand-in (stubs/): Brigadier's argument node builder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestionsProvider;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    public boolean parse(String token, Map<String, Object> parsed) {
        try {
            parsed.put(this.name, this.type.parse(token));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public void listSuggestions(CommandContext<S> context, String partial, SuggestionsBuilder builder) throws CommandSyntaxException {
        if (this.suggestionsProvider != null) {
            // The returned future is dropped, so only what the provider adds to the shared builder
            // counts; Brigadier merges the futures it returns.
            this.suggestionsProvider.getSuggestions(context, builder);
        }
    }
}
