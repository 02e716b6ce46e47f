package app.realizer;

/** The group part of a realizer configuration. */
interface GroupModel {
}
