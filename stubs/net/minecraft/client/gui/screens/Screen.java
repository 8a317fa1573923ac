// Game stand-in (stubs/): Minecraft's screen. Holds its widgets, hands them clicks and drags, and
// draws them over a background.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget pressed;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.widgets.clear();
        this.init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        this.extractBlurredBackground(context);
        this.extractMenuBackground(context);
    }

    protected void extractBlurredBackground(GuiGraphicsExtractor context) {
    }

    protected void extractMenuBackground(GuiGraphicsExtractor context) {
        context.fill(0, 0, this.width, this.height, 0xC0101010);
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : this.widgets) {
            widget.extractRenderState(context, mouseX, mouseY, delta);
        }
    }

    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        for (AbstractWidget widget : this.widgets) {
            if (click.button() == 0 && widget.isMouseOver(click.x(), click.y())) {
                this.pressed = widget;
                widget.onClick(click);
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent click) {
        boolean handled = this.pressed != null;
        // The pressed widget is not told of the release, which Minecraft's screens forward to the
        // focused widget.
        this.pressed = null;
        return handled;
    }

    public boolean mouseDragged(MouseButtonEvent click, double dragX, double dragY) {
        if (this.pressed != null) {
            this.pressed.onDrag(click);
        }
        return this.pressed != null;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling always goes unhandled here, while Minecraft's screens pass it on to the widget
        // under the mouse.
        return false;
    }

    /** Escape closes the screen. */
    public void onClose() {
        this.minecraft.gui.setScreen(null);
    }
}
