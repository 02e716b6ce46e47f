/*
 * Receives ModelEvents from the graph tree structure and turns them into Swing TreeModelEvents for
 * the model's listeners. Type 10 and 11 events nest a suspend counter, and while it is above zero
 * every built event is queued as a PendingEvent with its kind. When the counter returns to zero,
 * the model is validated and the queue is flushed. One queued event is dispatched as is, two up to
 * 500 collapse into one structure change at the common position of their items, and more go to the
 * root. Removal events read previousIndex, usually after rememberIndex, while insertion events
 * read currentIndex.
 */
package app.graph.tree;

import app.reflect.DataItem;
import app.reflect.GraphPosition;
import app.reflect.ItemCursor;
import app.reflect.NodeGroup;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

// Translates model events into TreeModelEvents; while suspended they are queued,
// and more than 500 queued events collapse into a single structure change.
class TreeEventDispatcher implements ModelEventHandler {

    TreeEventDispatcher(GraphTreeModel model) {
        this.model = model;
        pendingEvents = new ArrayList();
    }

    /**
     * Each handled type builds events of the same shape: the path from pathTo, plus one child
     * index and one child object per event.
     */
    public void onModelEvent(ModelEvent modelEvent) {
        switch (modelEvent.getType()) {
            // Path and index are taken after the change, so listeners see the item where it now
            // sits.
            case 0: {
                final DataItem n = (DataItem) modelEvent.getData();
                final Object[] p = model.structure.pathTo(n);
                final int[] ci = {model.currentIndex(n)};
                final Object[] oo = {n};
                final TreeModelEvent te = new TreeModelEvent(this, p, ci, oo);
                if (suspendCount == 0) {
                    fireNodesInserted(te);
                } else {
                    pendingEvents.add(new PendingEvent(te, EVENT_INSERTED));
                }
                return;
            }
            // previousIndex is read before the item's indexCache entry is removed; swapping these
            // two steps would lose the stored index.
            case 1: {
                final DataItem n = (DataItem) modelEvent.getData();
                final Object[] p = model.structure.pathTo(n);
                final Object[] oo = {n};
                final int[] ci = {model.previousIndex(n)};
                model.indexCache.remove(n);
                final TreeModelEvent te = new TreeModelEvent(this, p, ci, oo);
                if (suspendCount == 0) {
                    fireNodesRemoved(te);
                } else {
                    pendingEvents.add(new PendingEvent(te, EVENT_REMOVED));
                }
                return;
            }
            // Type 4 reaches the type 2 handling only in sorted mode; in unsorted mode it is
            // dropped.
            case 4:
                // Only relevant when the children are kept in order.
                if (!model.isSorted())
                    return;
                // fall through
            case 2: {
                final DataItem n = (DataItem) modelEvent.getData();
                final Object[] p = model.structure.pathTo(n);
                Object[] oo;
                int[] ci;
                TreeModelEvent te;
                // Unsorted, the item keeps its place, so one nodes-changed event at its childIndex
                // is enough.
                if (!model.isSorted()) {
                    ci = new int[1];
                    oo = new Object[1];
                    ci[0] = model.childIndex(n);
                    oo[0] = n;
                    te = new TreeModelEvent(this, p, ci, oo);
                    if (suspendCount == 0) {
                        fireNodesChanged(te);
                    } else {
                        pendingEvents.add(new PendingEvent(te, EVENT_CHANGED));
                    }
                } else {
                    // The item may change its position: report removal and reinsertion.
                    model.rememberIndex(n);
                    ci = new int[1];
                    oo = new Object[1];
                    ci[0] = model.previousIndex(n);
                    oo[0] = n;
                    te = new TreeModelEvent(this, p, ci, oo);
                    if (suspendCount == 0) {
                        fireNodesRemoved(te);
                    } else {
                        pendingEvents.add(new PendingEvent(te, EVENT_REMOVED));
                    }
                    ci = new int[1];
                    oo = new Object[1];
                    ci[0] = model.currentIndex(n);
                    oo[0] = n;
                    te = new TreeModelEvent(this, p, ci, oo);
                    if (suspendCount == 0) {
                        fireNodesInserted(te);
                        // refresh runs only after an immediate insertion; when the event is
                        // queued, the flush at type 11 refreshes instead.
                        model.refresh();
                    } else {
                        pendingEvents.add(new PendingEvent(te, EVENT_INSERTED));
                    }
                }
                return;
            }
            // Nested batches are counted, so only the outermost end flushes the queue.
            case 10: {
                ++suspendCount;
                return;
            }
            case 11: {
                --suspendCount;
                if (suspendCount == 0) {
                    GraphPosition cs = null;
                    // validate runs before any queued event is dispatched or lumped together.
                    model.validate();
                    // With exactly one queued event it is delivered unchanged through the else
                    // branch; an empty queue dispatches nothing but still clears and refreshes.
                    if (pendingEvents.size() > 1) {
                        if (pendingEvents.size() > LUMPING_THRESHOLD) {
                            fireStructureChanged(new TreeModelEvent(this, new Object[]{model.getRoot()}));
                        } else {
                            // Report one structure change below the common position of all queued items.
                            final int n = pendingEvents.size();
                            // Example: queued paths ending at items in positions A and B give cs =
                            // commonPosition(A, B). A path ending at something that is not a
                            // DataItem forces the root position and ends the loop. Once cs is set,
                            // a null item position leaves it unchanged.
                            for (int j = 0; j < n; ++j) {
                                final Object o = ((PendingEvent) pendingEvents.get(j)).event.getTreePath().getLastPathComponent();
                                if (o instanceof DataItem) {
                                    final GraphPosition qp = ((DataItem) o).getPosition();
                                    if (cs == null) {
                                        cs = qp;
                                    } else if (qp != null) {
                                        cs = model.structure.commonPosition(cs, qp);
                                    }
                                } else {
                                    cs = model.structure.rootPosition();
                                    break;
                                }
                            }
                            if (cs != null) {
                                fireStructureChanged(new TreeModelEvent(this, new TreePath(model.structure.pathTo(cs))));
                            } else {
                                fireStructureChanged(new TreeModelEvent(this, new Object[]{model.getRoot()}));
                            }
                        }
                    } else {
                        final int n2 = pendingEvents.size();
                        for (int i = 0; i < n2; ++i) {
                            ((PendingEvent) pendingEvents.get(i)).dispatch(model.listeners);
                        }
                    }
                    // The queue is cleared after dispatch, so no event from this batch is
                    // delivered twice.
                    pendingEvents.clear();
                    model.refresh();
                }
                return;
            }
            // The two passes put every removal for the group ahead of every insertion.
            case 3:
            case 8: {
                // Moved items: removed from their old parent, then inserted below the new one.
                final NodeGroup s = (NodeGroup) modelEvent.getData();
                // The removal path comes from the event position, with true passed to pathTo. The
                // insertion path rp2 is computed once from the first item and reused for every
                // item, so all items are reported under one new parent.
                final Object[] p = model.structure.pathTo(modelEvent.getPosition(), true);
                final ItemCursor c = s.cursor();
                while (c.isValid()) {
                    final DataItem n = c.current();
                    model.rememberIndex(n);
                    final int[] ci = {model.previousIndex(n)};
                    final Object[] oo = {n};
                    final TreeModelEvent te = new TreeModelEvent(this, p, ci, oo);
                    if (suspendCount == 0) {
                        fireNodesRemoved(te);
                    } else {
                        pendingEvents.add(new PendingEvent(te, EVENT_REMOVED));
                    }
                    c.advance();
                }
                final Object[] rp2 = model.structure.pathTo(s.firstItem());
                final ItemCursor c2 = s.cursor();
                while (c2.isValid()) {
                    final DataItem n2 = c2.current();
                    final int[] ci2 = {model.currentIndex(n2)};
                    final Object[] oo2 = {n2};
                    final TreeModelEvent te = new TreeModelEvent(this, rp2, ci2, oo2);
                    if (suspendCount == 0) {
                        fireNodesInserted(te);
                        model.refresh();
                    } else {
                        pendingEvents.add(new PendingEvent(te, EVENT_INSERTED));
                    }
                    // Items with nested content also get insertion events for their whole subtree,
                    // so listeners learn of the children below the reinserted item.
                    if (model.structure.hasNested(n2)) {
                        queueSubtreeInserted(n2);
                    }
                    c2.advance();
                }
                return;
            }
            default:
                return;
        }
    }

