package app.realizer;

/** The node decoration part of a realizer configuration. */
interface NodeDecorator {
}
