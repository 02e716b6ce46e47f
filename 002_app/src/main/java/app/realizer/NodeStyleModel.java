package app.realizer;

/** The node style part of a realizer configuration. */
interface NodeStyleModel {
}
