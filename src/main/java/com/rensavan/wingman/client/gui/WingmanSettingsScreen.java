/*
 * Lays out a two-column grid of controls, each bound to one WingmanConfig field through a change
 * callback that writes the field directly. The flight-mode cycler also pushes its value into
 * AutopilotManager as soon as it changes. The Customize HUD button opens WingmanHudEditScreen with
 * this screen as its parent, so closing the editor returns here. onClose saves the config and
 * restores the parent screen.
 */
package com.rensavan.wingman.client.gui;

import com.rensavan.wingman.client.config.WingmanConfig;
import com.rensavan.wingman.client.flight.AutopilotManager;
import com.rensavan.wingman.client.flight.FlightModeType;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WingmanSettingsScreen extends Screen {
    /**
     * Screen shown again when this one closes.
     */
    private final Screen parent;

    public WingmanSettingsScreen(Screen parent) {
        super(Component.literal("Wingman Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        WingmanConfig config = WingmanConfig.getInstance();

        int centerX = this.width / 2;
        // With 150 px widgets the columns span centerX - 155 to centerX - 5 and centerX + 5 to
        // centerX + 155, leaving a 10 px gap centred on the screen.
        int col1X = centerX - 155; // Left column x
        int col2X = centerX + 5;   // Right column x

        int widgetWidth = 150;
        int widgetHeight = 20;
        int startY = 32;
        // Rows step 24 px for 20 px widgets, leaving a 4 px gap, so row r starts at y = 32 + 24r
        // and row 5 lands at 152.
        int spacingY = 24;

        // Both widgets in a pair use the same row, and the counter advances only after the pair is
        // added.
        int row = 0;

        // --- ROW 0: Flight Mode & Auto-Equip Elytra ---
        this.addRenderableWidget(CycleButton.builder((FlightModeType mode) -> Component.literal(mode.getDisplayName()), config.flightMode)
                .withValues(FlightModeType.values())
                .create(col1X, startY + row * spacingY, widgetWidth, widgetHeight, Component.literal("Flight Mode"), (button, value) -> {
                    // The config keeps the choice so it is saved on close.
                    config.flightMode = value;
                    // Instantly apply mode in flight/manager
                    AutopilotManager.getInstance().setFlightMode(value);
                }));

        // Each ON/OFF toggle shows green or red text and writes its config field as soon as it is
        // clicked; nothing reaches disk until onClose.
        this.addRenderableWidget(CycleButton.booleanBuilder(Component.literal("ON").withStyle(ChatFormatting.GREEN), Component.literal("OFF").withStyle(ChatFormatting.RED), config.autoEquipElytra)
                .create(col2X, startY + row * spacingY, widgetWidth, widgetHeight, Component.literal("Auto-Equip Elytra"), (button, value) -> {
                    config.autoEquipElytra = value;
                }));
        // The cruise slider below snaps to multiples of 10 between 80 and 300 and writes the
        // snapped value on every move.
        row++;

        // --- ROW 1: Cruise Altitude & Climb Up First ---
        this.addRenderableWidget(new WingmanSliderWidget(
                col1X, startY + row * spacingY, widgetWidth, widgetHeight,
                80.0, 300.0, 10.0, config.cruiseAltitude,
                val -> Component.literal(String.format("Cruise Alt: Y=%.0f", val)),
                val -> config.cruiseAltitude = val
        ));

        this.addRenderableWidget(CycleButton.booleanBuilder(Component.literal("ON").withStyle(ChatFormatting.GREEN), Component.literal("OFF").withStyle(ChatFormatting.RED), config.climbVerticallyFirst)
                .create(col2X, startY + row * spacingY, widgetWidth, widgetHeight, Component.literal("Climb Up First"), (button, value) -> {
                    config.climbVerticallyFirst = value;
                }));
        row++;

        // --- ROW 2: Auto Fallback & Obstacle Avoidance ---
        this.addRenderableWidget(CycleButton.booleanBuilder(Component.literal("ON").withStyle(ChatFormatting.GREEN), Component.literal("OFF").withStyle(ChatFormatting.RED), config.autoFallbackToGlideMode)
                .create(col1X, startY + row * spacingY, widgetWidth, widgetHeight, Component.literal("Fallback to Glide"), (button, value) -> {
                    config.autoFallbackToGlideMode = value;
                }));

        this.addRenderableWidget(CycleButton.booleanBuilder(Component.literal("ON").withStyle(ChatFormatting.GREEN), Component.literal("OFF").withStyle(ChatFormatting.RED), config.obstacleAvoidance)
                .create(col2X, startY + row * spacingY, widgetWidth, widgetHeight, Component.literal("Obstacle Avoidance"), (button, value) -> {
                    config.obstacleAvoidance = value;
                }));
        row++;

        // --- ROW 3: Arrival Radius & Obstacle Look-Ahead ---
        this.addRenderableWidget(new WingmanSliderWidget(
                col1X, startY + row * spacingY, widgetWidth, widgetHeight,
                1.0, 20.0, 1.0, config.arrivalRadius,
                val -> Component.literal(String.format("Arrival Radius: %.0fm", val)),
                val -> config.arrivalRadius = val
        ));

        // Snapping rounds to multiples of the step, so look-ahead values are even numbers. For
        // example, the knob at the midpoint gives 25, and 25 / 2 = 12.5 rounds to 13, giving 26.
        this.addRenderableWidget(new WingmanSliderWidget(
                col2X, startY + row * spacingY, widgetWidth, widgetHeight,
                10.0, 40.0, 2.0, config.obstacleLookAheadDistance,
                val -> Component.literal(String.format("Look-Ahead: %.0f blocks", val)),
                val -> config.obstacleLookAheadDistance = val
        ));
        row++;

        // --- ROW 4: Turn Smoothing Rate & Durability Warning Threshold ---
        this.addRenderableWidget(new WingmanSliderWidget(
                col1X, startY + row * spacingY, widgetWidth, widgetHeight,
                0.05, 0.50, 0.01, config.turnSmoothingRate,
                val -> Component.literal(String.format("Turn Rate: %.2f", val)),
                val -> config.turnSmoothingRate = val
        ));

        // The value is stored as a fraction but shown as a percentage, so 0.15 displays as 15%.
        this.addRenderableWidget(new WingmanSliderWidget(
                col2X, startY + row * spacingY, widgetWidth, widgetHeight,
                0.05, 0.50, 0.05, config.durabilityWarningThreshold,
                val -> Component.literal(String.format("Durability Alert: %.0f%%", val * 100)),
                val -> config.durabilityWarningThreshold = val
        ));
        // The HUD row follows and is the last row; the Done button does not depend on the row
        // count.
        row++;

        // --- ROW 5: HUD Visibility & Customize HUD ---
        this.addRenderableWidget(CycleButton.booleanBuilder(Component.literal("ON").withStyle(ChatFormatting.GREEN), Component.literal("OFF").withStyle(ChatFormatting.RED), config.showHud)
                .create(col1X, startY + row * spacingY, widgetWidth, widgetHeight, Component.literal("HUD Overlay"), (button, value) -> {
                    config.showHud = value;
                }));

        this.addRenderableWidget(Button.builder(Component.literal("Customize HUD..."), btn -> {
            if (this.minecraft != null) {
                // Passing this screen as the parent means the editor's own onClose, which also
                // saves, brings the player back here.
                this.minecraft.gui.setScreen(new WingmanHudEditScreen(this));
            }
        }).bounds(col2X, startY + row * spacingY, widgetWidth, widgetHeight).build());

        // --- Done Button Row ---
        int doneY = this.height - 26;
        // Pinned 26 px above the bottom of the screen and centred at 200 px wide, regardless of
        // the rows above.
        this.addRenderableWidget(Button.builder(Component.literal("Done"), btn -> this.onClose())
                .bounds(centerX - 100, doneY, 200, widgetHeight).build());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Default background is suppressed; a dark overlay is drawn in extractRenderState.
    }

    @Override
    protected void extractBlurredBackground(GuiGraphicsExtractor context) {
        // Disable blur rendering
    }

    @Override
    protected void extractMenuBackground(GuiGraphicsExtractor context) {
        // Disable menu background
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The alpha byte B0 makes the overlay dark while still translucent.
        context.fill(0, 0, this.width, this.height, 0xB0000000); // Dark translucent overlay

        // Draw title in accented gold/yellow
        context.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFAA00);

        super.extractRenderState(context, mouseX, mouseY, delta); // Must be called for widgets
    }

    @Override
    public void onClose() {
        // Writes every field changed by the callbacks above, then switches back. If minecraft is
        // null the save still happens, but the screen stays open.
        WingmanConfig.save();
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(this.parent);
        }
    }
}
