package app.realizer;

/** The edge routing part of a realizer configuration. */
interface EdgeRouter {
}
