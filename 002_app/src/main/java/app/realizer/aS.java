package app.realizer;

/** The path measure component of a routing profile. */
interface aS {
}
