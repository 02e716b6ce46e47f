package app.realizer;

/** The layout part of a realizer configuration. */
interface LayoutModel {
}
