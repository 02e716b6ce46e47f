/*
 * Pairs one rectangle with a RectangleBounds helper; painting and bounds reporting both delegate
 * to that helper using the same stored rectangle, so they stay consistent.
 */
package app.realizer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class RectanglePainter implements BoundedPaintable {

    private final Rectangle2D rect;
    private final RectangleBounds bounds;

    RectanglePainter(RectangleBounds bounds, Rectangle2D rect) {
        this.bounds = bounds;
        this.rect = rect;
    }


    @Override
    public void paint(Graphics2D gfx) {
        bounds.drawRectangle(gfx, rect);
    }

    @Override
    public Rectangle getBounds() {
        return bounds.boundsOf(rect);
    }
}
