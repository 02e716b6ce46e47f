package app.reflect;

/** An item of a graph: it sits at one position and may be linked to one other item through its anchor. */
public class DataItem {
    GraphPosition position;
    GraphAnchor anchor;

    DataItem(GraphPosition position) {
        this.position = position;
    }

    /** The link made by the last {@link GraphPosition#connect} from this item, or null. */
    public GraphAnchor getAnchor() {
        return anchor;
    }

    /** The position that holds this item, or held it last. */
    public GraphPosition getPosition() {
        return position;
    }
}
