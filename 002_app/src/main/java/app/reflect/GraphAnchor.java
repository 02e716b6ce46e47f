package app.reflect;

/** A link from one item to another within a position. */
public final class GraphAnchor {
    private final DataItem source;
    private final DataItem target;

    GraphAnchor(DataItem source, DataItem target) {
        this.source = source;
        this.target = target;
    }

    public DataItem getSource() {
        return source;
    }

    public DataItem getTarget() {
        return target;
    }
}
