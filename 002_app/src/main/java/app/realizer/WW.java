package app.realizer;

/** The node metric component of a routing profile. */
interface WW {
}
