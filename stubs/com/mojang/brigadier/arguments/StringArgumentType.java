// Game stand-in (stubs/): Brigadier's single-word string argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String token) {
        // An unquoted word holds letters, digits and _ - . + only.
        if (token.isEmpty() || !token.matches("[0-9A-Za-z_\\-.+]+")) {
            throw new IllegalArgumentException("Expected a word: " + token);
        }
        return token;
    }
}
