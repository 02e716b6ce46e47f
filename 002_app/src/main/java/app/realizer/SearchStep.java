/*
 * Walks a cursor opened on a source item, queuing a pending task and a check task per item on the
 * shared session, and pauses while the session has pending work.
 */
package app.realizer;

import app.reflect.DataItem;
import app.reflect.ItemCursor;

final class SearchStep implements Stepper {

    private final DataItem source;
    private final ItemCursor cursor;
    private final GraphSession session;

    SearchStep(GraphSession session, DataItem source) {
        this.session = session;
        this.source = source;
        // Rewound once here, so each instance scans its items a single time across all step calls.
        this.cursor = session.graph.openCursor(source);
        this.cursor.reset();
    }

    /// Pushes tasks for each remaining cursor item while nothing is pending;
    /// returns true when the cursor is exhausted and no task stayed pushed.
    @Override
    public boolean step() {

        boolean pushed = false;

        while (cursor.hasCurrent()) {
            // Breaking leaves the cursor on the current item, so the next call resumes there.
            if (!session.pending.isEmpty()) {
                break;
            }
            DataItem top = this.cursor.current();
            StepPending p = new StepPending(this.session, top);
            session.tasks.add(p);
            pushed = true;
            StepCheck c = new StepCheck(this.session, source, top);
            // idx is the slot c is about to take, so remove(idx) drops exactly c.
            int idx = session.tasks.size();
            session.tasks.add(c);
            if (c.fails()) {
                session.tasks.remove(idx);
                if (session.pending.isEmpty() && p.isReady()) {
                    idx = session.tasks.size() - 1;
                    session.tasks.remove(idx);
                    pushed = false;
                }
            }

            cursor.advance();
        }
        // pushed reflects only the last item handled.
        return !cursor.hasCurrent() && !pushed;
    }

}
