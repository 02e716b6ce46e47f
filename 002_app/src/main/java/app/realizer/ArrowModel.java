package app.realizer;

/** The arrow part of a realizer configuration. */
interface ArrowModel {
}
