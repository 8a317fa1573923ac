// Game stand-in (stubs/): Brigadier's literal node builder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public boolean parse(String token, Map<String, Object> parsed) {
        return this.literal.equals(token);
    }

    @Override
    public void listSuggestions(CommandContext<S> context, String partial, SuggestionsBuilder builder) {
        // Case-sensitive here; Brigadier lowercases both the literal and the typed text before
        // comparing.
        if (this.literal.startsWith(partial)) {
            builder.suggest(this.literal);
        }
    }
}
