package app.realizer;

/** The bend part of a realizer configuration. */
interface BendModel {
}
