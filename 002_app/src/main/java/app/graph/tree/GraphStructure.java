package app.graph.tree;

import app.reflect.DataItem;
import app.reflect.GraphAnchor;
import app.reflect.GraphEvent;
import app.reflect.GraphListener;
import app.reflect.GraphPosition;
import app.reflect.ItemCursor;
import app.reflect.NodeGroup;
import app.util.ValueMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A nested graph: items sit at positions, and an item may own a nested position of its own. Each change
 * is told as a graph event to the tree sync (which keeps a mirror tree with one tree node per item and
 * reports model events) and then to the view's reflow listener. A null owner stands for the root.
 */
public class GraphStructure {
    final GraphPosition treeGraph = new GraphPosition();
    /** graph item to its tree node */
    final Map treeNodes = new HashMap();
    /** tree node to its graph item */
    final ValueMap treeNodeItems = new ValueMap();
    /** position to the tree node that shows it */
    final Map graphTreeNodes = new HashMap();
    /** run when the view must be laid out again; none by default */
    Runnable reflowAction;

    private final GraphPosition root;
    private final Map<DataItem, GraphPosition> nested = new HashMap<>();
    private final Map<GraphPosition, DataItem> owners = new HashMap<>();
    private final Set<DataItem> groups = new HashSet<>();
    private final List<GraphListener> graphListeners = new ArrayList<>();
    private final List<ModelEventHandler> handlers = new ArrayList<>();
    private int modCount;

    public GraphStructure() {
        root = new GraphPosition();
        graphTreeNodes.put(root, treeGraph.createItem());
        graphListeners.add(new GraphTreeSync(this));
        graphListeners.add(new StructureChangeListener(this));
    }

    // ---- changes, each told as a graph event

    /** Adds a new item (a group when asked) inside the parent item, or at the root for null. */
    public DataItem createItem(DataItem parent, boolean group) {
        GraphPosition at = parent == null ? root : nestedPosition(parent);
        DataItem item = at.createItem();
        modCount++;
        if (group) {
            groups.add(item);
        }
        fireGraphEvent(new GraphEvent(group ? 6 : 0, at, item));
        return item;
    }

    /** Removes the item; a group's items are first released to the group's own level. */
    public void removeItem(DataItem item) {
        GraphPosition at = item.getPosition();
        modCount++;
        fireGraphEvent(new GraphEvent(2, at, item));
        fireGraphEvent(new GraphEvent(3, at, item));
    }

    /** Moves the items into the parent's nested position (null: the root). */
    public void setParent(NodeGroup items, DataItem parent) {
        moveItems(items, parent == null ? root : nestedPosition(parent));
    }

    /** Runs the changes as one batch: tree notifications wait until it ends. */
    public void batch(Runnable changes) {
        fireGraphEvent(new GraphEvent(12, null, null));
        try {
            changes.run();
        } finally {
            fireGraphEvent(new GraphEvent(13, null, null));
        }
    }

    void addModelEventHandler(ModelEventHandler handler) {
        handlers.add(handler);
    }

    void fireModelEvent(ModelEvent event) {
        for (ModelEventHandler handler : new ArrayList<>(handlers)) {
            handler.onModelEvent(event);
        }
    }

    private void fireGraphEvent(GraphEvent event) {
        for (GraphListener listener : new ArrayList<>(graphListeners)) {
            listener.onGraphEvent(event);
        }
    }

    /** Moves items from their position to the target and tells it with the old position. */
    private void moveItems(NodeGroup items, GraphPosition target) {
        if (items.size() == 0 || items.firstItem().getPosition() == target) {
            return;
        }
        GraphPosition old = items.firstItem().getPosition();
        for (ItemCursor c = items.cursor(); c.isValid(); c.advance()) {
            DataItem item = c.current();
            item.getPosition().unregister(item);
            target.register(item);
        }
        modCount++;
        fireGraphEvent(new GraphEvent(11, old, items));
    }

    /** Moves the items one level up, next to the owner of their position. */
    void releaseItems(NodeGroup items) {
        if (items.size() > 0) {
            DataItem owner = ownerOf(items.firstItem().getPosition());
            moveItems(items, owner == null ? root : owner.getPosition());
        }
    }

    /** The item stops being a group and loses its nested position. */
    void dissolveGroup(DataItem group) {
        groups.remove(group);
        GraphPosition inner = nested.remove(group);
        if (inner != null) {
            owners.remove(inner);
            graphTreeNodes.remove(inner);
        }
    }

    void reflowView() {
        if (reflowAction != null) {
            reflowAction.run();
        }
    }

