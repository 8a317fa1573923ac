// Game stand-in (stubs/): Minecraft's button that steps through a list of values, labelled
// "Name: Value".
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import java.util.List;
import java.util.function.Function;

public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, Builder<T> builder, OnValueChange<T> onValueChange) {
        super(x, y, width, height, Component.empty());
        this.name = name;
        this.values = builder.values;
        this.valueText = builder.valueText;
        this.value = builder.initialValue;
        this.onValueChange = onValueChange;
        this.updateMessage();
    }

    public static <T> Builder<T> builder(Function<T, Component> valueText, T initialValue) {
        return new Builder<>(valueText, initialValue);
    }

    public static Builder<Boolean> booleanBuilder(Component on, Component off, boolean initialValue) {
        return new Builder<Boolean>(value -> value ? on : off, initialValue).withValues(true, false);
    }

    @Override
    public void onClick(MouseButtonEvent click) {
        // A click always steps forward, wrapping from the last value to the first; Minecraft's
        // cycle button steps back when shift is held, and it also cycles on scroll.
        this.value = this.values.get((this.values.indexOf(this.value) + 1) % this.values.size());
        this.updateMessage();
        this.onValueChange.onValueChange(this, this.value);
    }

    private void updateMessage() {
        this.setMessage(Component.empty().append(this.name).append(Component.literal(": ")).append(this.valueText.apply(this.value)));
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueText;
        private final T initialValue;
        private List<T> values = List.of();

        private Builder(Function<T, Component> valueText, T initialValue) {
            this.valueText = valueText;
            this.initialValue = initialValue;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, this, onValueChange);
        }
    }
}
