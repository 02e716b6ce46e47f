package app.reflect;

/** A change of a graph: its type, the position it happened at and the item or group it concerns. */
public final class GraphEvent {
    private final int type;
    private final GraphPosition position;
    private final Object data;

    public GraphEvent(int type, GraphPosition position, Object data) {
        this.type = type;
        this.position = position;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public GraphPosition getPosition() {
        return position;
    }

    public Object getData() {
        return data;
    }
}
