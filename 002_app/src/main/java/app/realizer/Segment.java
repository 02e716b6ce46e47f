package app.realizer;

/** A piece of an edge and the route description it comes from. */
class Segment {
    private final RouteInfo source;

    Segment(RouteInfo source) {
        this.source = source;
    }

    RouteInfo getSource() {
        return source;
    }
}
