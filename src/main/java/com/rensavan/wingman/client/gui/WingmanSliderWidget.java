/*
 * Wraps the vanilla slider, whose state is a 0 to 1 fraction in value, so callers can work in a
 * real range. The constructor converts the starting number to that fraction. getTrueValue maps the
 * fraction back and snaps it to the step, and that number feeds both the label and the apply
 * callback. setValue repositions the knob from outside without firing the callback.
 */
package com.rensavan.wingman.client.gui;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public class WingmanSliderWidget extends AbstractSliderButton {
    private final double min;
    private final double max;
    private final double step;
    private final Function<Double, Component> textSupplier;
    private final Consumer<Double> onApply;

    public WingmanSliderWidget(int x, int y, int width, int height, double min, double max, double step, double currentValue, 
                               Function<Double, Component> textSupplier, Consumer<Double> onApply) {
        super(x, y, width, height, Component.empty(), toFraction(currentValue, min, max));
        this.min = min;
        this.max = max;
        this.step = step;
        this.textSupplier = textSupplier;
        this.onApply = onApply;
        // The label is built here because the supplier field is only assigned after the super
        // call.
        this.updateMessage();
    }

    private static double toFraction(double val, double min, double max) {
        // Returning 0 avoids dividing by zero for an empty or inverted range. Values outside the
        // range are clamped, so 2.5 in 0.6 to 2.0 becomes 1.0.
        if (max <= min) return 0.0;
        return Math.max(0.0, Math.min(1.0, (val - min) / (max - min)));
    }

    public double getTrueValue() {
        // For example, a fraction of 0.5 on 0.6 to 2.0 gives 1.3. Snapping rounds to a multiple of
        // step counted from zero, not from min, and a step of 0 or less leaves the value
        // unsnapped.
        double val = min + this.value * (this.max - this.min);
        if (step > 0) {
            val = Math.round(val / step) * step;
        }
        return val;
    }

    public void setValue(double val) {
        // Only the fraction and the label change; applyValue is not called.
        this.value = toFraction(val, min, max);
        this.updateMessage();
    }

    @Override
    protected void updateMessage() {
        // With no supplier the label stays as the empty text passed to super.
        if (textSupplier != null) {
            this.setMessage(textSupplier.apply(getTrueValue()));
        }
    }

    @Override
    protected void applyValue() {
        if (onApply != null) {
            onApply.accept(getTrueValue());
        }
    }
}
