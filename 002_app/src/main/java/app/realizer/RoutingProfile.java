package app.realizer;

/** A named set of routing components, one per component type; a component not given is null. */
final class RoutingProfile {
    final String name;
    _U option;
    We labelPlacer;
    F3 arrowStyle;
    aX curveSmoother;
    Fe spacingPolicy;
    ak pathCalculator;
    WW nodeMetric;
    Wa obstacleChecker;
    W0 loopHandler;
    aj crossingPolicy;
    FR bendHandler;
    Xq gridSnapper;
    Xb labelAligner;
    X4 viewClipper;
    ie edgeStyle;
    aS pathMeasure;

    RoutingProfile(String name) {
        this.name = name;
    }
}
