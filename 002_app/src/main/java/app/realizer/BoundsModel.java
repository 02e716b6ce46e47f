package app.realizer;

/** The bounds part of a realizer configuration. */
interface BoundsModel {
}
