package app.realizer;

/** The loop handler component of a routing profile. */
interface W0 {
}
