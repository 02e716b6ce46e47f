package app.realizer;

/** A path and how much of it has been covered; it finds the points of anchors on the path. */
class PathSolver {
    private final C.geom.Path geometry;
    private final double length;

    PathSolver(C.geom.Path geometry, double length) {
        this.geometry = geometry;
        this.length = length;
    }

    C.geom.Path getGeometry() {
        return geometry;
    }

    /** The length covered so far. */
    double getLength() {
        return length;
    }

    /** The anchor's point on the geometry, shifted so the geometry's reference lies at the given one. */
    C.geom.Point locate(C.model.Anchor anchor, C.geom.Point reference) {
        C.geom.Point at = geometry.pointAt(anchor.getRatio() * geometry.getLength());
        C.geom.Point start = geometry.getReference();
        return new C.geom.Point(reference.getX() + at.getX() - start.getX(), reference.getY() + at.getY() - start.getY());
    }
}
