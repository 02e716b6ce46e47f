package app.realizer;

import java.awt.geom.Rectangle2D;

/** What a view shows: the bounds of its content. */
class ViewState {
    private final Rectangle2D bounds;

    ViewState(Rectangle2D bounds) {
        this.bounds = bounds;
    }

    Rectangle2D getBounds() {
        return bounds;
    }
}
