package app.realizer;

/** A bend of a route, with the direction (radians) the route leaves it in. */
class Bend {
    private final double angle;

    Bend(double angle) {
        this.angle = angle;
    }

    double getAngle() {
        return angle;
    }
}
