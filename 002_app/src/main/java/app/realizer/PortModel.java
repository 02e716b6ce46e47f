package app.realizer;

/** The port part of a realizer configuration. */
interface PortModel {
}
