package app.realizer;

import java.awt.font.FontRenderContext;

/** Gives graph elements their size and tells whether a point hits them. */
interface ElementSizing {
    void applySize(GraphElement element, FontRenderContext context);

    boolean containsPoint(GraphElement element, double x, double y);
}
