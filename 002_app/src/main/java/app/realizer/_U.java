package app.realizer;

/** The option component of a routing profile. */
interface _U {
}
