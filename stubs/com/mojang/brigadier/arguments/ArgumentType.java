// Game stand-in (stubs/): Brigadier's argument type, reading one space-free token.
package com.mojang.brigadier.arguments;

/**
 * Brigadier's parse reads from a StringReader and throws CommandSyntaxException; here it gets a
 * whole token.
 */
public interface ArgumentType<T> {
    /** The token's value, or an IllegalArgumentException when it is not one. */
    T parse(String token);
}