    // ---- reading

    int getModCount() {
        return modCount;
    }

    boolean isGroupNode(DataItem item) {
        return groups.contains(item);
    }

    /** True when the item's nested position holds items. */
    boolean hasNested(DataItem item) {
        GraphPosition inner = nested.get(item);
        return inner != null && inner.items().isValid();
    }

    /** The item's nested position, made on first request. */
    GraphPosition nestedPosition(DataItem item) {
        GraphPosition inner = nested.get(item);
        if (inner == null) {
            inner = new GraphPosition();
            nested.put(item, inner);
            owners.put(inner, item);
            graphTreeNodes.put(inner, treeNodes.get(item));
        }
        return inner;
    }

    ItemCursor childrenOf(DataItem item) {
        return nestedPosition(item).items();
    }

    GraphPosition rootPosition() {
        return root;
    }

    /** The position itself; null stands for the root. */
    GraphPosition resolvePosition(GraphPosition position) {
        return position == null ? root : position;
    }

    DataItem ownerOf(GraphPosition position) {
        return owners.get(position);
    }

    DataItem getParentItem(DataItem item) {
        return ownerOf(item.getPosition());
    }

    /** True when a is b or one of b's owners; null (the root) is above every item. */
    boolean isAncestor(DataItem a, DataItem b) {
        for (DataItem x = b; x != null; x = getParentItem(x)) {
            if (x == a) {
                return true;
            }
        }
        return a == null;
    }

    /** The tree node of the item; null gives the root's. */
    DataItem treeNodeOf(DataItem item) {
        return (DataItem) (item == null ? graphTreeNodes.get(root) : treeNodes.get(item));
    }

    /** The position that holds the tree node's item; the root for the root's tree node. */
    GraphPosition positionOf(DataItem treeNode) {
        DataItem item = (DataItem) treeNodeItems.get(treeNode);
        return item == null ? root : item.getPosition();
    }

    /** The items of the group that are not inside another item of the group. */
    NodeGroup movableItems(NodeGroup items) {
        Set<DataItem> all = new HashSet<>();
        for (ItemCursor c = items.cursor(); c.isValid(); c.advance()) {
            all.add(c.current());
        }
        List<DataItem> top = new ArrayList<>();
        for (ItemCursor c = items.cursor(); c.isValid(); c.advance()) {
            DataItem parent = getParentItem(c.current());
            while (parent != null && !all.contains(parent)) {
                parent = getParentItem(parent);
            }
            if (parent == null) {
                top.add(c.current());
            }
        }
        return new NodeGroup(new ItemCursor(top));
    }

    /**
     * Cuts the tree node's link and hangs it under the new parent. A container keeps showing its
     * nested position through the moved node.
     */
    void moveTreeNode(DataItem treeNode, DataItem parent, GraphAnchor link, boolean container) {
        treeGraph.disconnect(link);
        treeGraph.connect(treeNode, parent);
        DataItem item = (DataItem) treeNodeItems.get(treeNode);
        if (container && nested.containsKey(item)) {
            graphTreeNodes.put(nested.get(item), treeNode);
        }
    }

    /** The nearest position that holds or contains both. */
    GraphPosition commonPosition(GraphPosition a, GraphPosition b) {
        Set<GraphPosition> above = new HashSet<>();
        for (GraphPosition p = a; p != null; p = upOf(p)) {
            above.add(p);
        }
        for (GraphPosition p = b; p != null; p = upOf(p)) {
            if (above.contains(p)) {
                return p;
            }
        }
        return root;
    }

    private GraphPosition upOf(GraphPosition p) {
        DataItem owner = ownerOf(p);
        return owner == null ? null : owner.getPosition();
    }

    /** The tree path to the parent of an item, or to the node that shows a position. */
    Object[] pathTo(Object o) {
        if (o instanceof DataItem) {
            return pathTo(((DataItem) o).getPosition(), true);
        }
        return o instanceof GraphPosition ? pathTo((GraphPosition) o, true) : new Object[]{root};
    }

    /** From the root (the root position) down to the owner of the position; without inclusive the last step is left off. */
    Object[] pathTo(GraphPosition position, boolean inclusive) {
        List<Object> path = new ArrayList<>();
        for (DataItem owner = ownerOf(resolvePosition(position)); owner != null; owner = getParentItem(owner)) {
            path.add(0, owner);
        }
        path.add(0, root);
        if (!inclusive && path.size() > 1) {
            path.remove(path.size() - 1);
        }
        return path.toArray();
    }
}
