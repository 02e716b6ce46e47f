package app.realizer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Paints itself and tells the pixels it may touch. */
interface BoundedPaintable {
    void paint(Graphics2D gfx);

    Rectangle getBounds();
}
