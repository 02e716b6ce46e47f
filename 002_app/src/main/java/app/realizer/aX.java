package app.realizer;

/** The curve smoother component of a routing profile. */
interface aX {
}
