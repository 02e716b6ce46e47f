package app.graph.tree;

/** The label style part of a realizer configuration. */
public interface LabelStyleModel {
}
