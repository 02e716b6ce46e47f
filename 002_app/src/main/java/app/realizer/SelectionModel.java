package app.realizer;

/** The selection part of a realizer configuration. */
interface SelectionModel {
}
