package app.graph.tree;

import app.reflect.GraphPosition;

import java.util.EventObject;

/** A change of the tree structure, told to its model event handlers. */
class ModelEvent extends EventObject {
    private final byte type;
    private final GraphPosition position;
    private final transient Object data;

    ModelEvent(Object source, byte type, GraphPosition position, Object data) {
        super(source);
        this.type = type;
        this.position = position;
        this.data = data;
    }

    byte getType() {
        return type;
    }

    GraphPosition getPosition() {
        return position;
    }

    Object getData() {
        return data;
    }
}
