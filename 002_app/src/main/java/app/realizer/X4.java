package app.realizer;

/** The view clipper component of a routing profile; it is installed on a realizer when its profile is made current. */
interface X4 {
    void install(ClassRegistry registry);
}
