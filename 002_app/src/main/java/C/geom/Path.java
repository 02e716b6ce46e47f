package C.geom;

/** A polyline; its first point is its reference, which rotation turns about and moveTo places. */
public final class Path {
    private final double[] xs;
    private final double[] ys;

    public Path(Point... points) {
        xs = new double[points.length];
        ys = new double[points.length];
        for (int i = 0; i < points.length; i++) {
            xs[i] = points[i].getX();
            ys[i] = points[i].getY();
        }
    }

    public Path(Path other) {
        xs = other.xs.clone();
        ys = other.ys.clone();
    }

    public Path copy() {
        return new Path(this);
    }

    public Point getReference() {
        return new Point(xs[0], ys[0]);
    }

    /** Turns the path by the angle (radians) about its reference. */
    public void rotate(double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        for (int i = 1; i < xs.length; i++) {
            double dx = xs[i] - xs[0];
            double dy = ys[i] - ys[0];
            xs[i] = xs[0] + dx * cos - dy * sin;
            ys[i] = ys[0] + dx * sin + dy * cos;
        }
    }

    /** Shifts the whole path so its reference lies at (x, y). */
    public void moveTo(double x, double y) {
        double dx = x - xs[0];
        double dy = y - ys[0];
        for (int i = 0; i < xs.length; i++) {
            xs[i] += dx;
            ys[i] += dy;
        }
    }

    public double getLength() {
        double length = 0;
        for (int i = 1; i < xs.length; i++) {
            length += Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
        }
        return length;
    }

    /** The point the given distance along the path, held to its ends. */
    public Point pointAt(double distance) {
        for (int i = 1; i < xs.length; i++) {
            double step = Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
            if (distance <= step && step > 0) {
                double t = Math.max(0, distance) / step;
                return new Point(xs[i - 1] + t * (xs[i] - xs[i - 1]), ys[i - 1] + t * (ys[i] - ys[i - 1]));
            }
            distance -= step;
        }
        return new Point(xs[xs.length - 1], ys[ys.length - 1]);
    }
}
