/*
 * Lets an element be expanded or collapsed, report its bounds and hold an anchor coordinate.
 */
package app.graph.tree;

import app.geom.Coordinate;
import java.awt.geom.Rectangle2D;

public interface Placeable {
    void setExpanded(boolean expanded);
    boolean isExpanded();
    Rectangle2D getBounds();
    void setAnchor(Coordinate p);
    Coordinate getAnchor();
}
