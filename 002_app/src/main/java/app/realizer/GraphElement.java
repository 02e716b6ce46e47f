package app.realizer;

/** A drawn element with a box. */
class GraphElement {
    double x;
    double y;
    double width;
    double height;

    /** The element's box as it is now. */
    Flags getShape() {
        return new Flags(x, y, width, height);
    }
}
