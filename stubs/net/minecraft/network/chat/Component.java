// Game stand-in (stubs/): Minecraft's chat text.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

/**
 * Only literal text exists here; Minecraft's components also cover translations, scores and other
 * contents.
 */
public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** Hands each piece of text, in order, to the consumer with the style it is shown in. */
    void visit(BiConsumer<Style, String> consumer, Style parentStyle);

    default String getString() {
        StringBuilder text = new StringBuilder();
        this.visit((style, piece) -> text.append(piece), Style.EMPTY);
        return text.toString();
    }
}
