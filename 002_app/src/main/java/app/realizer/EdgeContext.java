package app.realizer;

/** What an edge route is built from: offset and origin, router, bends, path calculator and path. */
final class EdgeContext {
    private final double offsetX;
    private final double offsetY;
    private final C.geom.Point origin;
    private final Router router;
    private final Bend bendStart;
    private final Bend startState;
    private final PathSolver pathCalculator;
    private final C.geom.Path path;

    EdgeContext(double offsetX, double offsetY, C.geom.Point origin, Router router, Bend bendStart, Bend startState,
                PathSolver pathCalculator, C.geom.Path path) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.origin = origin;
        this.router = router;
        this.bendStart = bendStart;
        this.startState = startState;
        this.pathCalculator = pathCalculator;
        this.path = path;
    }

    static double getOffsetX(EdgeContext c) {
        return c.offsetX;
    }

    static double getOffsetY(EdgeContext c) {
        return c.offsetY;
    }

    static C.geom.Point getOrigin(EdgeContext c) {
        return c.origin;
    }

    static Router getRouter(EdgeContext c) {
        return c.router;
    }

    static Bend getBendStart(EdgeContext c) {
        return c.bendStart;
    }

    static Bend getStartState(EdgeContext c) {
        return c.startState;
    }

    static PathSolver getPathCalculator(EdgeContext c) {
        return c.pathCalculator;
    }

    static C.geom.Path getPath(EdgeContext c) {
        return c.path;
    }
}
