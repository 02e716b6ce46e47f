package app.realizer;

/** The spacing policy component of a routing profile. */
interface Fe {
}
