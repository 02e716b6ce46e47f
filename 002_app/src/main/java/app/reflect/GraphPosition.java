package app.reflect;

import java.util.ArrayList;
import java.util.List;

/** One level of a graph: the items it holds, in the order they came, and the links between them. */
public class GraphPosition {
    private final List<DataItem> items = new ArrayList<>();
    private final List<GraphAnchor> links = new ArrayList<>();

    public DataItem createItem() {
        DataItem item = new DataItem(this);
        items.add(item);
        return item;
    }

    /** Takes an item held elsewhere (or nowhere) in at the end of this position. */
    public void register(DataItem item) {
        item.position = this;
        items.add(item);
    }

    /** Lets the item go without touching its links; the item still names this as its last position. */
    public void unregister(DataItem item) {
        items.remove(item);
    }

    /** Lets the item go together with every link from or to it. */
    public void deleteItem(DataItem item) {
        unregister(item);
        disconnect(item.anchor);
        links.removeIf(l -> l.getSource() == item || l.getTarget() == item);
    }

    /** Links source to target; the link becomes the source's anchor. */
    public GraphAnchor connect(DataItem source, DataItem target) {
        GraphAnchor link = new GraphAnchor(source, target);
        links.add(link);
        source.anchor = link;
        return link;
    }

    public void disconnect(GraphAnchor link) {
        if (link != null && links.remove(link) && link.getSource().anchor == link) {
            link.getSource().anchor = null;
        }
    }

    public ItemCursor items() {
        return new ItemCursor(items);
    }

    /** The items linked to the given one, either way, in link order. */
    public ItemCursor openCursor(DataItem item) {
        List<DataItem> linked = new ArrayList<>();
        for (GraphAnchor l : links) {
            if (l.getSource() == item) linked.add(l.getTarget());
            else if (l.getTarget() == item) linked.add(l.getSource());
        }
        return new ItemCursor(linked);
    }

    /** The index of the item among those held here, or -1. */
    public int indexOf(DataItem item) {
        return items.indexOf(item);
    }
}
