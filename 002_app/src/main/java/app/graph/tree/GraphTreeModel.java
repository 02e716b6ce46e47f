package app.graph.tree;

import app.reflect.DataItem;
import app.reflect.GraphPosition;
import app.reflect.ItemCursor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A Swing tree over a graph structure: the root is the root position, the children of the root or of
 * an item are the items of its position, in the given order when a comparator is set. The structure's
 * changes reach the listeners through a {@link TreeEventDispatcher}.
 */
public class GraphTreeModel implements TreeModel {
    final GraphStructure structure;
    final List listeners = new ArrayList();
    /**
     * Per item, the children of its parent as last reported, one list shared by the siblings. Removing
     * an item's entry also takes the item out of that list, so its siblings' indices follow.
     */
    final Map indexCache = new HashMap() {
        @Override
        public Object remove(Object key) {
            List siblings = (List) super.remove(key);
            if (siblings != null) {
                siblings.remove(key);
            }
            return siblings;
        }
    };
    private final Comparator<DataItem> order;

    public GraphTreeModel(GraphStructure structure, Comparator<DataItem> order) {
        this.structure = structure;
        this.order = order;
        structure.addModelEventHandler(new TreeEventDispatcher(this));
        refresh();
    }

    boolean isSorted() {
        return order != null;
    }

    private List<DataItem> children(Object parent) {
        List<DataItem> list = new ArrayList<>();
        GraphPosition position = parent instanceof GraphPosition ? (GraphPosition) parent
                : parent instanceof DataItem && structure.hasNested((DataItem) parent)
                ? structure.nestedPosition((DataItem) parent) : null;
        if (position != null) {
            for (ItemCursor c = position.items(); c.isValid(); c.advance()) {
                list.add(c.current());
            }
            if (order != null) {
                list.sort(order);
            }
        }
        return list;
    }

    /** The item's index at its position, whatever the order. */
    int childIndex(DataItem item) {
        return item.getPosition().indexOf(item);
    }

    /** The item's index among the children as shown now, or -1; its siblings are remembered as they are now. */
    int currentIndex(DataItem item) {
        List<DataItem> siblings = siblingsOf(item);
        remember(siblings);
        return siblings.indexOf(item);
    }

    /** The item's index as last reported, or -1. */
    int previousIndex(DataItem item) {
        List siblings = (List) indexCache.get(item);
        return siblings == null ? -1 : siblings.indexOf(item);
    }

    /** Keeps what is known of the item's place, or remembers where it is now. */
    void rememberIndex(DataItem item) {
        if (!indexCache.containsKey(item)) {
            indexCache.put(item, siblingsOf(item));
        }
    }

    /** Remembers every item's place as shown now. */
    void refresh() {
        indexCache.clear();
        rememberAll(getRoot());
    }

    /** Forgets the places of items that their position no longer holds. */
    void validate() {
        indexCache.keySet().removeIf(o -> childIndex((DataItem) o) < 0);
    }

    private List<DataItem> siblingsOf(DataItem item) {
        GraphPosition position = item.getPosition();
        DataItem owner = structure.ownerOf(position);
        return children(owner == null ? position : owner);
    }

    private void remember(List<DataItem> siblings) {
        for (DataItem sibling : siblings) {
            indexCache.put(sibling, siblings);
        }
    }

    private void rememberAll(Object parent) {
        List<DataItem> list = children(parent);
        remember(list);
        for (DataItem child : list) {
            rememberAll(child);
        }
    }

    @Override
    public Object getRoot() {
        return structure.rootPosition();
    }

    @Override
    public Object getChild(Object parent, int index) {
        return children(parent).get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return children(parent).size();
    }

    @Override
    public boolean isLeaf(Object node) {
        return node instanceof DataItem && !structure.isGroupNode((DataItem) node) && !structure.hasNested((DataItem) node);
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        // items are not edited through the tree
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return children(parent).indexOf(child);
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        listeners.add(l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(l);
    }
}
