// Game stand-in (stubs/): Brigadier's double argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class DoubleArgumentType implements ArgumentType<Double> {
    public static DoubleArgumentType doubleArg() {
        return new DoubleArgumentType();
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    /**
     * parseDouble also accepts NaN, Infinity or 1e3, which Brigadier rejects.
     */
    @Override
    public Double parse(String token) {
        // NumberFormatException is an IllegalArgumentException.
        return Double.parseDouble(token);
    }
}
