package app.realizer;

/** The directions (radians) a route starts and ends in. */
class RouteInfo {
    private final double startAngle;
    private final double endAngle;

    RouteInfo(double startAngle, double endAngle) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }

    double getStartAngle() {
        return startAngle;
    }

    double getEndAngle() {
        return endAngle;
    }
}
