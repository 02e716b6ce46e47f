package app.realizer;

/** The edge label part of a realizer configuration. */
interface EdgeLabelModel {
}
