// Game stand-in (stubs/): Minecraft's literal text with a style and appended siblings.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        this.style = this.style.withColor(format);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        this.style = change.apply(this.style);
        return this;
    }

    public MutableComponent append(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    /**
     * Unlike Minecraft's visit, which stops once the consumer returns a result, this stub's visit
     * always passes this text and every sibling to the consumer.
     */
    @Override
    public void visit(BiConsumer<Style, String> consumer, Style parentStyle) {
        // Siblings inherit what their own style leaves unset.
        Style shown = this.style.applyTo(parentStyle);
        consumer.accept(shown, this.text);
        this.siblings.forEach(sibling -> sibling.visit(consumer, shown));
    }
}
