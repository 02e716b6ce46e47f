package app.realizer;

/** The label aligner component of a routing profile. */
interface Xb {
}
