package app.realizer;

/** The obstacle checker component of a routing profile. */
interface Wa {
}
