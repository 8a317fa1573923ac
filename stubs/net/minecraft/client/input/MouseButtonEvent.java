// Game stand-in (stubs/): a mouse button event at GUI coordinates; button 0 is the left one.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
