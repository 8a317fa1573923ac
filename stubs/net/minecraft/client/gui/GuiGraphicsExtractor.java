// Game stand-in (stubs/): Minecraft's GUI drawing, backed by an image of the window. Coordinates
// are GUI pixels, transformed by the pose and then by the GUI scale.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final int guiScale;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight, int guiScale) {
        this.guiScale = guiScale;
        this.image = new BufferedImage(guiWidth * guiScale, guiHeight * guiScale, BufferedImage.TYPE_INT_ARGB);
        this.graphics = this.image.createGraphics();
        this.graphics.setComposite(AlphaComposite.SrcOver);
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        this.graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public BufferedImage image() {
        return this.image;
    }

    public Matrix3x2fStack pose() {
        return this.pose;
    }

    /** Fills the rectangle between the two corners with an ARGB colour. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        this.applyPose();
        this.graphics.setColor(new Color(color, true));
        this.graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the text with its top left at x, y; pieces without a colour of their own take color. */
    public void text(Font font, Component text, int x, int y, int color) {
        this.applyPose();
        int[] cursor = {x};
        text.visit((style, piece) -> {
            int rgb = style.color() != null ? 0xFF000000 | style.color().getColor() : color;
            this.graphics.setColor(new Color(rgb, true));
            // The text is drawn in Java's 10-point monospaced font with its baseline 8 pixels
            // below y, so glyph shapes differ from Minecraft's bitmap font, though the cursor
            // still advances by Font.width.
            this.graphics.drawString(piece, cursor[0], y + 8);
            cursor[0] += font.width(piece);
        }, Style.EMPTY);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        this.text(font, text, x - font.width(text.getString()) / 2, y, color);
    }

    private void applyPose() {
        Matrix3x2f m = this.pose;
        AffineTransform transform = AffineTransform.getScaleInstance(this.guiScale, this.guiScale);
        transform.concatenate(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
        this.graphics.setTransform(transform);
    }
}
