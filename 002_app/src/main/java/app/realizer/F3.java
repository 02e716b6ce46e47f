package app.realizer;

/** The arrow style component of a routing profile. */
interface F3 {
}
