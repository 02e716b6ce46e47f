package app.realizer;

/** Lays a path out as a route, and moves from bend to bend. */
interface Router {
    boolean isClockwise();

    C.geom.Path route(C.geom.Path path, RouteInfo info, double startAngle, double endAngle, Bend bend);

    Bend routeBend(C.geom.Path path, RouteInfo info, Bend bend, byte mode);
}
