package app.graph.tree;

/** Told of each change of a graph structure's tree. */
interface ModelEventHandler {
    void onModelEvent(ModelEvent modelEvent);
}
