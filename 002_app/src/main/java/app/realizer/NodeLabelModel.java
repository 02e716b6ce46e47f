package app.realizer;

/** The node label part of a realizer configuration. */
interface NodeLabelModel {
}
