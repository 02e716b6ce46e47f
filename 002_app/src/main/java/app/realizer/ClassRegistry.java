package app.realizer;

/**
 * An edge realizer's routing state: the current routing profile, and whether its route must be
 * computed again. The static fields cache the component types that profiles are keyed by, each loaded
 * on first use by the class name it had in the graph library these classes come from.
 */
class ClassRegistry {
    static Class optionClass;
    static Class labelPlacerClass;
    static Class arrowStyleClass;
    static Class curveSmootherClass;
    static Class spacingPolicyClass;
    static Class pathCalculatorClass;
    static Class nodeMetricClass;
    static Class obstacleCheckerClass;
    static Class loopHandlerClass;
    static Class crossingPolicyClass;
    static Class bendHandlerClass;
    static Class gridSnapperClass;
    static Class labelAlignerClass;
    static Class viewClipperClass;
    static Class edgeStyleClass;
    static Class pathMeasureClass;

    private RoutingProfile profile;
    /** false from refresh until the route is computed again */
    boolean routeValid = true;

    /**
     * The component type of that library class name: the component types here kept the library's
     * simple names. A name with no such type fails as a missing class.
     */
    static Class forName(String name) {
        String simple = name.substring(name.lastIndexOf('.') + 1);
        try {
            return Class.forName(ClassRegistry.class.getPackageName() + "." + simple);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(name);
        }
    }

    static RoutingProfile getProfile(ClassRegistry registry) {
        return registry.profile;
    }

    static void setProfile(ClassRegistry registry, RoutingProfile profile) {
        registry.profile = profile;
    }

    /** The route must be computed again with the current profile. */
    void refresh() {
        routeValid = false;
    }
}
