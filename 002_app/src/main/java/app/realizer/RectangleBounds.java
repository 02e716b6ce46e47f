package app.realizer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/** Draws rectangle outlines in one colour and line width, and tells the pixels such an outline touches. */
class RectangleBounds {
    private final Color color;
    private final float lineWidth;

    RectangleBounds(Color color, float lineWidth) {
        this.color = color;
        this.lineWidth = lineWidth;
    }

    void drawRectangle(Graphics2D gfx, Rectangle2D rect) {
        Color oldColor = gfx.getColor();
        Stroke oldStroke = gfx.getStroke();
        gfx.setColor(color);
        gfx.setStroke(new BasicStroke(lineWidth));
        gfx.draw(rect);
        gfx.setColor(oldColor);
        gfx.setStroke(oldStroke);
    }

    /** The rectangle grown by half the line width on each side, rounded out to whole pixels. */
    Rectangle boundsOf(Rectangle2D rect) {
        double half = lineWidth / 2.0;
        return new Rectangle2D.Double(rect.getX() - half, rect.getY() - half,
            rect.getWidth() + lineWidth, rect.getHeight() + lineWidth).getBounds();
    }
}
