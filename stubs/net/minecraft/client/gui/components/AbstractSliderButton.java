// Game stand-in (stubs/): Minecraft's slider; value runs from 0 at the left end to 1 at the right.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /**
     * Only the mouse moves this slider; Minecraft's slider also steps with the left and right
     * arrow keys when focused.
     */
    @Override
    public void onClick(MouseButtonEvent click) {
        this.setValueFromMouse(click.x());
    }

    @Override
    public void onDrag(MouseButtonEvent click) {
        this.setValueFromMouse(click.x());
    }

    private void setValueFromMouse(double mouseX) {
        double newValue = Math.clamp((mouseX - (this.x + 4)) / (this.width - 8), 0.0, 1.0);
        if (newValue != this.value) {
            this.value = newValue;
            this.applyValue();
        }
        this.updateMessage();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        int knobX = this.x + (int) (this.value * (this.width - 8));
        context.fill(knobX, this.y, knobX + 8, this.y + this.height, 0x80FFFFFF);
    }
}
