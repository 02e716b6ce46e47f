package app.realizer;

/** Where an edge ends, and the segment it ends on. */
class EndpointContext {
    private final double x;
    private final double y;
    private final Object segment;

    EndpointContext(double x, double y, Object segment) {
        this.x = x;
        this.y = y;
        this.segment = segment;
    }

    double getX() {
        return x;
    }

    double getY() {
        return y;
    }

    Object getSegment() {
        return segment;
    }
}
