package app.realizer;

import app.reflect.DataItem;

/** A queued visit of an item; it has nothing left to do once the walk has reached the item. */
final class StepPending {
    private final GraphSession session;
    private final DataItem item;

    StepPending(GraphSession session, DataItem item) {
        this.session = session;
        this.item = item;
    }

    boolean isReady() {
        return session.reached.contains(item);
    }
}
