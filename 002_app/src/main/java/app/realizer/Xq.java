package app.realizer;

/** The grid snapper component of a routing profile. */
interface Xq {
}
