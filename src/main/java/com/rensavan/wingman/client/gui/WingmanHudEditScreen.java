/*
 * Lets the player move and resize the HUD against a live preview. Every control writes straight
 * into the shared WingmanConfig instance (hudX, hudY, hudScale): the scale slider, Reset, the four
 * corner presets, mouse dragging and the scroll wheel. extractRenderState reads those fields each
 * frame to draw the preview and its outline, and it also applies the drag, because mouseClicked
 * and mouseReleased only switch the dragging flag and store the grab offset. Closing saves the
 * config and returns to the screen that opened this one.
 */
package com.rensavan.wingman.client.gui;

import com.rensavan.wingman.client.config.WingmanConfig;
import com.rensavan.wingman.client.hud.WingmanHud;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class WingmanHudEditScreen extends Screen {
    /**
     * Screen restored by onClose; it may be null, in which case setScreen receives null.
     */
    private final Screen parent;

    // Dragging state
    private boolean dragging = false;
    /**
     * Offset from the box's top-left corner to the cursor at the moment of the press, so the box
     * keeps its grip point instead of jumping. For example, a click at x=50 on a box at hudX=40
     * gives an offset of 10, so the mouse at x=100 puts hudX at 90.
     */
    private double dragOffsetX = 0;
    private double dragOffsetY = 0;

    // Widgets
    private WingmanSliderWidget scaleSlider;

    public WingmanHudEditScreen(Screen parent) {
        super(Component.literal("HUD Position & Size Editor"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        WingmanConfig config = WingmanConfig.getInstance();

        int centerX = this.width / 2;
        // The preset row sits at height - 30 and the slider, Reset and Done sit 26 px above it,
        // both inside the dark bottom band that starts at height - 62.
        int bottomBarY = this.height - 30;

        // Scale Slider at bottom left-center
        this.scaleSlider = new WingmanSliderWidget(
                centerX - 190, bottomBarY - 26, 180, 20,
                0.6, 2.0, 0.05,
                config.hudScale,
                val -> Component.literal(String.format("HUD Scale: %.2fx", val)),
                val -> config.hudScale = Math.round(val * 100.0) / 100.0
        );
        // The range 0.6 to 2.0 matches the scroll clamp in mouseScrolled. The apply callback
        // rounds to hundredths, which removes the floating-point residue left by the slider's step
        // multiplication before the value is stored.
        this.addRenderableWidget(this.scaleSlider);

        // Reset Button
        this.addRenderableWidget(Button.builder(Component.literal("Reset"), btn -> {
            config.hudX = 8;
            config.hudY = 8;
            config.hudScale = 1.0;
            // setValue only moves the knob and relabels it without calling the apply callback, so
            // the config is reset above and the slider is resynced here.
            if (scaleSlider != null) {
                scaleSlider.setValue(1.0);
            }
        }).bounds(centerX + 10, bottomBarY - 26, 85, 20).build());

        // Done Button
        this.addRenderableWidget(Button.builder(Component.literal("Done"), btn -> this.onClose())
                .bounds(centerX + 105, bottomBarY - 26, 85, 20).build());

        // Quick Presets on the bottom line
        int presetW = 75;
        int presetSpacing = 80;
        // This works out to centerX - 155. Four 75 px buttons placed 80 px apart then span centerX
        // - 155 to centerX + 160.
        int presetStartX = centerX - (presetSpacing * 2) + 5;

        // Top-left
        this.addRenderableWidget(Button.builder(Component.literal("Top-Left"), btn -> {
            config.hudX = 8;
            config.hudY = 8;
        }).bounds(presetStartX, bottomBarY, presetW, 20).build());

        // Top-right
        this.addRenderableWidget(Button.builder(Component.literal("Top-Right"), btn -> {
            // The preview's unscaled size is scaled and truncated to whole pixels to right-align
            // the box with an 8 px margin. For example, width 480 and dims[0] 120 at scale 1.5
            // give hudW 180, so hudX is 292. Math.max keeps it at 8 when the box is wider than the
            // screen.
            int[] dims = WingmanHud.getHudDimensions(this.minecraft, true);
            int hudW = (int)(dims[0] * config.hudScale);
            config.hudX = Math.max(8, this.width - hudW - 8);
            config.hudY = 8;
        }).bounds(presetStartX + presetSpacing, bottomBarY, presetW, 20).build());

        // Bottom-left
        this.addRenderableWidget(Button.builder(Component.literal("Bottom-Left"), btn -> {
            int[] dims = WingmanHud.getHudDimensions(this.minecraft, true);
            int hudH = (int)(dims[1] * config.hudScale);
            config.hudX = 8;
            // The bottom edge is placed 58 px above the screen bottom, and the same lower bound of
            // 8 applies as for x.
            config.hudY = Math.max(8, this.height - hudH - 58);
        }).bounds(presetStartX + presetSpacing * 2, bottomBarY, presetW, 20).build());

        // Bottom-right
        this.addRenderableWidget(Button.builder(Component.literal("Bottom-Right"), btn -> {
            int[] dims = WingmanHud.getHudDimensions(this.minecraft, true);
            int hudW = (int)(dims[0] * config.hudScale);
            int hudH = (int)(dims[1] * config.hudScale);
            config.hudX = Math.max(8, this.width - hudW - 8);
            config.hudY = Math.max(8, this.height - hudH - 58);
        }).bounds(presetStartX + presetSpacing * 3, bottomBarY, presetW, 20).build());
    }

    /**
     * This override and the two below draw nothing, so the only backdrop is the translucent bands
     * filled in extractRenderState.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {

    }

    @Override
    protected void extractBlurredBackground(GuiGraphicsExtractor context) {

    }

    @Override
    protected void extractMenuBackground(GuiGraphicsExtractor context) {

    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Draw balanced translucent header area
        context.fill(0, 0, this.width, 32, 0x99000000);
        context.fill(0, 32, this.width, 33, 0xFFFFAA00); // Yellow divider

        // Draw balanced translucent bottom menu area
        context.fill(0, this.height - 62, this.width, this.height, 0x99000000);
        // Divider one pixel above the bottom band.
        context.fill(0, this.height - 63, this.width, this.height - 62, 0xFFFFAA00); // Yellow divider

        WingmanConfig config = WingmanConfig.getInstance();
        // Recomputed every frame so the outline, the drag clamp and the label follow any scale
        // change immediately.
        int[] dims = WingmanHud.getHudDimensions(this.minecraft, true);
        int hudW = (int)(dims[0] * config.hudScale);
        int hudH = (int)(dims[1] * config.hudScale);

        // Update position if dragging (clamped so it doesn't go off bounds)
        if (this.dragging) {
            // Position follows the mouse here during rendering rather than in a drag handler. X
            // keeps 4 px from both edges. Y keeps 4 px from the top and 66 px from the bottom,
            // which clears the divider at height - 63 by 3 px.
            // A box larger than the room left is pinned at 4 px, as the corner buttons pin it at 8.
            config.hudX = Math.max(4, Math.min((int)(mouseX - this.dragOffsetX), this.width - hudW - 4));
            config.hudY = Math.max(4, Math.min((int)(mouseY - this.dragOffsetY), this.height - hudH - 66));
        }

        // Render actual interactive HUD preview box!
        WingmanHud.renderHudBox(context, this.minecraft, config.hudX, config.hudY, config.hudScale, true);

        // Draw alignment markers & border above everything
        int boxColor = this.dragging ? 0xFF00FFFF : 0xFFFFAA00;
        // The outline sits one pixel outside the scaled box on every side. It turns cyan while a
        // drag is active.
        int bx = config.hudX;
        int by = config.hudY;

        // Draw bounding lines
        context.fill(bx - 1, by - 1, bx + hudW + 1, by, boxColor); // Top
        context.fill(bx - 1, by + hudH, bx + hudW + 1, by + hudH + 1, boxColor); // Bottom
        context.fill(bx - 1, by - 1, bx, by + hudH + 1, boxColor); // Left
        context.fill(bx + hudW, by - 1, bx + hudW + 1, by + hudH + 1, boxColor); // Right

        // Draw current coordinates info
        String infoTag = String.format("HUD: (%d, %d) | %.2fx", config.hudX, config.hudY, config.hudScale);
        // The label goes 11 px above the box when there is room (hudY > 18); otherwise it goes 4
        // px below. For example, hudY 8 puts it at 8 + hudH + 4.
        int tagY = config.hudY > 18 ? config.hudY - 11 : config.hudY + hudH + 4;
        context.text(this.font, Component.literal(infoTag).withStyle(ChatFormatting.YELLOW), bx, tagY, 0xFFFFFF55);

        // Draw title & instructions in top bar
        context.centeredText(this.font, this.title, this.width / 2, 8, 0xFFFFAA00);
        context.centeredText(this.font, Component.literal("Click & drag the HUD to reposition. Scroll wheel or slider to resize.").withStyle(ChatFormatting.GRAY),
                this.width / 2, 20, 0xFFAAAAAA);

        // Called last so the buttons and slider draw over the bands and the preview.
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the left button can start a drag; other buttons fall through to the widgets.
        if (click.button() == 0) {
            WingmanConfig config = WingmanConfig.getInstance();
            int[] dims = WingmanHud.getHudDimensions(this.minecraft, true);
            int hudW = (int)(dims[0] * config.hudScale);
            int hudH = (int)(dims[1] * config.hudScale);

            // The hit area is the scaled box widened by 2 px on each side. Returning true before
            // super means a widget under the box does not also receive the click.
            if (click.x() >= config.hudX - 2 && click.x() <= config.hudX + hudW + 2 &&
                    click.y() >= config.hudY - 2 && click.y() <= config.hudY + hudH + 2) {
                this.dragging = true;
                this.dragOffsetX = click.x() - config.hudX;
                this.dragOffsetY = click.y() - config.hudY;
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        // A release is consumed only when it ends a drag, so ordinary button releases still reach
        // super.
        if (click.button() == 0 && this.dragging) {
            this.dragging = false;
            return true;
        }
        return super.mouseReleased(click);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (verticalAmount != 0) {
            WingmanConfig config = WingmanConfig.getInstance();
            // Each vertical scroll unit changes the scale by 0.05. For example, 1.95 plus three
            // notches gives 2.10, which is clamped to 2.0. Horizontal-only scrolling goes to
            // super.
            double newScale = Math.clamp(config.hudScale + (verticalAmount * 0.05), 0.6, 2.0);
            config.hudScale = Math.round(newScale * 100.0) / 100.0;
            if (this.scaleSlider != null) {
                // Keeps the slider knob and label in step with the wheel without firing its apply
                // callback again.
                this.scaleSlider.setValue(config.hudScale);
            }
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void onClose() {
        // Saving happens here, so the Done button and any other close that goes through onClose
        // persist the edits before returning to the parent.
        WingmanConfig.save();
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(this.parent);
        }
    }
}
