package app.realizer;

import app.reflect.GraphPosition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A walk over a graph: where the cursors come from, the items reached, the tasks queued and those still pending. */
final class GraphSession {
    final GraphPosition graph;
    final Set reached = new HashSet();
    final List tasks = new ArrayList();
    final List pending = new ArrayList();

    GraphSession(GraphPosition graph) {
        this.graph = graph;
    }
}
