package app.realizer;

/** The clipping part of a realizer configuration. */
interface ClipModel {
}