    // Reports the nested items of parent, recursively, as inserted.
    private void queueSubtreeInserted(DataItem parent) {
        final GraphPosition rp = model.structure.nestedPosition(parent);
        final Object[] rp2 = model.structure.pathTo(rp);
        final int[] ci = new int[1];
        final Object[] oo = new Object[1];
        for (final ItemCursor c = rp.items(); c.isValid(); c.advance()) {
            final DataItem n = c.current();
            ci[0] = model.childIndex(n);
            oo[0] = n;
            final TreeModelEvent te = new TreeModelEvent(this, rp2, ci, oo);
            if (suspendCount == 0) {
                fireNodesInserted(te);
            } else {
                pendingEvents.add(new PendingEvent(te, EVENT_INSERTED));
            }
            if (model.structure.hasNested(n))
                queueSubtreeInserted(n);
        }
    }

    /**
     * Each fire method copies the listener list into an array first, so changes to the list during
     * delivery do not disturb the loop; a null or empty list sends nothing.
     */
    private void fireNodesInserted(TreeModelEvent e) {
        if (model.listeners == null || model.listeners.isEmpty())
            return;
        final TreeModelListener[] ll = new TreeModelListener[model.listeners.size()];
        model.listeners.toArray(ll);
        for (int i = 0; i < ll.length; ++i)
            ll[i].treeNodesInserted(e);
    }

    private void fireNodesChanged(TreeModelEvent e) {
        if (model.listeners == null || model.listeners.isEmpty())
            return;
        final TreeModelListener[] ll = new TreeModelListener[model.listeners.size()];
        model.listeners.toArray(ll);
        for (int i = 0; i < ll.length; ++i)
            ll[i].treeNodesChanged(e);
    }

    private void fireStructureChanged(TreeModelEvent e) {
        if (model.listeners == null || model.listeners.isEmpty())
            return;
        final TreeModelListener[] ll = new TreeModelListener[model.listeners.size()];
        model.listeners.toArray(ll);
        for (int i = 0; i < ll.length; ++i)
            ll[i].treeStructureChanged(e);
    }

    private void fireNodesRemoved(TreeModelEvent e) {
        if (model.listeners == null || model.listeners.isEmpty())
            return;
        final TreeModelListener[] ll = new TreeModelListener[model.listeners.size()];
        model.listeners.toArray(ll);
        for (int i = 0; i < ll.length; ++i)
            ll[i].treeNodesRemoved(e);
    }

    private final GraphTreeModel model;
    private int suspendCount;
    /**
     * Holds PendingEvent entries in arrival order; it is only filled while suspendCount is above
     * zero.
     */
    private List pendingEvents;

    /**
     * Kind tags stored with each PendingEvent; EVENT_CHANGED is private and only used here.
     */
    static final byte EVENT_REMOVED = 0;
    static final byte EVENT_INSERTED = 1;
    private static final byte EVENT_CHANGED = 2;
    private static final int LUMPING_THRESHOLD = 500;
}
