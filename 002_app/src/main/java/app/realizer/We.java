package app.realizer;

/** The label placer component of a routing profile. */
interface We {
}
