// Game stand-in (stubs/): Minecraft's text style: colour, click and hover.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Unlike Minecraft's Style, no bold, italic, underline, insertion or font: only colour, click and
 * hover.
 */
public record Style(ChatFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(ChatFormatting format) {
        return new Style(format, this.clickEvent, this.hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(this.color, event, this.hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(this.color, this.clickEvent, event);
    }

    /** This style over the parent's: what this one leaves unset comes from the parent. */
    public Style applyTo(Style parent) {
        return new Style(this.color != null ? this.color : parent.color,
                this.clickEvent != null ? this.clickEvent : parent.clickEvent,
                this.hoverEvent != null ? this.hoverEvent : parent.hoverEvent);
    }
}
