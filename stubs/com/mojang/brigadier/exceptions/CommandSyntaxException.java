// Game stand-in (stubs/): Brigadier's error for input that matches no command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Brigadier builds this from an exception type and a Message, not a string.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
