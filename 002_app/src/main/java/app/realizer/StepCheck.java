package app.realizer;

import app.reflect.DataItem;

/** A queued check of a step from one item to another; it fails for a loop or an item already reached. */
final class StepCheck {
    private final GraphSession session;
    private final DataItem from;
    private final DataItem to;

    StepCheck(GraphSession session, DataItem from, DataItem to) {
        this.session = session;
        this.from = from;
        this.to = to;
    }

    boolean fails() {
        return to == from || session.reached.contains(to);
    }
}
