package app.realizer;

/** The edge style part of a realizer configuration. */
interface EdgeStyleModel {
}
