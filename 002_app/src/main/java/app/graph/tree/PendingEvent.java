package app.graph.tree;

import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** A tree event held back while notifications are suspended, with the kind of change it reports. */
final class PendingEvent {
    final TreeModelEvent event;
    private final byte kind;

    PendingEvent(TreeModelEvent event, byte kind) {
        this.event = event;
        this.kind = kind;
    }

    /** Reports the event to a copy of the listeners: kind 0 as removed, 1 as inserted, 2 as changed. */
    void dispatch(List listeners) {
        for (Object o : listeners.toArray()) {
            TreeModelListener listener = (TreeModelListener) o;
            switch (kind) {
                case TreeEventDispatcher.EVENT_REMOVED -> listener.treeNodesRemoved(event);
                case TreeEventDispatcher.EVENT_INSERTED -> listener.treeNodesInserted(event);
                default -> listener.treeNodesChanged(event);
            }
        }
    }
}
